/*
 * Keeps PlayerActivity's screen in step with the media session. Metadata changes refresh the track
 * display, and repeat-mode changes go to the activity's repeat refresh. Playback-state changes
 * store the state, swap the play/pause icon, and start or stop a seek-bar update loop.
 * Shuffle-mode changes swap the shuffle icon and show a toast. The loop's Handler and Runnable are
 * kept on the activity, so this callback and the activity share them.
 */
package app.equalizer;

import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.widget.Toast;

import com.prirorex.dualmusicplayer.PlayerActivity;
import com.prirorex.dualmusicplayer.R;

public class PlayerControllerCallback extends MediaControllerCompat.a_2 {

    public final PlayerActivity activity;

    public PlayerControllerCallback(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(MediaMetadataCompat metadata) {
        PlayerActivity.updateMetadata(activity, metadata);
    }

    @Override
    public void a(PlaybackStateCompat state) {
        // Every state is stored on the activity, including the ones the switch below ignores.
        PlayerActivity.setPlaybackState(activity, state.g());

        switch (state.g()){
            case PlaybackStateCompat.STATE_PLAYING:
                Log.d("PlayerActivity", "onPlaybackStateChanged: State is Playing");
                PlayerActivity.getPlayPauseButton(activity).setImageResource(android.R.drawable.ic_media_pause);
                // Only one update loop runs at a time: a handler exists only while the loop runs.
                // The runnable reposts itself every 3000 ms until playback stops, and then clears
                // the handler so the next playing state starts a fresh loop.
                if (PlayerActivity.getHandler(activity) == null) {
                    PlayerActivity.setHandler(activity, new Handler());
                    PlayerActivity.setSeekUpdateRunnable(activity, () -> {
                        if (activity.isPlaying()) {
                            // Each tick sends the custom command "seek_bar_update" with no extras
                            // and queues the next tick 3000 ms later. Once the activity no longer
                            // reports playing, the handler is cleared instead and no tick follows.
                            PlayerActivity.getTransportControls(activity).a("seek_bar_update", null);
                            PlayerActivity.getHandler(activity).postDelayed(PlayerActivity.getSeekUpdateRunnable(activity), 3000);
                        } else PlayerActivity.setHandler(activity, null);
                    });
                    PlayerActivity.getHandler(activity).postDelayed(PlayerActivity.getSeekUpdateRunnable(activity), 3000);
                }

                //Update seekbar here
                PlayerActivity.getSeekBar(activity).setProgress((int) state.f());

                break;
            case PlaybackStateCompat.STATE_PAUSED:
                Log.d("PlayerActivity", "onPlaybackStateChanged: State is Paused");
                // Pausing cancels the pending tick and clears the handler, so the null check above
                // starts a fresh loop on the next playing state. If no loop is running, nothing is
                // done.
                if (PlayerActivity.getHandler(activity) != null) {
                    PlayerActivity.getHandler(activity).
                            removeCallbacks(PlayerActivity.getSeekUpdateRunnable(activity));
                    PlayerActivity.setHandler(activity, null);
                }
                PlayerActivity.getPlayPauseButton(activity).setImageResource(android.R.drawable.ic_media_play);
                break;
            // Buffering makes one extra transport call. Stopped, error and any other states are
            // only stored above, leaving the icon and any running loop as they are.
            case PlaybackStateCompat.STATE_BUFFERING:
                PlayerActivity.getTransportControls(activity).b();
                break;
        }
    }

    @Override
    public void b() {

    }


    /**
     * Not marked as an override. It hands the new repeat mode to the activity's repeat refresh.
     */
    public void b(int repeatMode) {
        PlayerActivity.refreshRepeatMode(activity, repeatMode);
    }

    @Override
    public void a(int shuffleMode) {
        switch (shuffleMode){
            // Any other value leaves the icon unchanged.
            case PlaybackStateCompat.SHUFFLE_MODE_NONE:
                Toast.makeText(activity, "Shuffle: OFF", Toast.LENGTH_SHORT).show();
                PlayerActivity.getShuffleButton(activity).setImageDrawable(activity.getResources().getDrawable(R.drawable.cross));
                break;
            case PlaybackStateCompat.SHUFFLE_MODE_ALL:
                Toast.makeText(activity, "Shuffle: ON", Toast.LENGTH_SHORT).show();
                PlayerActivity.getShuffleButton(activity).setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_shuffle_black_48dp));
                break;
        }
    }
}
