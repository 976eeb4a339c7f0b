package a.b.j.a;

import android.app.PendingIntent;

/** Stand-in for the support library's NotificationCompat.Action. */
public class Y {
    public final int icon;
    public final CharSequence title;
    public final PendingIntent intent;

    public Y(int icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }
}
