package app.equalizer;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import c.c.b.a.H;
import c.c.b.a.i_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background helpers: turn a cursor's rows into the lists that the adapters show, render a
 * drawable into a bitmap, and make a player.
 */
public class UtilClass {

    /** Tracks: cached as the view model's tracks. */
    public static void showTracks(Cursor cursor, ListItemMarker marker) {
        // The marker must be a SongDisplayAdapter; anything else throws ClassCastException here.
        SongDisplayAdapter adapter = (SongDisplayAdapter) marker;
        // PlaylistActivity calls this on its own thread, so the adapter is filled from that thread
        // too.
        JSONArray tracks = rows(cursor);
        // Only the tracks path allows a missing view model; the artists and albums paths below
        // need one.
        if (adapter.viewModel != null)
            adapter.viewModel.setTracks(tracks);
        adapter.setSongs(tracks);
    }

    /** Artists: cached as the view model's artists. */
    public static void showArtists(Cursor cursor, ListItemMarker marker) {
        SongDisplayAdapter adapter = (SongDisplayAdapter) marker;
        JSONArray artists = rows(cursor);
        adapter.viewModel.setArtists(artists);
        adapter.setSongs(artists);
    }

    /** Albums: cached as the view model's albums. */
    public static void showAlbums(Cursor cursor, ListItemMarker marker) {
        SongDisplayAdapter adapter = (SongDisplayAdapter) marker;
        JSONArray albums = rows(cursor);
        adapter.viewModel.setAlbums(albums);
        adapter.setSongs(albums);
    }

    /** One JSON object per row, keyed by column name; a null column is left out. Closes the cursor. */
    public static JSONArray rows(Cursor cursor) {
        JSONArray rows = new JSONArray();
        try {
            // Reads from the cursor's current position onward; an empty cursor gives an empty
            // array.
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int column = 0; column < cursor.getColumnCount(); column++)
                    row.put(cursor.getColumnName(column), cursor.getString(column));
                rows.put(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** Renders the drawable at its bounds into a bitmap and hands it to the callback. */
    public static void renderBitmap(Context context, Drawable drawable, BitmapCallback callback) {
        Rect bounds = drawable.getBounds();
        // createBitmap rejects a zero side, so each side is at least 1; empty bounds give a 1x1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bounds.width()), Math.max(1, bounds.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts drawing so bounds starting at (10, 20) land at the bitmap's top-left corner
        // instead of off it.
        canvas.translate(-bounds.left, -bounds.top);
        drawable.draw(canvas);
        // The callback runs on the calling thread before this method returns.
        callback.onBitmapResult(bitmap);
    }

    /** A new player. */
    public static i_2 newPlayer(Context context) {
        return new H(context);
    }
}
