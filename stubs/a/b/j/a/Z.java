package a.b.j.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import java.util.ArrayList;

/** Stand-in for the support library's NotificationCompat.Builder: builds a framework Notification. */
public class Z {
    public final Context context;
    public final String channelId;
    /** The actions, in button order. */
    public ArrayList<Y> b = new ArrayList<>();
    /** The content text. */
    public CharSequence e;
    /** The content intent. */
    public PendingIntent f;
    /** Holds the flags, small icon and delete intent. */
    public Notification N = new Notification();
    public CharSequence title, subText;
    public Bitmap largeIcon;
    public a.b.j.e.a.a_2 style;

    public Z(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Limits a text to the length that a notification keeps. */
    public static CharSequence a(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public Z c(CharSequence title) {
        this.title = a(title);
        return this;
    }

    public Z b(CharSequence text) {
        e = a(text);
        return this;
    }

    public Z d(CharSequence subText) {
        this.subText = a(subText);
        return this;
    }

    public Z a(Bitmap icon) {
        largeIcon = icon;
        return this;
    }

    public Z a(a.b.j.e.a.a_2 style) {
        this.style = style;
        return this;
    }

    public Z a(int icon, CharSequence title, PendingIntent intent) {
        b.add(new Y(icon, title, intent));
        return this;
    }

    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(e)
                .setSubText(subText)
                .setLargeIcon(largeIcon)
                .setContentIntent(f)
                .setDeleteIntent(N.deleteIntent)
                .setSmallIcon(N.icon);
        for (Y action : b)
            builder.addAction(new Notification.Action.Builder(
                    Icon.createWithResource(context, action.icon), action.title, action.intent).build());
        if (style != null)
            builder.setStyle(new Notification.MediaStyle());
        Notification notification = builder.build();
        notification.flags |= N.flags;
        return notification;
    }
}
