/*
 * Each a(int) call stores the audio session id in PlaybackQueue and attaches a new platform
 * Equalizer at priority 0 to that session.
 */
package app.equalizer;

import android.media.audiofx.Equalizer;
import android.preference.PreferenceManager;

import c.c.b.a.b.n;

import com.prirorex.dualmusicplayer.DualAudioService;

public class EqualizerController implements n {
    public final DualAudioService service;
    /** Kept so the effect is not released while the session plays. */
    public Equalizer equalizer;

    public EqualizerController(DualAudioService service) {
        this.service = service;
    }

    @Override
    public void a(int audioSessionId) {
        PlaybackQueue.audioSessionId = audioSessionId;
        // A missing preference reads as false, so the effect stays disabled until the preference
        // has been set to true.
        boolean state = PreferenceManager.getDefaultSharedPreferences(service.getApplicationContext()).getBoolean("is_equalizer_enabled", false);
        equalizer = new Equalizer(0, audioSessionId);
        equalizer.setEnabled(state);
    }
}
