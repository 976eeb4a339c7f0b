/*
 * Turns a band seek bar's progress into an equalizer band level; the bar's position in the
 * activity's bandSeekBars list picks which band is set.
 */
package app.equalizer;

import android.widget.SeekBar;

import com.prirorex.dualmusicplayer.EqualizerActivity;

public class BandLevelListener implements SeekBar.OnSeekBarChangeListener {

    public final EqualizerActivity activity;

    public BandLevelListener(EqualizerActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is an offset from the range's minimum: with a range starting at -1500, progress
        // 1500 gives level 0.
        short level = (short) (EqualizerActivity.getEqualizer(activity).getBandLevelRange()[0] + progress);
        EqualizerActivity.getEqualizer(activity).setBandLevel((short) activity.bandSeekBars.indexOf(seekBar), level);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
