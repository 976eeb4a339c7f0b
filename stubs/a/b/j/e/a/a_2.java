package a.b.j.e.a;

import android.app.PendingIntent;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * Stand-in for the support library's media notification style. The built notification takes the
 * framework media style; the cancel button that c, d and e describe exists only before Lollipop.
 */
public class a_2 {
    public MediaSessionCompat.Token c;
    public boolean d;
    public PendingIntent e;
}
