/*
 * Plays one track, then opens the equalizer screen from the player and checks it against the audio
 * session of the service's first player. screen clicks the launcher and builds the activity from
 * the started intent, so each call to open or screen consumes one started intent and makes a fresh
 * screen. Band bars span 0 to 3000 with 1500 as the zero level, and the preset and band checks
 * rely on that.
 */
package com.prirorex.dualmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.Equalizer;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;

import app.equalizer.EqualizerController;
import app.equalizer.PlaybackQueue;

import c.c.b.a.H;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public PlayerActivity player;

    @Before
    public void playATrack() throws Exception {
        Tracks.mp3(folder.getRoot(), "1", "Alpha", "Aurora Band", "First Album", 5);
        PlaybackTest playback = new PlaybackTest();
        playback.folder = folder;
        playback.main = Launcher.start(folder.getRoot());
        // play(0) comes from a PlaybackTest instance whose folder and main are set by hand,
        // because that class's own @Before does not run here.
        player = playback.play(0).get();
    }

    public EqualizerActivity open() {
        return screen().get();
    }

    public ActivityController<EqualizerActivity> screen() {
        player.findViewById(R.id.equalizer_launcher).performClick();
        return Robolectric.buildActivity(EqualizerActivity.class, shadowOf(player).getNextStartedActivity()).setup();
    }

    public static Switch enabledSwitch(EqualizerActivity equalizer) {
        // The switch is the second child of the layout's first child.
        return (Switch) ((ViewGroup) ((ViewGroup) equalizer.findViewById(R.id.equalizer_layout)).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void theScreenHasABarPerBandAndAnEntryPerPresetOfThePlayingSession() {
        int session = ((H) Launcher.service.playerOne).audioSessionId;
        assertEquals(session, PlaybackQueue.audioSessionId);
        // An equalizer is already attached to the playing session, but it stays off until the
        // switch enables it.
        Equalizer attached = ((EqualizerController) ((H) Launcher.service.playerOne).g.get(0)).equalizer;
        assertFalse(attached.getEnabled());

        ActivityController<EqualizerActivity> screen = screen();
        EqualizerActivity equalizer = screen.get();
        assertEquals(5, equalizer.bandSeekBars.size());
        assertEquals(3, equalizer.presetSpinner.getAdapter().getCount());
        assertEquals(3000, equalizer.bandSeekBars.get(0).getMax());
        screen.pause().stop().destroy();
        // Destroying the screen releases its equalizer, so any later call on that equalizer throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, equalizer.equalizer::getEnabled);
    }

    @Test
    public void theSwitchStateSurvivesARestartAndOffDisablesTheControls() {
        EqualizerActivity equalizer = open();
        // While the equalizer is off, the preset spinner and the band bars start disabled.
        assertFalse(equalizer.presetSpinner.isEnabled() || equalizer.bandSeekBars.get(0).isEnabled());
        enabledSwitch(equalizer).performClick();
        assertTrue(equalizer.equalizer.getEnabled());
        assertTrue(equalizer.presetSpinner.isEnabled() && equalizer.bandSeekBars.get(0).isEnabled());

        // A second open reads the saved switch state, so the switch and the bars come up enabled.
        EqualizerActivity again = open();
        assertTrue(enabledSwitch(again).isChecked());
        assertTrue(again.bandSeekBars.get(4).isEnabled());
    }

    @Test
    public void aPresetMovesTheBarsAndABarSetsItsBand() {
        EqualizerActivity equalizer = open();
        enabledSwitch(equalizer).performClick();
        equalizer.presetSpinner.setSelection(1);
        PlaybackTest.idle();
        assertEquals(1, equalizer.equalizer.getCurrentPreset());
        // Preset 1 puts band 1 at level 300, which the bar shows as 1500 + 300.
        assertEquals(1500 + 300, equalizer.bandSeekBars.get(1).getProgress());

        SeekBar bar = equalizer.bandSeekBars.get(2);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2000, true);
        // Progress 2000 maps to band level 2000 − 1500 = 500.
        assertEquals(500, equalizer.equalizer.getBandLevel((short) 2));
    }
}
