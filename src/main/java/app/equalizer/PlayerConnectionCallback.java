/*
 * Wires a PlayerActivity to its media session when the connection callback runs, as its log marks
 * it. It reads the current track from PlaybackQueue and builds a MediaControllerCompat from the
 * activity's media browser. It registers the activity's controller callback, stores the transport
 * controls, and pushes the saved repeat mode and shuffle flag. It then either refreshes the screen
 * from the session's current metadata or asks the activity to prepare the track. The last callback
 * method unregisters the controller callback and shows a toast.
 */
package app.equalizer;

import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.widget.Toast;

import com.prirorex.dualmusicplayer.PlayerActivity;

import org.json.JSONException;

public class PlayerConnectionCallback extends MediaBrowserCompat.b_2 {

    public final PlayerActivity activity;

    public PlayerConnectionCallback(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void a() {
        Log.d("PlayerActivity", "onConnected: to service");
        try {
            // Precondition: the queue is set and currentIndex lies inside it. An out-of-range
            // index raises JSONException, which is caught below, and the rest of the setup is then
            // skipped.
            PlayerActivity.setTrackInfo(activity, PlaybackQueue.getQueue().getJSONObject(PlaybackQueue.currentIndex));
            PlayerActivity.setMediaController
                    (activity,
                            new
                        MediaControllerCompat(activity,
                            PlayerActivity.getMediaBrowser(activity).b.c()));

            PlayerActivity.getMediaController(activity).a(PlayerActivity.getOrCreateControllerCallback(activity));
            // The controller is stored on the activity here and read back from it in the next
            // statement to get the transport controls, so this call must come first.
            MediaControllerCompat.a(activity, PlayerActivity.getMediaController(activity));

            PlayerActivity.setTransportControls
                    (activity, MediaControllerCompat.a(activity).d());

            // Repeat mode is read from the default preferences under "repeat_mode", with
            // REPEAT_MODE_ALL when nothing was saved.
            PlayerActivity.getTransportControls(activity)
                    .a(PreferenceManager.getDefaultSharedPreferences(activity)
                            .getInt("repeat_mode", PlaybackStateCompat.REPEAT_MODE_ALL));

            // Applies the saved shuffle mode, so the player, the icon and the next tap agree.
            PlayerActivity.getTransportControls(activity)
                    .b(activity.shuffleEnabled ? PlaybackStateCompat.SHUFFLE_MODE_ALL : PlaybackStateCompat.SHUFFLE_MODE_NONE);

            // Only a playing state changes the button here. Any other state leaves the image the
            // button already had.
            if (PlayerActivity.getMediaController(activity)
                    .b().g() == PlaybackStateCompat.STATE_PLAYING){
                PlayerActivity.getPlayPauseButton(activity)
                        .setImageResource(android.R.drawable.ic_media_pause);
            }

            // The session already plays what the screen asks for only when its media id is that
            // track's id, or in dual mode the pair "currentIndex,secondIndex".
            String mediaId = PlayerActivity.getTrackInfo(activity).getString("_id");
            // For example, track ids "12" and "40" give the expected media id "12,40".
            if (PlaybackQueue.isDualMode())
                mediaId += "," + PlaybackQueue.getQueue().getJSONObject(PlaybackQueue.secondIndex).getString("_id");
            /*If null then we will just need to prepare a new track*/
            if(PlayerActivity.getMediaController(activity).a() != null &&
                    PlayerActivity.getMediaController(activity).a()
                            .c(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                            .equals(mediaId)) {

                // Matching id: the session keeps what it plays, and only the screen is refreshed
                // from its metadata.
                PlayerActivity.updateMetadata(activity,
                        PlayerActivity.getMediaController(activity).a());

            } else {
                // No metadata yet, or a different id playing: the activity prepares the current
                // track instead.
                activity.prepareCurrentTrack();
            }

        } catch (RemoteException | JSONException e){
            // Failures are only printed. Every step after the failing one is skipped, so the
            // controller may be left partly set up.
            e.printStackTrace();
        }
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
        // Passes back the callback registered at connection. It is read with
        // getControllerCallback, not the creating getter, so no new callback is made here.
        PlayerActivity.getMediaController(activity)
                .b(PlayerActivity.getControllerCallback(activity));

        Toast.makeText(activity, "Playback Stopped", Toast.LENGTH_SHORT).show();
    }
}
