/*
 * Session, controllers and callback all share one b_2 object in this process, with no binder
 * between them.
 */
package android.support.v4.media.session;

import a.b.j.e.S;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the support library's MediaSessionCompat, in one process. Its controllers' commands
 * reach the callback, and each new state, metadata, repeat and shuffle mode reaches every
 * registered controller callback, both through the main looper.
 */
public class MediaSessionCompat {
    public static final int FLAG_HANDLES_MEDIA_BUTTONS = 1;
    public static final int FLAG_HANDLES_TRANSPORT_CONTROLS = 1 << 1;

    public final b_2 b;
    public final MediaControllerCompat c_4;
    public final Token token;

    public MediaSessionCompat(Context context, String tag) {
        b = new b_2(context);
        token = new Token(b);
        c_4 = new MediaControllerCompat(b);
    }

    /**
     * A null callback throws here, where the support library accepts null to clear the callback.
     */
    public void a(Callback callback) {
        b.callback = callback;
        callback.b = new WeakReference<>(b);
        callback.c_4 = new Handler(Looper.getMainLooper(), message -> {
            callback.a((S) message.obj);
            return true;
        });
    }

    public Token a() {
        return token;
    }

    public void a(boolean active) {
        b.active = active;
    }

    /** What a controller needs to reach the session. */
    public static class Token {
        public final b_2 session;

        Token(b_2 session) {
            this.session = session;
        }
    }

    /** The session itself. */
    public static class b_2 {
        public final Context context;
        public final Handler main = new Handler(Looper.getMainLooper());
        public final List<MediaControllerCompat.a_2> controllerCallbacks = new ArrayList<>();
        public Callback callback;
        public int flags;
        public PendingIntent mediaButtonReceiver, sessionActivity;
        public PlaybackStateCompat state;
        public MediaMetadataCompat metadata;
        public int repeatMode, shuffleMode;
        public boolean active;

        b_2(Context context) {
            this.context = context;
        }

        public void b(int flags) {
            this.flags = flags;
        }

        public void b(PendingIntent mediaButtonReceiver) {
            this.mediaButtonReceiver = mediaButtonReceiver;
        }

        public void a(PendingIntent sessionActivity) {
            this.sessionActivity = sessionActivity;
        }

        public void a(PlaybackStateCompat state) {
            this.state = state;
            tell(callback -> callback.a(state));
        }

        public void a(MediaMetadataCompat metadata) {
            this.metadata = metadata;
            tell(callback -> callback.a(metadata));
        }

        public void a(int repeatMode) {
            this.repeatMode = repeatMode;
            tell(callback -> callback.b(repeatMode));
        }

        public void d(int shuffleMode) {
            this.shuffleMode = shuffleMode;
            tell(callback -> callback.a(shuffleMode));
        }

        public boolean b() {
            return active;
        }

        /** Releases the session: its controllers hear that it is gone. */
        public void a() {
            active = false;
            tell(MediaControllerCompat.a_2::b);
            callback = null;
        }

        /** Who sent the current command. */
        public S d() {
            // Always names this app's own package as the sender, whoever sent the command, unlike
            // the support library, which reports the calling controller.
            return new S(context.getPackageName());
        }

        public PlaybackStateCompat l() {
            return state;
        }

        public void tell(Consumer<MediaControllerCompat.a_2> event) {
            for (MediaControllerCompat.a_2 controllerCallback : new ArrayList<>(controllerCallbacks))
                main.post(() -> {
                    if (controllerCallbacks.contains(controllerCallback))
                        event.accept(controllerCallback);
                });
        }

        public void send(Consumer<Callback> command) {
            main.post(() -> {
                if (callback != null)
                    command.accept(callback);
            });
        }

        /**
         * Gives a media-button intent to the callback; where the callback does not take it, maps
         * its key to a command, as the platform does. Returns the key event handled, or null.
         */
        public KeyEvent mediaButton(Intent intent) {
            if (callback == null || intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
                return null;
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null || callback.onMediaButtonEvent(intent) || event.getAction() != KeyEvent.ACTION_DOWN)
                return event;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    callback.onPlay();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    callback.onPause();
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    callback.onSkipToNext();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    callback.onSkipToPrevious();
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    callback.onStop();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    // A play/pause or headset tap acts at once here; the support library waits out
                    // the double-tap timeout and skips to the next item on a second tap.
                    callback.a(d());
                    break;
            }
            return event;
        }
    }

    /**
     * The session callback. b is its session, c_4 the handler of a pending play/pause tap, d
     * whether one is pending, and a(S) handles that tap.
     */
    public abstract static class Callback {
        public WeakReference<b_2> b;
        public Handler c_4;
        public boolean d;

        public void onPlay() {
        }

        public void onPause() {
        }

        public void onSkipToNext() {
        }

        public void onSkipToPrevious() {
        }

        public void onStop() {
        }

        public void onSeekTo(long pos) {
        }

        public void onSetRepeatMode(int repeatMode) {
        }

        public void onSetShuffleMode(int shuffleMode) {
        }

        public void onPrepare() {
        }

        public void onCustomAction(String action, Bundle extras) {
        }

        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            return false;
        }

        /** A play/pause tap: pauses while playing, plays otherwise. */
        public void a(S controllerInfo) {
            d = false;
            PlaybackStateCompat state = b.get().l();
            if (state != null && state.g() == PlaybackStateCompat.STATE_PLAYING)
                onPause();
            else
                onPlay();
        }
    }
}
