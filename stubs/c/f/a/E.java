package c.f.a;

import android.net.Uri;

/** Stand-in for the image loader Picasso: a(uri) starts a request for an image file. */
public class E {
    private static final E instance = new E();

    public static E a() {
        return instance;
    }

    /**
     * A null path throws here; Picasso instead makes a request that loads nothing.
     */
    public K a(String uri) {
        return new K(Uri.parse(uri));
    }
}
