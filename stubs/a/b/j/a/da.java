package a.b.j.a;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Stand-in for the support library's NotificationManagerCompat. */
public class da {
    public final NotificationManager g;

    public da(Context context) {
        g = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void a(int id, Notification notification) {
        g.notify(id, notification);
    }
}
