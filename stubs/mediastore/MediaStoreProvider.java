package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the phone's media store (authority "media"), backed by SQLite: it serves
 * MediaStore.Audio.Media.EXTERNAL_CONTENT_URI and MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
 * and runs the projection, selection and sort order that it is given as SQL.
 */
public class MediaStoreProvider extends ContentProvider {
    public SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        // Held in memory, so rows vanish with the process, unlike the device's persistent media
        // store.
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, artist_id INTEGER,"
                + " album TEXT, album_id INTEGER, duration INTEGER, _data TEXT, _display_name TEXT, is_music INTEGER)");
        database.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT, artist TEXT, album_art TEXT)");
        return true;
    }

    /** The table of a uri: its last segment, "media" or "albums". */
    public static String table(Uri uri) {
        // A uri ending in a row id, as insert returns, throws here; Android's media store serves
        // that row.
        String table = uri.getLastPathSegment();
        if (!"media".equals(table) && !"albums".equals(table))
            throw new IllegalArgumentException("Unknown uri " + uri);
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database.insertOrThrow(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/audio";
    }
}
