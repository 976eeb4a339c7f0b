/*
 * Controllers here hold the session object itself, reading its fields directly and posting
 * transport commands to the main looper through its send method.
 */
package android.support.v4.media.session;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.view.KeyEvent;

import java.util.Map;
import java.util.WeakHashMap;

/** Stand-in for the support library's MediaControllerCompat, in one process with its session. */
public class MediaControllerCompat {
    private static final Map<Activity, MediaControllerCompat> activityControllers = new WeakHashMap<>();
    public final Impl a_5;

    public MediaControllerCompat(Context context, MediaSessionCompat.Token token) throws RemoteException {
        this(token.session);
    }

    MediaControllerCompat(MediaSessionCompat.b_2 session) {
        a_5 = new Impl(session);
    }

    public static void a(Activity activity, MediaControllerCompat controller) {
        activityControllers.put(activity, controller);
    }

    public static MediaControllerCompat a(Activity activity) {
        return activityControllers.get(activity);
    }

    public void a(a_2 callback) {
        a_5.session.controllerCallbacks.add(callback);
    }

    public void b(a_2 callback) {
        a_5.session.controllerCallbacks.remove(callback);
    }

    public MediaMetadataCompat a() {
        return a_5.session.metadata;
    }

    public PlaybackStateCompat b() {
        return a_5.session.state;
    }

    public PlaybackStateCompat getPlaybackState() {
        return b();
    }

    public int c() {
        return a_5.session.repeatMode;
    }

    public h d() {
        return new h(a_5.session);
    }

    /** Hands a media key to the session. */
    public boolean a(KeyEvent event) {
        // A null event gives an intent with no key and so returns false, unlike the support
        // library, which throws IllegalArgumentException; the key also reaches the callback on the
        // calling thread, not through the main looper.
        return a_5.session.mediaButton(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event)) != null;
    }

    public static class Impl {
        public final MediaSessionCompat.b_2 session;

        Impl(MediaSessionCompat.b_2 session) {
            this.session = session;
        }

        /** The session's activity. */
        public PendingIntent a() {
            return session.sessionActivity;
        }
    }

    /**
     * The controller callback: a(metadata), a(state), b(int) repeat mode, a(int) shuffle mode,
     * b() the session is gone.
     */
    public abstract static class a_2 {
        public void a(MediaMetadataCompat metadata) {
        }

        public void a(PlaybackStateCompat state) {
        }

        public void b() {
        }

        public void b(int repeatMode) {
        }

        public void a(int shuffleMode) {
        }
    }

    /** The transport controls. */
    public static class h {
        public final MediaSessionCompat.b_2 session;

        h(MediaSessionCompat.b_2 session) {
            this.session = session;
        }

        /** Pause. */
        public void a() {
            session.send(MediaSessionCompat.Callback::onPause);
        }

        /** Play. */
        public void b() {
            session.send(MediaSessionCompat.Callback::onPlay);
        }

        /** Prepare. */
        public void c() {
            session.send(MediaSessionCompat.Callback::onPrepare);
        }

        /** Next. */
        public void d() {
            session.send(MediaSessionCompat.Callback::onSkipToNext);
        }

        /** Previous. */
        public void e() {
            session.send(MediaSessionCompat.Callback::onSkipToPrevious);
        }

        /** Seek. */
        public void a(long position) {
            session.send(callback -> callback.onSeekTo(position));
        }

        /** Repeat mode. */
        public void a(int repeatMode) {
            session.send(callback -> callback.onSetRepeatMode(repeatMode));
        }

        /** Shuffle mode. */
        public void b(int shuffleMode) {
            session.send(callback -> callback.onSetShuffleMode(shuffleMode));
        }

        public void a(String action, Bundle extras) {
            session.send(callback -> callback.onCustomAction(action, extras));
        }
    }
}
