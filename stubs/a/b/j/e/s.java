package a.b.j.e;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;

/**
 * Stand-in for the support library's MediaBrowserServiceCompat, in one process: a bind is
 * answered with the session token set by a(token), once a(String, int, Bundle) gives a root.
 */
public abstract class s extends Service {
    public MediaSessionCompat.Token token;

    public abstract a_2 a(String clientPackageName, int clientUid, Bundle rootHints);

    public abstract void a(String parentId, i<List<MediaBrowserCompat.MediaItem>> result);

    public void a(MediaSessionCompat.Token token) {
        this.token = token;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Root asked with this app's own package, uid and null hints.
        return a(getPackageName(), Process.myUid(), null) == null ? null : new Connection(token);
    }

    /** The browser root. */
    public static class a_2 {
        public final String rootId;
        public final Bundle extras;

        public a_2(String rootId, Bundle extras) {
            this.rootId = rootId;
            this.extras = extras;
        }
    }

    /** The result of a children request. */
    public static class i<T> {
        public T result;

        public void b(T result) {
            this.result = result;
        }
    }

    /** What a bind gives the browser. */
    public static class Connection extends Binder {
        public final MediaSessionCompat.Token token;

        public Connection(MediaSessionCompat.Token token) {
            this.token = token;
        }
    }
}
