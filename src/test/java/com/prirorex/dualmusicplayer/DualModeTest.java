/*
 * Exercises dual mode end to end on three generated tracks with lengths 10, 8 and 3, which the
 * titles tab lists as Long, Short and Tiny in rows 0 to 2. pick presses a row's menu button and
 * chooses track selection, and two different picks start the player. startedPlayer builds the
 * player from the intent the main screen launched, then idles the main looper so queued playback
 * work runs. Assertions read the service's two players and the speed and pitch dialog opened from
 * the queue view.
 */
package com.prirorex.dualmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import app.equalizer.PlaybackQueue;
import app.equalizer.ThemedActivity;
import app.equalizer.TrackListFragment;

import c.c.b.a.H;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class DualModeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public MainActivity main;
    public TrackListFragment titles;

    @Before
    public void startWithTracksOfTwoLengths() throws Exception {
        // The last argument sets each track's length. The speed checks below depend on the 10 to 8
        // ratio.
        Tracks.mp3(folder.getRoot(), "1", "Long", "Aurora Band", "First Album", 10);
        Tracks.mp3(folder.getRoot(), "2", "Short", "Neon Duo", "Second Album", 8);
        Tracks.mp3(folder.getRoot(), "3", "Tiny", "Neon Duo", "Second Album", 3);
        main = Launcher.start(folder.getRoot());
        // The first page of the main pager is the titles list.
        titles = (TrackListFragment) main.k().fragments.get(0);
    }

    public void pick(int row) {
        // Robolectric's latest popup is the one this click opened, so the menu item must be read
        // before any other popup is shown.
        titles.songList.getChildAt(row).findViewById(R.id.item_context_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.track_selection));
    }

    public PlayerActivity playDual(int first, int second) {
        pick(first);
        pick(second);
        return startedPlayer();
    }

    public PlayerActivity tap(int row) {
        ListsTest.tapTitle(titles.songList, row);
        return startedPlayer();
    }

    public PlayerActivity startedPlayer() {
        // This consumes the intent the main activity last started, so each pick pair or tap needs
        // its own call.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        PlaybackTest.idle();
        return player;
    }

    public static ViewGroup dialog() {
        return (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    public static H player(int number) {
        // Number 1 maps to playerOne, and any other number maps to playerTwo.
        return (H) (number == 1 ? Launcher.service.playerOne : Launcher.service.playerTwo);
    }

    @Test
    public void pickingATrackMarksItAndTheButtonOrSamePickCancels() {
        // After one pick the title takes the theme colour and the deselect button shows, but no
        // player starts yet.
        pick(1);
        TextView title = titles.songList.getChildAt(1).findViewById(R.id.title_text);
        assertEquals(ThemedActivity.getThemeCode(), title.getCurrentTextColor());
        assertEquals(View.VISIBLE, titles.deselectButton.getVisibility());
        titles.deselectButton.performClick();
        assertEquals(0xFFFFFFFF, title.getCurrentTextColor());
        assertEquals(View.INVISIBLE, titles.deselectButton.getVisibility());
        assertFalse(PlaybackQueue.isDualMode());

        // Picking the same row twice cancels the pick instead of starting dual mode, so no
        // activity is started.
        pick(1);
        pick(1);
        assertFalse(PlaybackQueue.isDualMode());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void twoPicksPlayBothTracksWithSyncedSpeeds() {
        PlayerActivity player = playDual(0, 1);
        assertEquals("Long + Short", PlaybackTest.title(player));
        assertEquals(0, player(1).g());
        assertEquals("2.mp3", player(2).windows.get(0).getLastPathSegment());
        // Long, at 10, keeps speed 1, while Short, at 8, is expected at 8 / 10 = 0.8 within 0.02.
        assertEquals(1f, player(1).b().b, 0.001);
        assertEquals(0.8f, player(2).b().b, 0.02);
        assertTrue(player(1).d() && player(2).d());
        Notification notification = shadowOf(Launcher.service).getLastForegroundNotification();
        assertEquals("Dual Mode", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void noSyncWhenTheShorterWouldPlayAtSeventyPercentOrLess() {
        // Tiny against Long gives 3 / 10 = 0.3, at or below the seventy percent limit in the test
        // name, so both players stay at speed 1.
        playDual(2, 0);
        assertEquals(1f, player(1).b().b, 0.001);
        assertEquals(1f, player(2).b().b, 0.001);
    }

    @Test
    public void pauseActsOnBothAndNextLeavesDualMode() {
        PlayerActivity player = playDual(0, 1);
        player.findViewById(R.id.playeractivity_playpause_btn).performClick();
        PlaybackTest.idle();
        assertFalse(player(1).d() || player(2).d());
        player.findViewById(R.id.playeractivity_playpause_btn).performClick();
        PlaybackTest.idle();
        assertTrue(player(1).d() && player(2).d());

        // Next leaves dual mode and plays the following single track. It resets player two's speed
        // to 1 and leaves that player unprepared.
        player.findViewById(R.id.playeractivity_next_btn).performClick();
        PlaybackTest.idle();
        assertFalse(PlaybackQueue.isDualMode());
        assertEquals("Short", PlaybackTest.title(player));
        assertEquals(1f, player(2).b().b, 0.001);
        assertFalse(player(2).prepared);
    }

    @Test
    public void aSecondPairSharingATrackPlaysAndATapOnOneOfItPlaysItAlone() {
        // The first pair puts Short on player one. Repicking in the other order must reassign the
        // speeds so that player two, now on Short, runs at 0.8.
        playDual(1, 0);
        playDual(0, 1);
        assertEquals(1f, player(1).b().b, 0.001);
        assertEquals(0.8f, player(2).b().b, 0.02);
        // Short is now paired with a new partner: 3 / 8 = 0.375 is under the limit, so both
        // players run at 1, and player two loads 3.mp3.
        PlayerActivity player = playDual(1, 2);
        assertEquals("Short + Tiny", PlaybackTest.title(player));
        assertEquals(1f, player(1).b().b, 0.001);
        assertEquals(1f, player(2).b().b, 0.001);
        assertEquals(1, player(1).g());
        assertEquals("3.mp3", player(2).windows.get(0).getLastPathSegment());
        NotificationManager notifications = (NotificationManager) Launcher.service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification shows the second track's title as its subtext.
        assertEquals("Tiny", shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());

        // A plain tap ends dual mode, clears secondIndex and leaves only player one running. A
        // pause after that stops everything.
        player = tap(2);
        assertFalse(PlaybackQueue.isDualMode());
        assertEquals(-1, PlaybackQueue.secondIndex);
        assertEquals("Tiny", PlaybackTest.title(player));
        assertTrue(player(1).running());
        assertFalse(player(2).running());
        player.findViewById(R.id.playeractivity_playpause_btn).performClick();
        PlaybackTest.idle();
        assertFalse(player(1).running() || player(2).running());
    }

    @Test
    public void aSingleTapAfterwardsPlaysAtNormalSpeedAndKeepsASpeedSetThen() {
        // Short was picked first, so it sits on player one at 0.8.
        playDual(1, 0);
        assertEquals(0.8f, player(1).b().b, 0.02);
        PlayerActivity player = tap(2);
        // The single play after dual mode goes back to speed 1.
        assertEquals(1f, player(1).b().b, 0.001);

        player.findViewById(R.id.play_queue_view).performClick();
        // Dialog child 1 is player one's speed bar, and progress 15 means 1.5. The later tap must
        // keep that speed instead of resetting it.
        move(dialog(), 1, 15);
        tap(0);
        assertEquals(1.5f, player(1).b().b, 0.001);
    }

    @Test
    public void thePlayerTwoPitchBarOpensAtThePitch() {
        PlayerActivity player = playDual(0, 1);
        player.findViewById(R.id.play_queue_view).performClick();
        // Child 5 is player two's pitch bar. Its value of 13 must survive a pause and reappear as
        // the bar's progress when the dialog reopens.
        move(dialog(), 5, 13);
        player.findViewById(R.id.playeractivity_playpause_btn).performClick();
        PlaybackTest.idle();
        player.findViewById(R.id.play_queue_view).performClick();
        assertEquals(13, ((SeekBar) dialog().getChildAt(5)).getProgress());
    }

    @Test
    public void aFocusLossPausesBothPlayersAndTheGainResumesBoth() {
        playDual(0, 1);
        // A transient loss pauses both players, and a gain resumes both.
        Launcher.service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player(1).d() || player(2).d());
        Launcher.service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player(1).d() && player(2).d());
    }

    @Test
    public void theDialogsBarsSetTheSpeedAndPitchOfThePlayerTheyName() {
        PlayerActivity player = playDual(0, 1);
        player.findViewById(R.id.play_queue_view).performClick();
        ViewGroup content = dialog();
        // The dialog holds eight children in label and bar pairs. Children 1 and 7 are the two
        // speed bars, whose progress is ten times the speed, so 10 and 8 match speeds 1 and 0.8.
        assertEquals(8, content.getChildCount());
        SeekBar speedOne = (SeekBar) content.getChildAt(1);
        SeekBar speedTwo = (SeekBar) content.getChildAt(7);
        assertEquals(10, speedOne.getProgress());
        assertEquals(8, speedTwo.getProgress());
        assertEquals("Player 2 speed: 0.8", ((TextView) content.getChildAt(6)).getText().toString());

        // Bar 3 sets player one's pitch to 0.9, bar 1 sets its speed to 1.5 and bar 5 sets player
        // two's pitch to 1.2. Each bar touches only the player it names.
        move(content, 3, 9);
        move(content, 1, 15);
        move(content, 5, 12);
        assertEquals(1.5f, player(1).b().b, 0.001);
        assertEquals(1.2f, player(2).b().c, 0.001);
        assertEquals(0.8f, player(2).b().b, 0.02);
        assertEquals(0.9f, player(1).b().c, 0.001);
        assertEquals("Player 2 pitch: 1.2", ((TextView) content.getChildAt(4)).getText().toString());

        player.findViewById(R.id.playeractivity_playpause_btn).performClick();
        PlaybackTest.idle();
        // After a pause, the controller's extras carry player two's pitch under player_two_pitch.
        assertEquals(1.2f, player.mediaController.b().getExtras().getFloat("player_two_pitch"), 0.001);
        // Moving player two's speed bar to 5 sets its speed to 0.5 and leaves its pitch at 1.2.
        move(content, 7, 5);
        assertEquals(0.5f, player(2).b().b, 0.001);
        assertEquals(1.2f, player(2).b().c, 0.001);
    }

    public static void move(ViewGroup content, int child, int progress) {
        SeekBar bar = (SeekBar) content.getChildAt(child);
        bar.setProgress(progress);
        // setProgress reports the change as not from the user, so the listener is called again
        // with fromUser true. The looper is then idled to apply the change.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
        PlaybackTest.idle();
    }
}
