/*
 * Loads a list of entries from a JSON asset into a single process-wide controller and serves
 * either the full list or only the favourites. Favourite flags come from a string set in default
 * shared preferences, matched by each entry's mod path, and saveFavorites writes that set back.
 * Listeners are held through weak references and told when data changes. For export, the entry's
 * asset file is copied to app-specific external storage and offered to another package through a
 * FileProvider content URI. getInstance must be called first, and the Application from that first
 * call is kept.
 */
package ultra.manman.maps;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

import ultra.manman.maps.models.Entity;

public class Controller {
    private static final String TAG = "Controller";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static Controller instance;
    private final Application application;
    /**
     * Filled once in the constructor and never replaced, so the favourite flags toggled on these
     * elements are what saveFavorites later persists.
     */
    private final List<Entity> entities;
    /**
     * Stays null until the first addListener call; notifyListeners treats null as having no
     * listeners.
     */
    private List<WeakReference<Listener>> listeners;

    /**
     * After the first call the argument is ignored, so every caller shares the first Application's
     * controller.
     */
    public static Controller getInstance(Application application) {
        if (instance == null)
            instance = new Controller(application);
        return instance;
    }

    private Controller(Application application) {
        this.application = application;
        this.entities = readJsonFile();
    }

    /**
     * Parses the asset into entities. An IOException or JSONException stops the parse but keeps
     * the entities already added, so the result may be a partial list. An IOException from the
     * fallback image load ends the whole parse in the same way.
     */
    private List<Entity> readJsonFile() {
        long startTime = System.currentTimeMillis();

        List<Entity> entities = new ArrayList<>();
        // Null when nothing has been saved yet, in which case no entity is marked favourite.
        Set<String> favoriteSet = PreferenceManager.getDefaultSharedPreferences(application).getStringSet("Favorite", null);

        try {
            InputStream jsonStream = application.getAssets().open(application.getString(R.string.json_file_path));

            byte[] buffer = new byte[jsonStream.available()];
            jsonStream.read(buffer);
            jsonStream.close();

            String jsonStr = new String(buffer, "UTF-8");


            // Each element of this array becomes one Entity.
            JSONArray jArray = new JSONObject(jsonStr).getJSONArray("78a6ams_list");
            JSONObject jsonObject;

            for (int i = 0; i < jArray.length(); i++) {
                jsonObject = (JSONObject) jArray.get(i);
                Iterator<String> iterator = jsonObject.keys();

                Entity entity = new Entity();

                // The last character of each key selects the field it fills
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // For example, a key ending in '3' sets the title. Keys whose last character
                    // is not 1 to 4 are skipped, and an entry missing a key simply leaves that
                    // field unset.
                    switch (key.charAt(key.length() - 1)) {
                        case '1':
                            String imagePath = jsonObject.get(key).toString();
                            try {
                                // Two distinct drawable objects are built from the same asset path
                                // instead of sharing one instance.
                                entity.setImage(new GifDrawable(application.getAssets(), "derevo/" + imagePath));
                                entity.setImage2(new GifDrawable(application.getAssets(), "derevo/" + imagePath));
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                                try (InputStream image = application.getAssets().open("derevo/" + imagePath);
                                     InputStream image2 = application.getAssets().open("derevo/" + imagePath)) {
                                    entity.setImage(Drawable.createFromStream(image, null));
                                    entity.setImage2(Drawable.createFromStream(image2, null));
                                }
                            }
                            break;
                        case '2':
                            entity.setPathToMod((String) jsonObject.get(key));
                            // Favourites are keyed by mod path, the same value saveFavorites
                            // stores, so an entry with no '2' key is never marked favourite.
                            boolean favorite = favoriteSet != null && favoriteSet.contains(entity.getPathToMod());

                            entity.setFavorite(favorite);
                            break;

                        case '3':
                            entity.setTitle((String) jsonObject.get(key));
                            break;
                        case '4':
                            entity.setDescription((String) jsonObject.get(key));
                            break;
                    }
                }
                entities.add(entity);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return entities;
    }

    /**
     * With true, a new filtered list is built on each call. With false, the backing list itself is
     * returned, so callers share it with the controller.
     */
    public List<Entity> getEntitiesList(boolean getFavorite) {
        if (getFavorite) {
            // Streams need API 24, so older devices get the same result from the plain loop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return entities.stream()
                        .filter(Entity::isFavorite)
                        .collect(Collectors.toList());
            } else {
                List<Entity> list = new ArrayList<>();
                for (Entity entity : entities) if (entity.isFavorite()) list.add(entity);
                return list;
            }
        } else return entities;
    }

