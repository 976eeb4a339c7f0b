package c.c.b.a.h;

import android.net.Uri;

import java.util.List;

/** Stand-in for the player engine's MediaSource: the files it plays, one window each. */
public interface y {
    List<Uri> uris();
}
