/*
 * Covers single-track playback on three generated tracks, the first of which has embedded artwork.
 * play taps a title row, builds PlayerActivity from the started intent and idles the main looper
 * so the service acts before the assertions read it. Checks reach into the service's first player,
 * its notification and its saved preferences. sendAction replays notification buttons through the
 * service, and other test classes reuse play, idle and title.
 */
package com.prirorex.dualmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.equalizer.PlaybackQueue;
import app.equalizer.TrackListFragment;

import c.c.b.a.H;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public MainActivity main;
    public DualAudioService service;

    @Before
    public void startWithThreeTracks() throws Exception {
        File first = Tracks.mp3(folder.getRoot(), "1", "Alpha", "Aurora Band", "First Album", 8);
        AudioFile audio = AudioFileIO.read(first);
        // Only track 1 gets artwork, so the first test can tell a track with art from one that
        // falls back to the default image.
        audio.getTag().setField(ArtworkFactory.createArtworkFromFile(new File("src/main/res/drawable/exo_icon_play.png")));
        audio.commit();
        // Lengths 8, 9 and 10 keep each duration distinct, and the seek-bar check on Bravo expects
        // more than 8000.
        Tracks.mp3(folder.getRoot(), "2", "Bravo", "Neon Duo", "Second Album", 9);
        Tracks.mp3(folder.getRoot(), "3", "Charlie", "Neon Duo", "Second Album", 10);
        main = Launcher.start(folder.getRoot());
        service = Launcher.service;
    }

    /**
     * Row indices follow title order: Alpha, Bravo, Charlie.
     */
    public ActivityController<PlayerActivity> play(int row) {
        ListsTest.tapTitle(((TrackListFragment) main.k().fragments.get(0)).songList, row);
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
        return player;
    }

    public static void idle() {
        // Runs every task due now on the main looper without advancing the clock. Tests that need
        // time to pass use idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public H playerOne() {
        return (H) service.playerOne;
    }

    public static String title(PlayerActivity player) {
        return player.titleText.getText().toString();
    }

    @Test
    public void tappingATrackPlaysItAndShowsIt() {
        PlayerActivity player = play(1).get();
        assertEquals("Bravo", title(player));
        assertEquals("Neon Duo", player.artistText.getText().toString());
        assertEquals("Second Album", player.albumText.getText().toString());
        // The seek bar's maximum is the duration of the queued track.
        assertEquals(service.trackOne.optLong("duration"), player.seekBar.getMax());
        assertTrue(player.seekBar.getMax() > 8000);
        assertEquals(R.drawable.default_album_art, shadowOf(player.albumArt.getDrawable()).getCreatedFromResId());
        assertEquals(1, playerOne().g());
        assertTrue(playerOne().running());
        assertTrue(player.isPlaying());

        PlayerActivity withArt = play(0).get();
        assertEquals("Alpha", title(withArt));
        assertNotEquals(R.drawable.default_album_art, shadowOf(withArt.albumArt.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playPauseTogglesAndNextAndPreviousWrap() {
        PlayerActivity player = play(2).get();
        player.findViewById(R.id.playeractivity_playpause_btn).performClick();
        idle();
        assertFalse(playerOne().d());
        assertEquals(android.R.drawable.ic_media_play, shadowOf(player.playPauseButton.getDrawable()).getCreatedFromResId());
        player.findViewById(R.id.playeractivity_playpause_btn).performClick();
        idle();
        assertTrue(playerOne().d());

        // Next from Charlie, the last row, wraps to Alpha at 0, and previous wraps back to Charlie
        // at 2.
        player.findViewById(R.id.playeractivity_next_btn).performClick();
        idle();
        assertEquals("Alpha", title(player));
        assertEquals(0, playerOne().g());
        player.findViewById(R.id.playeractivity_prev_btn).performClick();
        idle();
        assertEquals("Charlie", title(player));
        assertEquals(2, playerOne().g());
    }

    @Test
    public void draggingTheSeekBarSeeksAndTheBarFollowsPlayback() throws Exception {
        ActivityController<PlayerActivity> controller = play(2);
        PlayerActivity player = controller.get();
        SeekBar.OnSeekBarChangeListener drag = shadowOf(player.seekBar).getOnSeekBarChangeListener();
        // Starting a drag pauses playback. Releasing after a change to 2000 seeks there and
        // resumes.
        drag.onStartTrackingTouch(player.seekBar);
        idle();
        assertFalse(playerOne().d());
        drag.onProgressChanged(player.seekBar, 2000, true);
        drag.onStopTrackingTouch(player.seekBar);
        idle();
        assertTrue(playerOne().d());
        assertEquals(2000, playerOne().getCurrentPosition());

        // Three seconds later the bar should read about 2000 + 3000 = 5000, within 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(5000, player.seekBar.getProgress(), 100);

        // Paused from the notification while the screen is away, then played on its return.
        controller.pause().stop();
        // Action 1 is play and pause. The three seconds spent paused must not advance the bar,
        // which after resume and play should match the player's real position.
        sendAction(posted(), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.start().resume();
        idle();
        player.findViewById(R.id.playeractivity_playpause_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(playerOne().getCurrentPosition(), player.seekBar.getProgress(), 100);
    }

    @Test
    public void shuffleAndRepeatChangeThePlayerAndAreRestoredAfterARestart() throws Exception {
        ActivityController<PlayerActivity> controller = play(0);
        PlayerActivity player = controller.get();
        // Repeat mode starts at 2. One tap on the repeat button switches it to 1, which the toast
        // shows as SINGLE.
        assertEquals(2, playerOne().repeatMode);
        player.findViewById(R.id.shuffle_button).performClick();
        idle();
        assertTrue(playerOne().shuffleModeEnabled);
        assertEquals("Shuffle: ON", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_shuffle_black_48dp, shadowOf(player.shuffleButton.getDrawable()).getCreatedFromResId());
        player.findViewById(R.id.repeatView).performClick();
        idle();
        assertEquals(1, playerOne().repeatMode);
        assertEquals("Repeat Mode: SINGLE", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_repeat_one_black_48dp, shadowOf(player.repeatButton.getDrawable()).getCreatedFromResId());

        // After the player is destroyed and the main screen starts again, shuffle and repeat are
        // expected to come back. A further play keeps the shuffle icon, and a tap then turns
        // shuffle off and shows the cross icon.
        controller.pause().stop().destroy();
        main = Launcher.start(folder.getRoot());
        service = Launcher.service;
        PlayerActivity again = play(0).get();
        assertTrue(playerOne().shuffleModeEnabled);
        assertEquals(R.drawable.ic_shuffle_black_48dp, shadowOf(again.shuffleButton.getDrawable()).getCreatedFromResId());
        assertEquals(1, playerOne().repeatMode);
        PlayerActivity reopened = play(1).get();
        assertEquals(R.drawable.ic_shuffle_black_48dp, shadowOf(reopened.shuffleButton.getDrawable()).getCreatedFromResId());
        reopened.findViewById(R.id.shuffle_button).performClick();
        idle();
        assertFalse(playerOne().shuffleModeEnabled);
        assertEquals(R.drawable.cross, shadowOf(reopened.shuffleButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theSleepTimerPausesAfterFifteenMinutesATap() {
        PlayerActivity player = play(0).get();
        playerOne().a(1);
        // Each tap adds fifteen minutes, so two taps give 30: playback is still running at 29
        // minutes and is paused after one more.
        player.findViewById(R.id.timerBtn).performClick();
        player.findViewById(R.id.timerBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertTrue(playerOne().d());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(playerOne().d());
    }

    @Test
    public void theNotificationShowsTheTrackAndItsActionsWork() throws Exception {
        play(1);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Bravo", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Neon Duo", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Pause", notification.actions[1].title);

        // Notification actions by index: 1 toggles play and pause, 2 moves to the next track, 0
        // moves to the previous one and 3 stops the service.
        sendAction(notification, 1);
        assertFalse(playerOne().d());
        assertEquals("Play", posted().actions[1].title);
        sendAction(posted(), 1);
        assertTrue(playerOne().d());
        sendAction(posted(), 2);
        assertEquals("Charlie", posted().extras.getString(Notification.EXTRA_TITLE));
        sendAction(posted(), 0);
        assertEquals("Bravo", posted().extras.getString(Notification.EXTRA_TITLE));
        sendAction(posted(), 3);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(playerOne().d());
        // Stopping saves the playing position 1, Bravo's index, under last_playing_position.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(service).getInt("last_playing_position", -1));
    }

    public Notification posted() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is the one the service keeps updating.
        return shadowOf(manager).getNotification(1);
    }

    /** Sends a notification action; the receiver hands it to the service as the system would start it. */
    public void sendAction(Notification notification, int action) throws Exception {
        // Robolectric only records started services, so the recorded intents are drained until the
        // media-button one appears. That intent is then passed to onStartCommand directly.
        notification.actions[action].actionIntent.send();
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started != null && !Intent.ACTION_MEDIA_BUTTON.equals(started.getAction()))
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service.onStartCommand(started, 0, 1);
        idle();
    }

    @Test
    public void focusLossPausesAndGainResumesOnlyThatAndHeadphonesPause() {
        play(0);
        // A transient loss pauses playback, and a gain resumes it.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(playerOne().d());
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(playerOne().d());

        // The noisy broadcast pauses through the media session. After that pause, a focus gain
        // leaves playback paused.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertFalse(playerOne().d());
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(playerOne().d());
    }

    @Test
    public void leavingThePlayerSavesTheQueueThatTheLauncherReopensAfterARestart() throws Exception {
        // Stopping the player saves the queue. The restarted main screen's player launcher then
        // reopens the saved three-track queue at Charlie, index 2.
        play(2).pause().stop();
        Launcher.host();
        MainActivity restarted = Launcher.start(null);
        restarted.findViewById(R.id.player_launcher).performClick();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(restarted).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(3, PlaybackQueue.getQueue().length());
        assertEquals("Charlie", title(player));
        assertEquals(2, playerOne().g());
    }

    @Test
    public void anUnreadableTrackGivesTheFileCorruptedToast() throws Exception {
        // Overwriting Bravo's file with three bytes makes it unreadable. The player still shows
        // the title from the queue, but it toasts File Corrupted and does not run.
        Files.write(folder.getRoot().toPath().resolve("2.mp3"), new byte[]{1, 2, 3});
        PlayerActivity player = play(1).get();
        assertEquals("File Corrupted", ShadowToast.getTextOfLatestToast());
        assertEquals("Bravo", title(player));
        assertFalse(playerOne().running());
    }
}
