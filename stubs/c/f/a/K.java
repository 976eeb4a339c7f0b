package c.f.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/** Stand-in for the image loader's request: loads the file into an image view, or shows the error image. */
public class K {
    public final Uri uri;
    public int errorResId;

    public K(Uri uri) {
        this.uri = uri;
    }

    /** Sets the error image. */
    public K b(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    /** Loads into the view; the callback runs once the image is shown. */
    public void a(ImageView view, Runnable callback) {
        String path = uri.getPath();
        // Decodes on the calling thread; Picasso loads in the background.
        Bitmap bitmap = path == null || !new File(path).canRead() ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            view.setImageResource(errorResId);
            return;
        }
        view.setImageBitmap(bitmap);
        if (callback != null)
            callback.run();
    }
}
