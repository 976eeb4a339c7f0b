package app.equalizer.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.prirorex.dualmusicplayer.DualAudioService;

/**
 * Registered by the service while playing: pauses playback when audio is about to become noisy,
 * as when headphones are pulled out.
 */
public class NoisyReceiver extends BroadcastReceiver {
    /**
     * Held to reach the service's media session when the broadcast arrives.
     */
    public final DualAudioService service;

    public NoisyReceiver(DualAudioService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()))
            DualAudioService.getMediaSession(service).c_4.d().a();
    }
}
