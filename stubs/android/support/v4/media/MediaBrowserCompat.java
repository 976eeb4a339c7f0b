package android.support.v4.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import a.b.j.e.s;

/**
 * Stand-in for the support library's MediaBrowserCompat, in one process: connect() binds to the
 * service, whose bind gives the session token, then the connection callback runs.
 */
public class MediaBrowserCompat {
    public final Impl b;

    public MediaBrowserCompat(Context context, ComponentName serviceComponent, b_2 callback, Bundle rootHints) {
        // The rootHints argument is dropped here, whereas the library hands it to the service's
        // root request.
        b = new Impl(context, serviceComponent, callback);
    }

    /** A browsable or playable item. */
    public static class MediaItem {
    }

    /** The connection callback: a() connected, b() suspended, c() failed. */
    public abstract static class b_2 {
        public void a() {
        }

        public void b() {
        }

        public void c() {
        }
    }

    public static class Impl implements ServiceConnection {
        public final Context context;
        public final ComponentName serviceComponent;
        public final b_2 callback;
        public MediaSessionCompat.Token token;
        public boolean bound;

        public Impl(Context context, ComponentName serviceComponent, b_2 callback) {
            this.context = context;
            this.serviceComponent = serviceComponent;
            this.callback = callback;
        }

        public void connect() {
            Intent intent = new Intent("android.media.browse.MediaBrowserService").setComponent(serviceComponent);
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            if (!bound)
                callback.c();
        }

        public boolean isConnected() {
            return token != null;
        }

        /** Disconnects. */
        public void d() {
            if (bound)
                context.unbindService(this);
            bound = false;
            token = null;
        }

        /** The session token. */
        public MediaSessionCompat.Token c() {
            return token;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only the stub's own in-process binder is accepted; any other binder fails the
            // connection, unlike the library's messenger-based handshake.
            if (service instanceof s.Connection) {
                token = ((s.Connection) service).token;
                callback.a();
            } else {
                callback.c();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            token = null;
            callback.b();
        }
    }
}
