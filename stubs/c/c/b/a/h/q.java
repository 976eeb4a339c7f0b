package c.c.b.a.h;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the player engine's ConcatenatingMediaSource: the windows of its sources in turn. */
public class q implements y {
    public final List<y> sources = new ArrayList<>();

    /**
     * Sources added after prepare never reach the player here, unlike the engine's dynamic
     * playlist.
     */
    public void a(y source) {
        sources.add(source);
    }

    @Override
    public List<Uri> uris() {
        List<Uri> uris = new ArrayList<>();
        for (y source : sources)
            uris.addAll(source.uris());
        return uris;
    }
}
