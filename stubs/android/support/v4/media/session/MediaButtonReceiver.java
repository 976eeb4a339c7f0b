/*
 * onReceive forwards any intent without checking its action, where the support library ignores
 * intents that are not media-button ones.
 */
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;

import java.util.List;

/**
 * Stand-in for the support library's MediaButtonReceiver: a media-button broadcast is handed to
 * the app's media browser service, which gives it to its session with a(session, intent).
 */
public class MediaButtonReceiver extends BroadcastReceiver {
    private static final long[] ACTIONS = {PlaybackStateCompat.ACTION_PLAY, PlaybackStateCompat.ACTION_PAUSE,
            PlaybackStateCompat.ACTION_SKIP_TO_NEXT, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS, PlaybackStateCompat.ACTION_STOP};
    private static final int[] KEYS = {KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE,
            KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_STOP};

    @Override
    public void onReceive(Context context, Intent intent) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent("android.media.browse.MediaBrowserService").setPackage(context.getPackageName()), 0);
        if (services.isEmpty())
            throw new IllegalStateException("No media browser service in " + context.getPackageName());
        intent.setComponent(new ComponentName(context, services.get(0).serviceInfo.name));
        context.startService(intent);
    }

    /** A pending intent that sends the action's media key to this receiver. */
    public static PendingIntent a(Context context, long action) {
        int index = 0;
        // An action outside ACTIONS runs index off the array and throws, where the support library
        // returns null.
        while (ACTIONS[index] != action)
            index++;
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setComponent(new ComponentName(context, MediaButtonReceiver.class))
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KEYS[index]));
        return PendingIntent.getBroadcast(context, KEYS[index], intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public static KeyEvent a(MediaSessionCompat session, Intent intent) {
        return session.b.mediaButton(intent);
    }
}
