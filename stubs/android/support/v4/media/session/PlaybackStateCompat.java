/*
 * Keeps state, position, speed, actions and extras only; setting the state through builder a_2
 * records no update time, unlike the support library, which stores the elapsed-realtime clock with
 * it.
 */
package android.support.v4.media.session;

import android.os.Bundle;

/** Stand-in for the support library's PlaybackStateCompat: g() the state, f() the position. */
public class PlaybackStateCompat {
    public static final int STATE_STOPPED = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_BUFFERING = 6;
    public static final long ACTION_STOP = 1;
    public static final long ACTION_PAUSE = 1 << 1;
    public static final long ACTION_PLAY = 1 << 2;
    public static final long ACTION_SKIP_TO_PREVIOUS = 1 << 4;
    public static final long ACTION_SKIP_TO_NEXT = 1 << 5;
    public static final int REPEAT_MODE_NONE = 0;
    public static final int REPEAT_MODE_ONE = 1;
    public static final int REPEAT_MODE_ALL = 2;
    public static final int SHUFFLE_MODE_NONE = 0;
    public static final int SHUFFLE_MODE_ALL = 1;

    public final int state;
    public final long position;
    public final float speed;
    public final long actions;
    public final Bundle extras;

    public PlaybackStateCompat(int state, long position, float speed, long actions, Bundle extras) {
        this.state = state;
        this.position = position;
        this.speed = speed;
        this.actions = actions;
        this.extras = extras;
    }

    public int g() {
        return state;
    }

    public long f() {
        return position;
    }

    public float getPlaybackSpeed() {
        return speed;
    }

    public long getActions() {
        return actions;
    }

    public Bundle getExtras() {
        return extras;
    }

    /** The builder: a(state, position, speed), f the actions, k the extras. */
    public static class a_2 {
        public int state;
        public long position;
        public float speed;
        public long f;
        public Bundle k;

        public a_2 a(int state, long position, float speed) {
            this.state = state;
            this.position = position;
            this.speed = speed;
            return this;
        }

        public PlaybackStateCompat a() {
            return new PlaybackStateCompat(state, position, speed, f, k);
        }
    }
}
