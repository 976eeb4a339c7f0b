/*
 * Creates four tracks by two artists on two albums and stores two playlists in preferences before
 * the main screen starts. It then checks the artists, albums and playlists tabs, the search
 * activity and the screens opened from each tab. Lists load off the main thread, so open and
 * search idle until the adapter's songs are set before reading rows. Tapping a title on any of
 * these lists puts that list into PlaybackQueue and starts the player.
 */
package com.prirorex.dualmusicplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Toolbar;
import android.view.ViewGroup;

import app.equalizer.PlaybackQueue;
import app.equalizer.TrackListFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public MainActivity main;

    @Before
    public void startWithTwoArtistsAndAlbums() throws Exception {
        Tracks.mp3(folder.getRoot(), "1", "Morning Light", "Aurora Band", "First Album", 2);
        Tracks.mp3(folder.getRoot(), "2", "Blue River", "Aurora Band", "First Album", 2);
        Tracks.mp3(folder.getRoot(), "3", "City Nights", "Neon Duo", "Second Album", 2);
        Tracks.mp3(folder.getRoot(), "4", "O'Brien's Blues", "Neon Duo", "Second Album", 2);
        // play_names gives the order of the playlists tab. playlists maps each name to its tracks:
        // Favourites is empty, and Road holds City Nights, whose _data points at the generated
        // file.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("play_names", "[\"Favourites\",\"Road\"]")
                .putString("playlists", "{\"Favourites\":[],\"Road\":[{\"title\":\"City Nights\",\"_id\":\"3\","
                        + "\"artist\":\"Neon Duo\",\"album\":\"Second Album\",\"album_id\":\"2\",\"duration\":\"2000\","
                        + "\"_data\":\"" + folder.getRoot() + "/3.mp3\"}]}").apply();
        main = Launcher.start(folder.getRoot());
    }

    public TrackListFragment tab(int position) {
        return (TrackListFragment) main.k().fragments.get(position);
    }

    /**
     * The title text is the row's click target. Other test classes share this helper.
     */
    public static void tapTitle(ViewGroup list, int row) {
        list.getChildAt(row).findViewById(R.id.title_text).performClick();
    }

    @Test
    public void artistsAndAlbumsTabsListEachOnceInGrids() {
        // The four tracks collapse to one row per artist and one row per album, each shown in a
        // two-column grid.
        assertArrayEquals(new String[]{"Aurora Band", "Neon Duo"}, Launcher.rows(tab(1).songList));
        assertArrayEquals(new String[]{"First Album | Aurora Band", "Second Album | Neon Duo"}, Launcher.rows(tab(2).songList));
        assertEquals(2, tab(1).songList.getColumnCount());
        assertEquals(2, tab(2).songList.getColumnCount());
    }

    @Test
    public void playlistsTabListsTheSavedNames() {
        assertArrayEquals(new String[]{"Favourites", "Road"}, Launcher.rows(tab(3).songList));
    }

    @Test
    public void searchMatchesTitleArtistAlbumAndFileNameAndTakesQuotes() throws Exception {
        // Matches are case-insensitive and partial: blue riv finds Blue River by its title, neon
        // finds tracks by their artist and first finds tracks by their album.
        assertArrayEquals(new String[]{"Blue River | Aurora Band | First Album"}, search("blue riv"));
        assertArrayEquals(new String[]{"City Nights | Neon Duo | Second Album", "O'Brien's Blues | Neon Duo | Second Album"}, search("neon"));
        assertArrayEquals(new String[]{"Blue River | Aurora Band | First Album", "Morning Light | Aurora Band | First Album"}, search("first"));
        // 3.mp matches only a file path, otto matches nothing, and o'brien checks a query that
        // holds a single quote.
        assertArrayEquals(new String[]{"City Nights | Neon Duo | Second Album"}, search("3.mp"));
        assertArrayEquals(new String[0], search("otto"));
        assertArrayEquals(new String[]{"O'Brien's Blues | Neon Duo | Second Album"}, search("o'brien"));

        // results holds the fragment from the last search, so this tap plays the o'brien result
        // list.
        tapTitle(results.songList, 0);
        assertEquals(PlayerActivity.class.getName(), shadowOf(results.c()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(results.adapter.songs, PlaybackQueue.getQueue());
    }

    public TrackListFragment results;

    /** Types the query into the toolbar's search view and submits it. */
    public String[] search(String query) throws Exception {
        // The search view sits in the toolbar's menu. Submitting it fires an ACTION_SEARCH intent,
        // which is then built into SearchTracksActivity by hand.
        SearchView searchView = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.app_bar_search).getActionView();
        searchView.setIconified(false);
        searchView.setQuery(query, true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        SearchTracksActivity activity = Robolectric.buildActivity(SearchTracksActivity.class, intent).setup().get();
        results = (TrackListFragment) activity.k().fragments.get(0);
        // Results load off the main thread, so rows are read only once the adapter has songs.
        Launcher.idleUntil(() -> results.adapter.songs != null);
        return Launcher.rows(results.songList);
    }

    @Test
    public void artistAlbumAndPlaylistScreensListExactlyTheirTracks() throws Exception {
        // Artists row 1 is Neon Duo, albums row 0 is First Album, and playlists row 1 is Road with
        // its one saved track.
        assertArrayEquals(new String[]{"City Nights | Neon Duo | Second Album", "O'Brien's Blues | Neon Duo | Second Album"},
                Launcher.rows(open(1, 1).findViewById(R.id.song_list)));
        assertArrayEquals(new String[]{"Blue River | Aurora Band | First Album", "Morning Light | Aurora Band | First Album"},
                Launcher.rows(open(2, 0).findViewById(R.id.song_list)));
        assertArrayEquals(new String[]{"City Nights | Neon Duo | Second Album"},
                Launcher.rows(open(3, 1).findViewById(R.id.song_list)));
        // After these screens open, the main screen's player launcher is expected to be visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.player_launcher).getVisibility());
    }

    public PlaylistActivity open(int tab, int row) throws Exception {
        tapTitle(tab(tab).songList, row);
        // The screen is built from the intent that the tab tap started, which carries the launch
        // code and the selection.
        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Launcher.idleUntil(() -> screen.adapter.songs != null);
        return screen;
    }

    @Test
    public void aTrackOnAnArtistScreenPlaysThatList() throws Exception {
        // Aurora Band's tracks sort as Blue River then Morning Light, so tapping row 1 gives index
        // 1 and Morning Light at that queue position.
        PlaylistActivity screen = open(1, 0);
        tapTitle(screen.findViewById(R.id.song_list), 1);
        assertEquals(PlayerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(screen.adapter.songs, PlaybackQueue.getQueue());
        assertEquals(1, PlaybackQueue.currentIndex);
        assertEquals("Morning Light", PlaybackQueue.getQueue().getJSONObject(1).getString("title"));
    }
}
