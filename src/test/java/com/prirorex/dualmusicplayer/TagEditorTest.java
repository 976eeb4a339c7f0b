/*
 * Covers the tag editor: opening it from a track's row menu, loading title, artist, album, year
 * and genre into its fields, writing them back to the MP3 with jaudiotagger, and handling
 * unreadable files and a denied write permission. Most tests skip the main screen; they call
 * Launcher.host to reset state and grant storage permissions, then build TagEditorActivity
 * directly on a file path. The file on disk is then read again with jaudiotagger to check what was
 * saved.
 */
package com.prirorex.dualmusicplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.PopupMenu;

import app.equalizer.TagEditorActivity;
import app.equalizer.TrackListFragment;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TagEditorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The order is title, artist, album, year, genre; joining the result gives an empty string
     * only when all five fields are empty.
     */
    public static String[] fields(TagEditorActivity editor) {
        return new String[]{editor.titleView.getText().toString(), editor.artistView.getText().toString(),
                editor.albumView.getText().toString(), editor.yearView.getText().toString(), editor.genreView.getText().toString()};
    }

    /**
     * new Intent(String) sets the path as the intent's action, and the editor is expected to take
     * its file from there.
     */
    public static TagEditorActivity edit(String path) {
        return Robolectric.buildActivity(TagEditorActivity.class, new Intent(path)).setup().get();
    }

    @Test
    public void theRowMenuOpensTheEditorOnTheTracksTags() throws Exception {
        File file = Tracks.mp3(folder.getRoot(), "1", "Alpha", "Aurora Band", "First Album", 1);
        AudioFile audio = AudioFileIO.read(file);
        // Tracks.mp3 only writes title, artist and album, so year and genre are added here and
        // committed before the scan and the editor read the file.
        audio.getTag().setField(FieldKey.YEAR, "1999");
        audio.getTag().setField(FieldKey.GENRE, "Jazz");
        audio.commit();
        MainActivity main = Launcher.start(folder.getRoot());
        ((TrackListFragment) main.k().fragments.get(0)).songList.getChildAt(0).findViewById(R.id.item_context_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.track_edit_launcher));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The row menu starts the editor for a result, and the test expects request code 4.
        assertEquals(4, started.requestCode);

        TagEditorActivity editor = Robolectric.buildActivity(TagEditorActivity.class, started.intent).setup().get();
        assertEquals(file.getAbsolutePath(), editor.filePath);
        assertEquals("Alpha|Aurora Band|First Album|1999|Jazz", String.join("|", fields(editor)));
    }

    @Test
    public void savingWritesTheFieldsToTheOriginalFile() throws Exception {
        File file = Tracks.mp3(folder.getRoot(), "1", "Alpha", "Aurora Band", "First Album", 1);
        // host alone is enough here: the editor needs the granted storage permissions but no main
        // screen.
        Launcher.host();
        TagEditorActivity editor = edit(file.getAbsolutePath());
        editor.titleView.setText("Omega");
        editor.artistView.setText("Other Band");
        editor.albumView.setText("Last Album");
        editor.yearView.setText("2001");
        editor.genreView.setText("Rock");
        editor.findViewById(R.id.tag_save_button).performClick();
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());

        Tag tag = AudioFileIO.read(file).getTag();
        // The expected string holds "Other Band" twice because saving is expected to copy the
        // artist into ALBUM_ARTIST as well.
        assertEquals("Omega|Other Band|Other Band|Last Album|2001|Rock", String.join("|", tag.getFirst(FieldKey.TITLE), tag.getFirst(FieldKey.ARTIST),
                tag.getFirst(FieldKey.ALBUM_ARTIST), tag.getFirst(FieldKey.ALBUM), tag.getFirst(FieldKey.YEAR), tag.getFirst(FieldKey.GENRE)));
    }

    @Test
    public void aFileWithoutTagsOpensEmptyAndGetsTheSavedTags() throws Exception {
        // A null title makes Tracks.mp3 skip tagging, so the file has no tag to load and saving
        // must create one.
        File file = Tracks.mp3(folder.getRoot(), "1", null, null, null, 1);
        Launcher.host();
        TagEditorActivity editor = edit(file.getAbsolutePath());
        assertEquals("", String.join("", fields(editor)));
        editor.titleView.setText("Fresh");
        editor.findViewById(R.id.tag_save_button).performClick();
        assertEquals("Fresh", AudioFileIO.read(file).getTag().getFirst(FieldKey.TITLE));
    }

    @Test
    public void aPathThatCantBeReadLeavesTheFieldsEmptyAndSaveLeavesTheFile() throws Exception {
        Launcher.host();
        // A path with no file behind it opens with all five fields empty.
        assertEquals("", String.join("", fields(edit(folder.getRoot() + "/missing.mp3"))));
        File garbage = folder.newFile("garbage.mp3");
        // Four bytes that are not an MP3 frame, so jaudiotagger cannot read the file and the save
        // has to fail.
        Files.write(garbage.toPath(), new byte[]{1, 2, 3, 4});
        TagEditorActivity editor = edit(garbage.getAbsolutePath());
        assertEquals("", String.join("", fields(editor)));
        editor.titleView.setText("Fresh");
        editor.findViewById(R.id.tag_save_button).performClick();
        assertEquals("Save Failed!", ShadowToast.getTextOfLatestToast());
        // The failed save must leave the original bytes untouched.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(garbage.toPath()));
    }

    @Test
    public void withoutTheWritePermissionItAsksAndLoadsOnceGranted() throws Exception {
        File file = Tracks.mp3(folder.getRoot(), "1", "Alpha", "Aurora Band", "First Album", 1);
        Launcher.host();
        // Only the write permission is denied, after host granted both permissions.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TagEditorActivity editor = edit(file.getAbsolutePath());
        // The editor asks for the permission with request code 3 and loads nothing until it gets
        // an answer.
        assertEquals(3, shadowOf(editor).getLastRequestedPermission().requestCode);
        assertEquals("", editor.titleView.getText().toString());
        // Simulates the user granting it; the editor is expected to load the tags at this point.
        editor.onRequestPermissionsResult(3, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Alpha", editor.titleView.getText().toString());
    }
}
