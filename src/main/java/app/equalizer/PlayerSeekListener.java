/*
 * Lets the user scrub the player's seek bar. Each user-made progress change is sent as a seek to
 * the transport controls. When the session was playing as the touch began, one transport call is
 * made at touch start and a matching one at release, and the scrubbing flag pairs the two.
 */
package app.equalizer;

import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.SeekBar;

import com.prirorex.dualmusicplayer.PlayerActivity;

public class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final PlayerActivity activity;
    /**
     * True only between a touch that began during playback and its release, so the release call is
     * made only when the start call was.
     */
    public boolean scrubbing = false;

    public PlayerSeekListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress goes straight through as a long position. Changes set from code are ignored, so
        // the periodic seek-bar refresh never triggers a seek.
        if (fromUser)
            PlayerActivity.getTransportControls(activity).a((long) progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        int playbackState = PlayerActivity.getMediaController(activity)
                .b().g();

        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            PlayerActivity.getTransportControls(activity).a();
            scrubbing = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (scrubbing) {
            PlayerActivity.getTransportControls(activity).b();
            scrubbing = false;
        }
    }
}
