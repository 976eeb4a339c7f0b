package com.prirorex.dualmusicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.equalizer.PlaybackQueue;
import app.equalizer.ThemedActivity;
import app.equalizer.TrackListFragment;

import mediastore.MediaStoreProvider;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The app's start, with Robolectric as the phone. It does the host's part (storage permissions
 * granted, the media store, binding to DualAudioService reaching a created service), scans the
 * .mp3 files of the folder named by -Dmusic into the media store as the phone's media scanner
 * does, opens MainActivity, prints the rows of its Titles tab and saves a screenshot to
 * -Dscreenshot (target/screenshot.png by default):
 *
 * <pre>mvn test -Dtest=Launcher -Dmusic=/path/to/folder</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /** The service that binding to DualAudioService reaches. */
    public static DualAudioService service;

    /**
     * Run by hand with -Dmusic; without it the media store stays empty and only the screenshot is
     * useful.
     */
    @Test
    public void start() throws Exception {
        String folder = System.getProperty("music");
        MainActivity main = start(folder == null ? null : new File(folder));
        for (String row : rows(((TrackListFragment) main.k().fragments.get(0)).songList))
            System.out.println(row);
        File png = new File(System.getProperty("screenshot", "target/screenshot.png"));
        screenshot(main, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Does the host's part, fills the media store from the folder (none: empty) and opens the main screen with its lists loaded. */
    public static MainActivity start(File folder) throws Exception {
        host();
        if (folder != null)
            scan(folder);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fragment counts as loaded once its adapter has songs or its loadKey is 6; all four
        // tabs must be.
        idleUntil(() -> main.k().fragments.stream().allMatch(fragment ->
                ((TrackListFragment) fragment).adapter.songs != null || ((TrackListFragment) fragment).loadKey == 6));
        return main;
    }

    /**
     * The host's part of a phone: a fresh process, storage permissions granted, the media store,
     * and binding to DualAudioService reaching a created service, which it returns.
     */
    public static DualAudioService host() {
        // Static queue state and the shared background survive from one test to the next in the
        // same JVM, so each start resets them.
        PlaybackQueue.setQueue(null);
        PlaybackQueue.currentIndex = -1;
        PlaybackQueue.secondIndex = -1;
        PlaybackQueue.setDualMode(false);
        ThemedActivity.backgroundDrawable = null;
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        service = Robolectric.setupService(DualAudioService.class);
        ComponentName name = new ComponentName(application, DualAudioService.class);
        // Makes the app's bindService to DualAudioService connect to this service's binder.
        shadowOf(application).setComponentNameAndServiceForBindService(name, service.onBind(new Intent().setComponent(name)));
        return service;
    }

    /**
     * Adds the folder's .mp3 files to the media store: title (else the file name), artist, album,
     * duration and path from their tags, with one id per artist and per album, and the album's
     * embedded art saved as its album_art.
     */
    public static void scan(File folder) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Map<String, Long> artistIds = new HashMap<>();
        Map<String, Long> albumIds = new HashMap<>();
        // listFiles returns null for a path that is not a readable directory, so the folder must
        // exist.
        File[] files = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(".mp3"));
        // Sorting fixes the insertion order, so ids and list order are the same on every run.
        Arrays.sort(files);
        for (File file : files) {
            AudioFile audio = AudioFileIO.read(file);
            Tag tag = audio.getTagOrCreateDefault();
            // Drops ".mp3"; the filter ignores case, so ".MP3" is also four characters.
            String name = file.getName().substring(0, file.getName().length() - 4);
            String artist = tag.getFirst(FieldKey.ARTIST).isEmpty() ? "<unknown>" : tag.getFirst(FieldKey.ARTIST);
            String album = tag.getFirst(FieldKey.ALBUM).isEmpty() ? folder.getName() : tag.getFirst(FieldKey.ALBUM);
            // Ids start at 1 and follow first appearance: the first artist seen gets 1, the next
            // new one 2.
            long artistId = artistIds.computeIfAbsent(artist, key -> artistIds.size() + 1L);
            // Only the first file of an album writes the album row, so its artist and art are the
            // album's.
            if (!albumIds.containsKey(album)) {
                albumIds.put(album, albumIds.size() + 1L);
                ContentValues albumRow = new ContentValues();
                albumRow.put("_id", albumIds.get(album));
                albumRow.put("album", album);
                albumRow.put("artist", artist);
                Artwork artwork = tag.getFirstArtwork();
                if (artwork != null) {
                    File art = new File(application.getCacheDir(), "albumart" + albumIds.get(album));
                    Files.write(art.toPath(), artwork.getBinaryData());
                    albumRow.put("album_art", art.getAbsolutePath());
                }
                application.getContentResolver().insert(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumRow);
            }
            ContentValues row = new ContentValues();
            row.put("title", tag.getFirst(FieldKey.TITLE).isEmpty() ? name : tag.getFirst(FieldKey.TITLE));
            row.put("artist", artist);
            row.put("artist_id", artistId);
            row.put("album", album);
            row.put("album_id", albumIds.get(album));
            // Precise seconds become whole milliseconds, truncated: 0.993 s gives 993.
            row.put("duration", (long) (audio.getAudioHeader().getPreciseTrackLength() * 1000));
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", file.getName());
            row.put("is_music", 1);
            application.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    /** Runs the main looper until the condition holds, giving background loads time to finish. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int tries = 0; tries < 1000; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // One more idle runs what the finished load posted, such as list updates.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            // 1000 tries of at least 10 ms each gives up after roughly ten seconds.
            Thread.sleep(10);
        }
        throw new AssertionError("Timed out");
    }

    /** The rows that a list shows: title, artist and album. */
    public static String[] rows(ViewGroup list) {
        String[] rows = new String[list.getChildCount()];
        for (int index = 0; index < rows.length; index++) {
            View row = list.getChildAt(index);
            // Trailing separators are stripped, so a row without artist and album reads just its
            // title, like "Road".
            rows[index] = String.join(" | ", text(row, R.id.title_text), text(row, R.id.title_artist), text(row, R.id.title_album)).replaceAll("( \\| )+$", "");
        }
        return rows;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** What the activity's window shows, saved as a PNG file unless the file is null. */
    public static Bitmap screenshot(Activity activity, File png) throws IOException {
        // Runs pending layout and draw work first, so the decor view has its size and current
        // contents.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        if (png != null) {
            // getAbsoluteFile gives a bare file name a parent directory to create.
            png.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return bitmap;
    }
}
