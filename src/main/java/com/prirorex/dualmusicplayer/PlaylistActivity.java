/*
 * Lists one group of tracks and turns a tap into a single-track play of that list. onCreate builds
 * the toolbar and a fast-scroll list, then fills the adapter in one of two ways: from the saved
 * playlists JSON on the main thread, or, for any other launch code, from a media-store query run
 * on a background thread through UtilClass.showTracks. onPlay copies the adapter's current songs
 * into PlaybackQueue before it starts the player, so the player screen reads the queue this screen
 * set.
 */
package com.prirorex.dualmusicplayer;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import app.equalizer.PlaybackQueue;
import app.equalizer.SongDisplayAdapter;
import app.equalizer.ThemedActivity;
import app.equalizer.UtilClass;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tracks of an artist (launch_code 3, selection its artist_id), an album (4, its _id) or a
 * saved playlist (7, its name). A tap on a track plays this list from that track.
 */
public class PlaylistActivity extends ThemedActivity implements SongDisplayAdapter.SongClickListener {
    /**
     * Public so that tests can wait until the background load has set its songs.
     */
    public SongDisplayAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title_key"));
        a(toolbar);
        ViewGroup container = findViewById(R.id.list_container);
        getLayoutInflater().inflate(R.layout.fragment_list, container);
        adapter = new SongDisplayAdapter(null, this);
        FastScrollRecyclerView songList = findViewById(R.id.song_list);
        songList.setAdapter(adapter);
        songList.setLayoutManager(new LinearLayoutManager(this));
        songList.setFastScrollEnabled(true);

        String selection = getIntent().getStringExtra("selection");
        int launchCode = getIntent().getIntExtra("launch_code", 0);
        // Only code 7 reads preferences. A name missing from the stored object throws
        // JSONException, which is printed and leaves the list unfilled.
        if (launchCode == 7) {
            try {
                String playlists = PreferenceManager.getDefaultSharedPreferences(this).getString("playlists", "{}");
                adapter.setSongs(new JSONObject(playlists).getJSONArray(selection));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Any code but 3 filters on album_id, so a missing launch_code (default 0) is treated
            // like an album. Rows come back sorted by title.
            Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"title", "_id", "artist", "album", "album_id", "duration", "_data"},
                    (launchCode == 3 ? "artist_id" : "album_id") + " = ?", new String[]{selection}, "title");
            // showTracks closes the cursor when it is done, and it caches into a view model only
            // when the adapter has one.
            if (cursor != null)
                new Thread(() -> UtilClass.showTracks(cursor, adapter)).start();
        }
    }

    @Override
    public void onPlay(int position) {
        // The queue is set before the player starts. Dual mode is cleared and secondIndex set to
        // -1 so that a pair chosen elsewhere does not carry over.
        PlaybackQueue.setQueue(adapter.songs);
        PlaybackQueue.currentIndex = position;
        PlaybackQueue.setDualMode(false);
        PlaybackQueue.secondIndex = -1;
        startActivity(new Intent(this, PlayerActivity.class));
    }

    @Override
    public void onItemMenu(int position, SongDisplayAdapter.SongViewHolder holder) {
        // The row's menu button also plays the track, so this screen offers no second pick for
        // dual mode.
        onPlay(position);
    }
}
