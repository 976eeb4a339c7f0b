/*
 * Applies the preset chosen in an adapter view to the activity's equalizer and then calls
 * refreshBandSeekBars so the seek bars follow the new levels.
 */
package app.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prirorex.dualmusicplayer.EqualizerActivity;

public class EqualizerPresetListener implements AdapterView.OnItemSelectedListener {

    public final EqualizerActivity activity;

    public EqualizerPresetListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected (AdapterView < ? > parent, View view,int pos, long id) {
        // Positions at or beyond the preset count are ignored: with 5 presets, position 5 changes
        // nothing.
        if (pos < EqualizerActivity.getEqualizer(activity).getNumberOfPresets()) {
            EqualizerActivity.getEqualizer(activity).usePreset((short) pos);
            EqualizerActivity.refreshBandSeekBars(activity);
        }
    }

    @Override
    public void onNothingSelected (AdapterView < ? > parent){

    }
}
