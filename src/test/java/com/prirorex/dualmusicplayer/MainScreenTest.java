/*
 * Checks the main screen both when the storage permission is held and when it is first denied.
 * With tracks present, it checks the toolbar, the four tab labels and the titles tab sorted by
 * title. Without the permission, the activity is expected to request it and leave the pager empty
 * until the grant callback arrives.
 */
package com.prirorex.dualmusicplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import app.equalizer.TrackListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mainScreenShowsToolbarTabsAndTitlesSortedByTitle() throws Exception {
        Tracks.mp3(folder.getRoot(), "one", "Zebra Song", "Artist A", "Album A", 2);
        Tracks.mp3(folder.getRoot(), "two", "Apple Song", "Artist B", "Album B", 2);
        MainActivity main = Launcher.start(folder.getRoot());

        assertNotNull(main.getActionBar());
        ViewGroup tabs = main.findViewById(R.id.viewpagertab);
        String[] titles = new String[tabs.getChildCount()];
        for (int tab = 0; tab < titles.length; tab++)
            titles[tab] = ((TextView) tabs.getChildAt(tab)).getText().toString();
        assertArrayEquals(new String[]{"Titles", "Artists", "Albums", "Playlists"}, titles);
        // Apple Song comes first even though it was created second, which shows the list is sorted
        // by title rather than by file order.
        assertArrayEquals(new String[]{"Apple Song | Artist B | Album B", "Zebra Song | Artist A | Album A"},
                Launcher.rows(((TrackListFragment) main.k().fragments.get(0)).songList));
    }

    @Test
    public void withoutThePermissionItAsksAndShowsTheListsOnceGranted() throws Exception {
        Launcher.host();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.music_list_pager);
        // The grant below is delivered with this same request code, 2.
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(0, pager.getChildCount());

        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting the permission creates one page per tab, four in all.
        assertEquals(4, pager.getChildCount());
    }
}
