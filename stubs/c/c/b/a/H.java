package c.c.b.a;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import c.c.b.a.b.n;

import org.jaudiotagger.audio.AudioFileIO;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the player engine's SimpleExoPlayer. It decodes no audio but keeps the real state:
 * one window per file, the current window, play-when-ready, a position that runs with the clock
 * times the speed while playing, repeat and shuffle modes and the playback parameters. A file's
 * length is read from its header when it starts to play; a file that can't be read is reported to
 * the listeners as an error and does not play. At a window's end it moves on as the repeat and
 * shuffle modes say.
 */
public class H extends b_2 implements i_2 {
    /** The audio listeners, told the audio session id once a source is prepared. */
    public final List<n> g = new ArrayList<>();
    public final Context context;
    public final List<z.b_2> listeners = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable windowEnd = this::onWindowEnd;
    public List<Uri> windows = new ArrayList<>();
    public int window, loadedWindow = -1, repeatMode, audioSessionId;
    public boolean prepared, playWhenReady, shuffleModeEnabled, readable, ended;
    public long position, duration, since, shuffleSeed;
    public y parameters = new y(1f);

    public H(Context context) {
        this.context = context;
    }

    @Override
    public void a(c.c.b.a.h.y source) {
        freeze();
        windows = source.uris();
        prepared = true;
        ended = false;
        window = 0;
        position = 0;
        loadedWindow = -1;
        update();
        if (audioSessionId == 0)
            audioSessionId = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId();
        for (n listener : new ArrayList<>(g))
            listener.a(audioSessionId);
    }

    @Override
    public z h() {
        return this;
    }

    @Override
    public void a(z.b_2 listener) {
        listeners.add(listener);
    }

    @Override
    public void c(boolean playWhenReady) {
        freeze();
        this.playWhenReady = playWhenReady;
        update();
    }

    @Override
    public boolean d() {
        return playWhenReady;
    }

    @Override
    public y b() {
        return parameters;
    }

    @Override
    public void a(y parameters) {
        freeze();
        this.parameters = parameters;
        update();
    }

    @Override
    public long getCurrentPosition() {
        if (!running())
            return position;
        return Math.min(duration, position + (long) ((SystemClock.uptimeMillis() - since) * parameters.b));
    }

    @Override
    public void b(boolean reset) {
        freeze();
        prepared = false;
        if (reset) {
            windows = new ArrayList<>();
            window = 0;
            position = 0;
            loadedWindow = -1;
        }
        update();
    }

    @Override
    public void a(int repeatMode) {
        if (this.repeatMode == repeatMode)
            return;
        this.repeatMode = repeatMode;
        for (z.b_2 listener : new ArrayList<>(listeners))
            listener.c(repeatMode);
    }

    @Override
    public void a(boolean shuffleModeEnabled) {
        if (this.shuffleModeEnabled == shuffleModeEnabled)
            return;
        this.shuffleModeEnabled = shuffleModeEnabled;
        shuffleSeed = new Random().nextLong();
        for (z.b_2 listener : new ArrayList<>(listeners))
            listener.b(shuffleModeEnabled);
    }

    @Override
    public void a() {
        b(true);
        listeners.clear();
        g.clear();
    }

    @Override
    public int e() {
        return window;
    }

    @Override
    public int g() {
        return window;
    }

    @Override
    public void a(int windowIndex, long positionMs) {
        freeze();
        // Any index is taken; the player engine throws for one outside a non-empty timeline.
        window = windowIndex;
        position = Math.max(0, positionMs);
        ended = false;
        update();
        for (z.b_2 listener : new ArrayList<>(listeners))
            listener.b(1);
    }

    public boolean running() {
        return playWhenReady && prepared && !ended && readable && loadedWindow == window;
    }

    /** Keeps the position reached so far before the state changes. */
    public void freeze() {
        position = getCurrentPosition();
    }

    /** Reads the current file if it starts to play, and schedules the end of its window. */
    public void update() {
        handler.removeCallbacks(windowEnd);
        since = SystemClock.uptimeMillis();
        if (!playWhenReady || !prepared || ended || window >= windows.size())
            return;
        if (loadedWindow != window) {
            loadedWindow = window;
            try {
                File file = new File(windows.get(window).getPath());
                duration = (long) (AudioFileIO.read(file).getAudioHeader().getPreciseTrackLength() * 1000);
                readable = true;
            } catch (Exception e) {
                readable = false;
                for (z.b_2 listener : new ArrayList<>(listeners))
                    listener.a(new h_2(e));
            }
        }
        if (readable)
            handler.postDelayed(windowEnd, (long) Math.max(0, (duration - position) / parameters.b));
    }

    /** The windows in play order: shuffled while shuffle mode is on. */
    public List<Integer> order() {
        List<Integer> order = new ArrayList<>();
        for (int index = 0; index < windows.size(); index++)
            order.add(index);
        if (shuffleModeEnabled)
            Collections.shuffle(order, new Random(shuffleSeed));
        return order;
    }

    public void onWindowEnd() {
        List<Integer> order = order();
        int next = order.indexOf(window) + 1;
        if (repeatMode == 1) {
            next = window;
        } else if (next < order.size()) {
            next = order.get(next);
        } else if (repeatMode == 2) {
            next = order.get(0);
        } else {
            position = duration;
            ended = true;
            return;
        }
        window = next;
        position = 0;
        update();
        // Reason 0: playback moved on to another period.
        for (z.b_2 listener : new ArrayList<>(listeners))
            listener.b(0);
    }
}
