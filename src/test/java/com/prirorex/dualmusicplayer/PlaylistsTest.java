/*
 * Drives the playlist feature end to end through a MainActivity built by Launcher.start on two
 * tagged tracks, Alpha on row 0 and Bravo on row 1 of the Titles tab. Tracks go in through a row's
 * context menu and the add-to-playlist dialogs. The result is checked in two default preferences:
 * "playlists", a JSON object mapping each name to an array of track objects, and "play_names", a
 * JSON array of the names in order. The later tests restart the activity so that the playlists tab
 * (fragment 3) reloads from those preferences, then open or delete its rows.
 */
package com.prirorex.dualmusicplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import app.equalizer.TrackListFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public MainActivity main;
    /**
     * The application's default preferences, the same store the app writes to; every assertion
     * reads the playlists back from here instead of from the views.
     */
    public SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void startWithTwoTracks() throws Exception {
        // The file names 1 and 2 fix Launcher.scan's sorted order, and the tests expect Alpha on
        // row 0 and Bravo on row 1.
        Tracks.mp3(folder.getRoot(), "1", "Alpha", "Aurora Band", "First Album", 1);
        Tracks.mp3(folder.getRoot(), "2", "Bravo", "Neon Duo", "Second Album", 1);
        main = Launcher.start(folder.getRoot());
    }

    /**
     * The tab indexes main.k().fragments, and row is a child index of the visible list, not an
     * adapter position; the popup returned is whichever one the row's context button opened last.
     */
    public PopupMenu menu(int tab, int row) {
        ((TrackListFragment) main.k().fragments.get(tab)).songList.getChildAt(row).findViewById(R.id.item_context_button).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * Calls the popup's listener directly with the item found by id, so the item is dispatched
     * even if it is hidden in the menu.
     */
    public static void choose(PopupMenu popup, int item) {
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /**
     * Leaves Favourites holding Alpha and a new playlist Road holding Bravo; every test below
     * starts from this state.
     */
    public void addToFavouritesAndToANewPlaylist() {
        choose(menu(0, 0), R.id.add_to_playlist);
        ListView names = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Favourites is offered at position 0 before any playlist has been created.
        assertEquals("Favourites", names.getAdapter().getItem(0));
        names.performItemClick(null, 0, 0);
        assertEquals("Track added", ShadowToast.getTextOfLatestToast());

        addToANewPlaylist(1, "Road");
    }

    /**
     * The chooser's positive button opens a second dialog for the name, so the looper must idle
     * before getLatestAlertDialog can return that dialog rather than the chooser.
     */
    public void addToANewPlaylist(int row, String name) {
        choose(menu(0, row), R.id.add_to_playlist);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PlaybackTest.idle();
        AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(create).getView()).setText(name);
        create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling again lets the app store the track under the typed name before the caller reads
        // the preferences.
        PlaybackTest.idle();
    }

    @Test
    public void songsAddedToFavouritesAndANewPlaylistAreStoredThere() throws Exception {
        addToFavouritesAndToANewPlaylist();
        JSONObject playlists = new JSONObject(preferences.getString("playlists", null));
        assertEquals("Alpha", playlists.getJSONArray("Favourites").getJSONObject(0).getString("title"));
        assertEquals("Bravo", playlists.getJSONArray("Road").getJSONObject(0).getString("title"));
        // Names are kept in creation order, with Favourites first.
        assertEquals("[\"Favourites\",\"Road\"]", preferences.getString("play_names", null));

        // Giving "Road" again through the new-playlist path appends Alpha after Bravo in the
        // existing list, and play_names gets no duplicate entry.
        addToANewPlaylist(0, "Road");
        playlists = new JSONObject(preferences.getString("playlists", null));
        assertEquals("Alpha", playlists.getJSONArray("Road").getJSONObject(1).getString("title"));
        assertEquals("Bravo", playlists.getJSONArray("Road").getJSONObject(0).getString("title"));
        assertEquals("[\"Favourites\",\"Road\"]", preferences.getString("play_names", null));
    }

    @Test
    public void thePlaylistsTabListsThemAndOneOpensOnItsSongs() throws Exception {
        addToFavouritesAndToANewPlaylist();
        // A fresh start makes the playlists tab load the names saved by the steps above.
        main = Launcher.start(folder.getRoot());
        TrackListFragment playlistsTab = (TrackListFragment) main.k().fragments.get(3);
        assertArrayEquals(new String[]{"Favourites", "Road"}, Launcher.rows(playlistsTab.songList));
        // Row 1 is Road; the tap starts PlaylistActivity, which is built here from the intent the
        // tap recorded.
        ListsTest.tapTitle(playlistsTab.songList, 1);
        PlaylistActivity road = Robolectric.buildActivity(PlaylistActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertArrayEquals(new String[]{"Bravo | Neon Duo | Second Album"}, Launcher.rows(road.findViewById(R.id.song_list)));
    }

    @Test
    public void deletingAPlaylistRemovesItFromTheTabAndBothPreferences() throws Exception {
        addToFavouritesAndToANewPlaylist();
        main = Launcher.start(folder.getRoot());
        // Row 0 of the playlists tab is Favourites; its menu shows delete but hides the three
        // track actions.
        PopupMenu popup = menu(3, 0);
        assertTrue(popup.getMenu().findItem(R.id.delete_playlist).isVisible());
        assertFalse(popup.getMenu().findItem(R.id.add_to_playlist).isVisible() || popup.getMenu().findItem(R.id.track_selection).isVisible()
                || popup.getMenu().findItem(R.id.track_edit_launcher).isVisible());
        choose(popup, R.id.delete_playlist);
        // Idling lets the tab redraw its rows after the delete.
        PlaybackTest.idle();

        assertArrayEquals(new String[]{"Road"}, Launcher.rows(((TrackListFragment) main.k().fragments.get(3)).songList));
        assertEquals("[\"Road\"]", preferences.getString("play_names", null));
        assertFalse(new JSONObject(preferences.getString("playlists", null)).has("Favourites"));
    }

    /**
     * With Favourites, Road and Third saved, deleting row 0 moves Road to row 0; opening row 0
     * must show Road's track, and a second delete of row 0 must remove Road, leaving only Third.
     */
    @Test
    public void afterADeleteEachRowOpensAndDeletesItsOwnPlaylist() throws Exception {
        addToFavouritesAndToANewPlaylist();
        addToANewPlaylist(0, "Third");
        main = Launcher.start(folder.getRoot());
        choose(menu(3, 0), R.id.delete_playlist);
        PlaybackTest.idle();
        ListsTest.tapTitle(((TrackListFragment) main.k().fragments.get(3)).songList, 0);
        PlaylistActivity road = Robolectric.buildActivity(PlaylistActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertArrayEquals(new String[]{"Bravo | Neon Duo | Second Album"}, Launcher.rows(road.findViewById(R.id.song_list)));

        choose(menu(3, 0), R.id.delete_playlist);
        // Checked without idling, so the name list is expected to be written before choose
        // returns.
        assertEquals("[\"Third\"]", preferences.getString("play_names", null));
    }
}
