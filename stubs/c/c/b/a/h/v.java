/*
 * Keeps only the uri; every other constructor argument is ignored.
 */
package c.c.b.a.h;

import android.net.Uri;

import c.c.b.a.e.e_2;
import c.c.b.a.l.q;
import c.c.b.a.l.t;

import java.util.Collections;
import java.util.List;

/** Stand-in for the player engine's ExtractorMediaSource: one file. */
public class v implements y {
    public final Uri uri;

    public v(Uri uri, q dataSourceFactory, e_2 extractorsFactory, t loadErrorHandlingPolicy,
             String customCacheKey, int continueLoadingCheckIntervalBytes, Object tag, Object eventListener) {
        this.uri = uri;
    }

    @Override
    public List<Uri> uris() {
        return Collections.singletonList(uri);
    }
}
