// Stand-in for android-gif-drawable, whose native part does not load on the JVM: like the real one it
// takes GIF assets alone; it decodes the first frame into a bitmap drawable.
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super(Resources.getSystem(), decode(assets, assetName));
    }

    private static Bitmap decode(AssetManager assets, String assetName) throws IOException {
        try (InputStream in = new BufferedInputStream(assets.open(assetName))) {
            byte[] header = new byte[3];
            in.mark(3);
            boolean gif = in.read(header) == 3 && new String(header, "US-ASCII").equals("GIF");
            in.reset();
            // Only the first frame is decoded here; the real drawable animates.
            Bitmap bitmap = gif ? BitmapFactory.decodeStream(in) : null;
            if (bitmap == null) throw new IOException(assetName + " is not a GIF");
            return bitmap;
        }
    }
}