    /**
     * The set is rebuilt from scratch, so paths that are no longer favourite disappear. Entities
     * sharing a path collapse into one entry, and apply writes asynchronously.
     */
    public void saveFavorites() {
        Set<String> favoriteSet = new HashSet<>();
        for (int i = 0; i < entities.size(); i++)
            if (entities.get(i).isFavorite()) favoriteSet.add(entities.get(i).getPathToMod());

        PreferenceManager.getDefaultSharedPreferences(application).edit().putStringSet("Favorite", favoriteSet).apply();
    }

    public void notifyListeners() {
        if (listeners == null) return;
        // Removal goes through the iterator so that cleared references can be dropped while the
        // loop walks the list.
        Iterator<WeakReference<Listener>> refIterator = listeners.iterator();
        while (refIterator.hasNext()) {
            WeakReference<Listener> ref = refIterator.next();
            Log.d(TAG, String.valueOf(ref.get()));
            if (ref.get() != null) ref.get().dataSetChanged();
            else refIterator.remove();
        }
    }

    /**
     * The caller passes the weak reference and must keep its own strong reference, or the listener
     * can be collected and silently removed.
     */
    public void addListener(WeakReference<Listener> listener) {
        if (listeners == null) listeners = new ArrayList<>();
        listeners.add(listener);
    }

    public interface Listener {
        void dataSetChanged();
    }

    /**
     * Copies an asset to the same relative path under the app's external files directory, creating
     * parent folders first. It returns null only if opening the asset fails, because newPath is
     * assigned after that step.
     */
    private File copyFile(String filePath) {
        Log.v(TAG, "Path to pack: " + filePath);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        File newPath = null;
        try {
            inputStream = application.getAssets().open(filePath);
            newPath = new File(application.getExternalFilesDir(null), filePath);
            newPath.getParentFile().mkdirs();
            newPath.createNewFile();

            outputStream = new FileOutputStream(newPath);
            // Copies the file in 1024-byte chunks until read reports end of stream.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) outputStream.write(buffer, 0, read);

            inputStream.close();

            outputStream.flush();
            outputStream.close();


        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        Log.v(TAG, "copyFileToExternalStorage: newPath: " + newPath);
        return newPath;
    }

    public void exportToMinecraft(Entity entity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Restricts the intent to the package named in resources.
        intent.setPackage(application.getString(R.string.packagename));
        File pathToMod = copyFile("derevo/" + entity.getPathToMod());
        // A null result means the asset could not be opened, so nothing is launched.
        if (pathToMod == null) return;

        // The authority is the application id plus ".provider"; getUriForFile resolves the file
        // against the provider registered under that authority.
        Uri contentUri = FileProvider.getUriForFile(application, BuildConfig.APPLICATION_ID + ".provider", pathToMod);

        // Read access is granted both explicitly to the target package and through the intent flag
        // below.
        application.getApplicationContext().grantUriPermission(application.getString(R.string.packagename), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri, "minecraft/import");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Needed because the intent is started from the Application rather than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If the target package cannot handle the intent, the store page opens through the market
        // scheme instead, and a web URL is tried when nothing handles that scheme.
        try {
            application.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, e.toString());
            try {
                Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + application.getString(R.string.packagename)));
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(launchIntent);
            } catch (ActivityNotFoundException ex) {
                Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + application.getString(R.string.packagename)));
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(launchIntent);
            }
        }
    }
}
