/*
 * Builds an equalizer screen in code inside the activity_equalizer layout: a checkable toggle that
 * turns the effect on and off and persists the choice under "is_equalizer_enabled" in the default
 * SharedPreferences, a spinner of the device's presets, and one SeekBar per band. All of them act
 * on an android.media.audiofx.Equalizer attached to PlaybackQueue.audioSessionId, created in
 * onCreate and released in onDestroy. EqualizerPresetListener and BandLevelListener receive the
 * activity, and the static getEqualizer and refreshBandSeekBars helpers expose the equalizer and
 * the seek bar refresh. Bars are kept in band order in bandSeekBars, so a bar's list position is
 * its band number.
 */
package com.prirorex.dualmusicplayer;

import a.b.k.i.kb;

import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.equalizer.BandLevelListener;
import app.equalizer.EqualizerPresetListener;
import app.equalizer.PlaybackQueue;
import app.equalizer.ThemedActivity;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class EqualizerActivity extends ThemedActivity {
    /**
     * equalizerEnabled mirrors the stored preference and decides whether the spinner and every
     * seek bar are enabled.
     */
    public Equalizer equalizer;
    public Spinner presetSpinner;
    public boolean equalizerEnabled = false;
    public List<SeekBar> bandSeekBars;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_equalizer);
        a(toolbar);
        LinearLayout equalizerLinearLayout = findViewById(R.id.equalizer_layout);
        equalizerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        equalizerLinearLayout.setDividerPadding(20);
        equalizerLinearLayout.setPadding(5, 20, 5, 20);
        equalizerLinearLayout.setBackground(backgroundDrawable);
        AdView ad = findViewById(R.id.equalizerAdBanner);
        ad.a(getAdRequest());
        // The Equalizer is built with priority 0 on the player's audio session.
        equalizer = new Equalizer(0, PlaybackQueue.audioSessionId);
        SharedPreferences defaultSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // The toggle starts from the stored value, false when nothing has been saved yet.
        equalizerEnabled = defaultSharedPreferences.getBoolean("is_equalizer_enabled", false);
        LinearLayout enabledLinearLayout = new LinearLayout(this);
        enabledLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView equalizerEnabledTextView = new TextView(this);
        equalizerEnabledTextView.setTextColor(getResources().getColor(android.R.color.white));
        equalizerEnabledTextView.setText(getString(R.string.equalizer_enabled_text));

        kb equalizerEnabledSwitch = new kb(this);
        equalizerEnabledSwitch.setChecked(equalizerEnabled);

        // isChecked is read inside the click listener, after the click has toggled it, so it
        // already holds the new value; apply writes the preference in the background.
        equalizerEnabledSwitch.setOnClickListener(v -> {
            equalizerEnabled = equalizerEnabledSwitch.isChecked();
            equalizer.setEnabled(equalizerEnabled);
            presetSpinner.setEnabled(equalizerEnabled);
            updateBandSeekBars();
            defaultSharedPreferences
                    .edit()
                    .putBoolean("is_equalizer_enabled", equalizerEnabled)
                    .apply();
        });

        enabledLinearLayout.addView(equalizerEnabledTextView);
        enabledLinearLayout.addView(equalizerEnabledSwitch);
        equalizerLinearLayout.addView(enabledLinearLayout);

        presetSpinner = new Spinner(this);
        ArrayAdapter<String> presetAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_list_item_1
        );

        // Presets are added in index order, so a spinner position equals the preset number the
        // Equalizer uses.
        for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
            presetAdapter.add(equalizer.getPresetName(i));
        }

        presetSpinner.setAdapter(presetAdapter);
        presetSpinner.setBackgroundColor(themeCode);
        presetSpinner.setOnItemSelectedListener(new EqualizerPresetListener(this));
        presetSpinner.setEnabled(equalizerEnabled);
        equalizerLinearLayout.addView(presetSpinner);
        bandSeekBars = new ArrayList<>();
        // Bars are appended in band order, which updateBandSeekBars relies on when it treats a
        // bar's list position as its band number.
        for (short i = 0; i < equalizer.getNumberOfBands(); i++) {
            TextView frequencyHeaderTextView = new TextView(this);
            frequencyHeaderTextView.setTextColor(getResources().getColor(android.R.color.white));

            frequencyHeaderTextView.setTextSize(20);
            // The header shows the band number, e.g. "0" for the first band, not a frequency.
            frequencyHeaderTextView.setText(String.valueOf(i));

            SeekBar bandSeekBar = new SeekBar(this);
            bandSeekBar.setOnSeekBarChangeListener(new BandLevelListener(this));
            bandSeekBars.add(bandSeekBar);
            // Progress runs from 0 to the span of the band level range; for a range of -1500 to
            // 1500 the maximum is 3000.
            bandSeekBar.setMax(equalizer.getBandLevelRange()[1]
                    - equalizer.getBandLevelRange()[0]);

            bandSeekBar.setEnabled(equalizerEnabled);
            frequencyHeaderTextView.setEnabled(equalizerEnabled);
            equalizerLinearLayout.addView(frequencyHeaderTextView);
            equalizerLinearLayout.addView(bandSeekBar);
        }
        // The effect's enabled state is applied before the bars are filled from its current
        // levels.
        equalizer.setEnabled(equalizerEnabled);
        updateBandSeekBars();
    }

    public static Equalizer getEqualizer(final EqualizerActivity activity) {
        return activity.equalizer;
    }

    public static void refreshBandSeekBars(final EqualizerActivity activity) {
        activity.updateBandSeekBars();
    }

    public final void updateBandSeekBars() {
        for(SeekBar seekBar : bandSeekBars){
            // Progress is the band level shifted by the range minimum: level 300 in a -1500 to
            // 1500 range gives 1800. indexOf finds the right band because each bar is a distinct
            // object.
            seekBar.setProgress(
                    equalizer.getBandLevel((short) bandSeekBars.indexOf(seekBar))
                            - equalizer.getBandLevelRange()[0]
            );

            seekBar.setEnabled(equalizerEnabled);
        }
    }

    @Override
    public void onDestroy() {
        getWindow().getDecorView().setBackground(null);
        // release frees the native effect created in onCreate; the Equalizer object can't be used
        // after this.
        equalizer.release();
        super.onDestroy();
    }
}
