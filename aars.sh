#!/bin/sh
# Fetches the AARs and jars listed in aars.txt, unpacks their classes into target/classes
# and runs aapt over the app's resources and every AAR's res (makes R and target/resources.ap_).
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
  while IFS=: read -r g a v type; do
    [ -n "$g" ] && echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${type:-aar}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done < aars.txt
  echo '</dependencies></project>'
} > $T/aars.xml
mvn -q -B -f $T/aars.xml dependency:copy-dependencies -DoutputDirectory=aar
RES="" PKGS=""
for f in $T/aar/*; do
  case $f in
    *.jar) unzip -qo "$f" -d $T/classes ;;
    *.aar)
      d=$T/aar/$(basename "$f" .aar)
      rm -rf "$d" && unzip -qo "$f" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
      if [ -d "$d/res" ]; then
        RES="$RES -S $d/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
      fi ;;
  esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -A src/main/assets --extra-packages "${PKGS#:}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
