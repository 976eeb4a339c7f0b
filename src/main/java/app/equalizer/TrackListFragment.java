/*
 * Shows one list chosen by a load key from the fragment arguments: music tracks (0), artists (1),
 * albums (2), search results (5) or saved playlist names (6). Keys 0 to 2 and 5 query MediaStore
 * and turn the cursor into rows with UtilClass on a new thread. Keys 0 to 2 reuse lists already
 * cached in the shared ListViewModel, and key 6 reads names from preferences. A row tap starts
 * playback or opens PlaylistActivity. The row menu adds to a playlist, deletes a playlist, opens
 * the tag editor, or runs a two-step pick that fills PlaybackQueue for dual playback.
 */
package app.equalizer;

import a.a.b.v;
import a.b.j.a.j;
import a.b.j.a.p;
import a.b.k.h.f_2;
import a.b.k.i.Ba;
import a.b.k.i.Ia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.prirorex.dualmusicplayer.ListViewModel;
import com.prirorex.dualmusicplayer.MainActivity;
import com.prirorex.dualmusicplayer.PlayerActivity;
import com.prirorex.dualmusicplayer.PlaylistActivity;
import com.prirorex.dualmusicplayer.R;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*Used to display the Track list*/
public class TrackListFragment extends j implements
        SongDisplayAdapter.SongClickListener{

    /**
     * Built with the view model at attach time. Search (key 5) replaces it with one built on null,
     * and the view step binds whichever adapter is current.
     */
    public SongDisplayAdapter adapter;
    /**
     * Read from the "load_key" argument at attach time. It stays 0, the track list, when there are
     * no arguments.
     */
    public int loadKey;
    public FastScrollRecyclerView songList;
    /**
     * Static, so every instance shares one recycled view pool; newInstance creates it on first
     * use.
     */
    public static Ia.o sharedViewPool;
    public Intent playlistIntent;
    /**
     * 0 while no track is picked for dual playback and 1 after the first pick. It goes back to 0
     * when the pair completes or is cleared.
     */
    public int selectionState = 0;
    /**
     * The row highlighted by the first pick. The second pick and unselectAll read it, so it must
     * be set whenever selectionState is 1.
     */
    public SongDisplayAdapter.SongViewHolder selectedHolder;
    public ImageButton deselectButton;
    public ListViewModel viewModel;

    //We don't have a handle for the list view at this point
    @Override
    public void a(Context context) {
        super.a(context);

        // Without arguments loadKey keeps 0, and the fragment lists every music track.
        if(i != null)
            loadKey = i.getInt("load_key");

        // c() must return non-null here, or requireNonNull throws. The adapter and the content
        // load both need the view model, so it is fetched before them.
        viewModel =
                v.a(Objects.requireNonNull(c())).a(ListViewModel.class);
        adapter = new SongDisplayAdapter(viewModel,this);
        // Content loads at attach time, before any view exists. Rows land in the adapter, which
        // the view step binds later.
        loadContent(viewModel);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(K == null)
            return inflater.inflate(R.layout.fragment_list,container,false);
        else
            return K;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    /**
     * Fills the adapter for the current loadKey. Keys 0 to 2 use the view model's cached list when
     * present. Otherwise songLoader gets a uri, a column list, a selection and a sort order, and
     * the cursor it returns goes to a UtilClass method on a new thread with the adapter as marker.
     * A null cursor leaves the list empty. Keys 3 and 4 and any other unknown key load nothing.
     */
    public final void loadContent(ListViewModel viewModel){
        switch (loadKey){
            case 0:
                {
                    adapter.groupBy = 0;
                    if (viewModel.getTracks() == null) {
                        // Copied into a local so the lambda on the new thread can capture it.
                        ListItemMarker marker = adapter;
                        a.b.j.b.c_2 songLoader = new
                                a.b.j.b.c_2(g());

                        songLoader.p = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        songLoader.q = new String[]{"title", "_id", "artist",
                                "album", "album_id", "duration", "_data"};
                        // Only rows whose is_music value is non-zero. The artist and album queries
                        // set no such filter.
                        songLoader.r = "is_music != 0";
                        songLoader.t = "title";
                        Cursor songCursor = songLoader.k();
                        songLoader.g();

                        // The cursor is read on a separate thread. A null cursor leaves the
                        // adapter empty with no message.
                        if(songCursor != null)
                            new Thread(() -> UtilClass.showTracks(songCursor, marker)).start();
                    }
                    else
                        adapter.setSongs(viewModel.getTracks());
                    break;
                }
            case 1:
                {
                    adapter.groupBy = 1;
                    if (viewModel.getArtists() == null) {
                        ListItemMarker marker = adapter;
                        a.b.j.b.c_2 songLoader = new
                                a.b.j.b.c_2(g());

                        songLoader.p = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        // DISTINCT in the column list makes each artist_id appear once: three
                        // songs by one artist give one row.
                        songLoader.q = new String[]{"DISTINCT artist_id", "artist"};
                        songLoader.t = "artist";
                        Cursor songCursor = songLoader.k();
                        songLoader.g();


                        if(songCursor != null)
                            new Thread(() -> UtilClass.showArtists(songCursor, marker)).start();
                    }
                    else
                        adapter.setSongs(viewModel.getArtists());
                    break;
                }
            case 2:
                {
                    adapter.groupBy = 2;
                    if (viewModel.getAlbums() == null) {
                        ListItemMarker marker = adapter;
                        a.b.j.b.c_2 songLoader = new
                                a.b.j.b.c_2(g());

                        songLoader.r = null;
                        // Albums come from the albums table, so the _id read here is the value
                        // onPlay later sends as the album selection.
                        songLoader.p = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
                        songLoader.q = new String[]{"_id", "album", "artist", "album_art"};
                        songLoader.t = "album";
                        Cursor songCursor = songLoader.k();
                        songLoader.g();

                        if(songCursor != null)
                            new Thread(() -> UtilClass.showAlbums(songCursor, marker)).start();
                    }
                    else
                        adapter.setSongs(viewModel.getAlbums());
                    break;
                }
            case 5:
                Bundle arguments = i;
                String query = null;
                if(arguments != null)
                    query = arguments.getString("query");

                // This new adapter has no view model, so search rows are never cached. It is made
                // even when the query is null, which leaves an empty list.
                adapter = new SongDisplayAdapter(null, this);
                adapter.groupBy = 5;

                if (query != null) {

                SongDisplayAdapter marker = adapter;
                a.b.j.b.c_2 songLoader =
                        new a.b.j.b.c_2(g());

                songLoader.p = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                songLoader.q = new String[]{"title", "_id", "artist", "album",
                        "album_id", "duration", "_data"};
                songLoader.t = "title";


                Log.d("BackgroundLoader", "searchTracksBy: query before is : " + query);

                // Spaces become LIKE wildcards: "love song" turns into "love%song", which matches
                // any text between the two words.
                if (query.contains(" "))
                    query = query.replace(" ", "%");

                //Escape quotes so the query stays inside the string literals
                query = query.replace("'", "''");


                // Matches the text anywhere in the display name, title, artist or album. For the
                // query "it's", the escaped "it''s" gives title LIKE '%it''s%'.
                String selection = "_display_name LIKE '%" + query + "%' OR " +
                        "title LIKE '%" + query + "%' OR " +
                        "artist LIKE '%" + query + "%'" +
                        " OR album LIKE '%" + query + "%'";

                Log.d("BackgroundLoader", "searchTracksBy: selection is " + selection);
                songLoader.r = selection;

                Cursor songCursor = songLoader.k();
                songLoader.g();

                //There is repetitive code here. Maybe make a function for these in the UtilClass?
                new Thread(() -> UtilClass.showTracks(songCursor,
                        marker)).start();
            }
            break;
            case 6:
                // Playlist names are a JSON array of strings saved under "play_names". A missing
                // key, which reads as "NULL", leaves the list empty, and a malformed array is only
                // printed.
                adapter.groupBy = 6;
                try {
                    SharedPreferences sharedPreferences =
                            PreferenceManager.getDefaultSharedPreferences(g());
                    String playNames = sharedPreferences.getString("play_names","NULL");

                    if(playNames != null && !playNames.equals("NULL")) {
                        JSONArray playNamesArray = new JSONArray(playNames);
                        adapter.setSongs(playNamesArray);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /*Creates the fragment for the given loadKey and the shared recycled View pool if needed.*/
    public static TrackListFragment newInstance(int loadKey){
        TrackListFragment fragment = new TrackListFragment();
        Bundle args = new Bundle();

        // Made once for the class and reused by every later fragment.
        if (sharedViewPool == null)
            sharedViewPool = new Ia.o();

        // The key is kept only in the arguments; loadKey is read back from them at attach time.
        args.putInt("load_key", loadKey);
        fragment.g(args);
        return fragment;
    }

    @Override
    public void b(Bundle outState) {
        super.b(outState);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {

        songList = view.findViewById(R.id.song_list);
        // Every list fragment shares this pool, so row views can be reused across pages.
        songList.setRecycledViewPool(sharedViewPool);
        deselectButton = view.findViewById(R.id.deselct_image_button);
        LinearLayoutManager layoutManager;
        // Artist and album grids use MainActivity.columnCount columns. Other lists use two columns
        // in landscape and one column otherwise.
        if(adapter.groupBy == 1 || adapter.groupBy == 2)
            layoutManager = new GridLayoutManager(g(), MainActivity.columnCount);
        else if(p().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            layoutManager = new GridLayoutManager(g(), 2);
        else
            layoutManager = new LinearLayoutManager(g());

        songList.setAdapter(adapter);
        songList.setLayoutManager(layoutManager);
        songList.setFastScrollEnabled(true);
    }

    @Override
    public void w() {
        super.w();
    }

    @Override
    public void z() {
        // secondIndex of -1 means no second track was chosen, so a half-started dual selection is
        // cleared when the fragment goes away.
        if(PlaybackQueue.isDualMode() && PlaybackQueue.secondIndex == -1)
            PlaybackQueue.setDualMode(false);
        super.z();
    }

    @Override
    public void B() {
        super.B();
    }

    @Override
    public void onItemMenu(final int position, SongDisplayAdapter.SongViewHolder songViewHolder) {
        // The popup is anchored to the row's own menu button.
        Ba popup = new Ba(Objects.requireNonNull(g()),
        songViewHolder.menuButton, Gravity.START);

        f_2 inflater = new f_2(popup.a_5);
        inflater.inflate(R.menu.menu_context, popup.b);

        // Playlist rows can only be deleted. Adding to a playlist, dual selection and tag editing
        // are hidden there.
        if(loadKey == 6){
            Menu popupMenu = popup.b;
            popupMenu.findItem(R.id.delete_playlist).setVisible(true);
            popupMenu.findItem(R.id.add_to_playlist).setVisible(false);
            popupMenu.findItem(R.id.track_selection).setVisible(false);
            popupMenu.findItem(R.id.track_edit_launcher).setVisible(false);
        }

        // Each handled item returns true and any other item returns false. Position and holder are
        // those of the row that opened the menu.
        popup.d = item -> {
            switch (item.getItemId()){
                case R.id.add_to_playlist :
                    PlaylistDialogFragment playlistDialogFragment =
                            new PlaylistDialogFragment();
                    playlistDialogFragment.mode = 0;
                    Log.d("ListFragment", "onLongPress: "+adapter.getSong(position));
                    playlistDialogFragment.currentSong = adapter.getSong(position);
                    playlistDialogFragment.a(Objects.requireNonNull(t), "PLALUSY");
                    return true;

                case R.id.track_selection :

                    Log.d("ListFragment", "onLongPress: current track before:" + PlaybackQueue.currentIndex);

                    // Dual picks work only on track lists (all tracks or search). On artist, album
                    // or playlist rows the item is consumed with no effect.
                    if (adapter.groupBy == 0 || adapter.groupBy == 5) {
                        switch (selectionState) {
                            case 0:
                                // The first pick sets currentIndex and turns dual mode on before
                                // the pair is complete. unselectAll, or the fragment's teardown
                                // while secondIndex is still -1, turns it off if no second pick
                                // follows.
                                PlaybackQueue.currentIndex = position;
                                PlaybackQueue.setDualMode(true);
                                selectedHolder = songViewHolder;
                                selectedHolder.titleText.setTextColor(ThemedActivity.getThemeCode());
                                Log.d("ListFragment", "onLongPress: current track after:" + PlaybackQueue.currentIndex);
                                // selectionState is still 0 here, so the toast reads "Track 1";
                                // the increment comes after it.
                                Toast.makeText(g(), "Track " + (selectionState + 1) + " selected. Select another to start dual playback.", Toast.LENGTH_LONG).show();
                                selectionState++;
                                deselectButton.setBackgroundColor(ThemedActivity.getThemeCode());
                                deselectButton.setVisibility(View.VISIBLE);
                                deselectButton.setOnClickListener(v -> unselectAll());
                                break;
                            case 1:
                                    // Picking the same row twice cancels the pick instead of
                                    // pairing a track with itself.
                                    if(position == PlaybackQueue.currentIndex)
                                        unselectAll();
                                    else {
                                        // secondIndex holds the second track and currentIndex the
                                        // first. Together they mark dual playback.
                                        PlaybackQueue.secondIndex = position;
                                        // The adapter's own array becomes the queue, so both
                                        // indexes point into the list shown here. For example,
                                        // picks at rows 3 then 7 give currentIndex 3 and
                                        // secondIndex 7.
                                        PlaybackQueue.setQueue(adapter.songs);
                                        Toast.makeText(g(), "Track " + (selectionState + 1) + " selected. Playback will begin shortly.", Toast.LENGTH_SHORT).show();
                                        // The player launcher button appears only for the full
                                        // track list, not for search results.
                                        if (adapter.groupBy == 0) {
                                            FloatingActionButton launcher = Objects.requireNonNull(c()).findViewById(R.id.player_launcher);
                                            launcher.setVisibility(View.VISIBLE);
                                        }
                                        selectedHolder.titleText.setTextColor(p().getColor(android.R.color.white));
                                        playlistIntent = new Intent(g(), PlayerActivity.class);
                                        a(playlistIntent);
                                        // Reset so the next pick starts a new pair. Dual mode and
                                        // both indexes stay set for the player.
                                        selectionState = 0;
                                        deselectButton.setVisibility(View.INVISIBLE);
                                    }
                                break;
                        }
                    }
                    return true;
                case R.id.delete_playlist:
                    // Deletion touches two preference entries and rewrites both. "playlists" is a
                    // JSON object keyed by playlist name, and "play_names" is the array of names
                    // shown in this list.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(g());
                    String playlistName =sharedPreferences.getString("playlists","NULL");
                    Log.d("ListFragment", "onLongPress: called");
                    // If "playlists" is missing, the item is still consumed but nothing is
                    // removed.
                    if(playlistName != null && !playlistName.equals("NULL")) {
                        Log.d("ListFragment", "onLongPress: condition passed");
                        try {
                            JSONObject playlistJson = new JSONObject(playlistName);
                            // The object entry is removed first, because its key is the name read
                            // from the array at this position.
                            playlistJson.remove(adapter.songs.getString(position));
                            adapter.songs.remove(position);
                            // The rows are bound again to the shortened list, so each keeps its
                            // own playlist's position.
                            adapter.setSongs(adapter.songs);

                            // Both keys go in one edit, so the saved names and the saved playlists
                            // change together.
                            sharedPreferences.edit().putString("playlists", playlistJson.toString())
                                    .putString("play_names", adapter.songs.toString()).apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;

                case R.id.track_edit_launcher :
                    Intent editPlayerIntent = new Intent(g(), TagEditorActivity.class);
                    try {
                        // The file path from "_data" travels as the intent action. A row without
                        // that field shows a toast and returns false.
                        editPlayerIntent.setAction(adapter.getSong(position).getString("_data"));
                        editPlayerIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        p host = u_2;
                        if (host == null)
                            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
                        host.a(this, editPlayerIntent, 4, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(g(),
                                "There was a problem reading the file.", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    return true;
                default: return false;
            }
        };

        popup.c.d();
    }


    /**
     * Handles a row tap by list type. Track and search rows set the queue to the whole shown list
     * at the tapped index, end any dual mode and open PlayerActivity. Artist, album and playlist
     * rows open PlaylistActivity with launch code 3, 4 or 7, a selection and a title. Before that,
     * a launcher button is shown that opens PlayerActivity with load key 5 in a bundle.
     */
    @Override
    public void onPlay(int position) {

        JSONObject itemJson = null;
        String selectionName = null;

        // Playlist rows are plain name strings, so the name is read directly. The other lists hold
        // JSON objects.
        if(adapter.groupBy == 6) {
            try {
                selectionName = adapter.songs.getString(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            itemJson = adapter.getSong(position);
            selectionName = null;
        }

            playlistIntent = new Intent(g(), PlaylistActivity.class);
            try {
                switch (adapter.groupBy){
                    case 0 :
                        //Queue will contain all the songs and playing will contain only the single track
                        PlaybackQueue.setQueue(adapter.songs);
                        PlaybackQueue.currentIndex = position;
                        // Tapping a single track ends dual playback, so secondIndex goes back to
                        // -1 and the player starts one queue.
                        if(PlaybackQueue.isDualMode()){
                            PlaybackQueue.setDualMode(false);
                            PlaybackQueue.secondIndex = -1;
                        }
                        a(new Intent(g(), PlayerActivity.class));
                        return;
                    case 1 :
                        playlistIntent.putExtra("launch_code",
                                3);
                        playlistIntent.putExtra("selection",
                                itemJson.getString("artist_id"));
                        playlistIntent.putExtra("title_key",
                                itemJson.getString("artist"));
                        break;
                    case 2:
                        playlistIntent.putExtra("launch_code", 4);
                        playlistIntent.putExtra("selection", itemJson.getString("_id"));
                        playlistIntent.putExtra("load_key", itemJson.getString("artist"));
                        playlistIntent.putExtra("title_key", itemJson.getString("album"));
                        break;
                    case 5 :
                        PlaybackQueue.setQueue(adapter.songs);
                        PlaybackQueue.currentIndex = position;
                        if(PlaybackQueue.isDualMode()){
                            PlaybackQueue.setDualMode(false);
                            PlaybackQueue.secondIndex = -1;
                        }
                        a(new Intent(g(), PlayerActivity.class));
                        return;
                    case 6 :
                        playlistIntent.putExtra("launch_code", 7);
                        playlistIntent.putExtra("selection", selectionName);
                        playlistIntent.putExtra("title_key", selectionName);
                }
            } catch (JSONException e) {
                // A missing artist or album field is only printed, and PlaylistActivity still
                // opens with whatever extras were already set.
                e.printStackTrace();
            }

            // Reached only for artist, album, playlist or unknown groupBy values, since the track
            // cases return above. An unknown value opens PlaylistActivity with no extras.
            FloatingActionButton launcher = Objects.requireNonNull(c()).findViewById(R.id.player_launcher);
            launcher.setVisibility(View.VISIBLE);
            launcher.setOnClickListener(v -> {
                Intent intent = new Intent(g(), PlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("load_key", 5);
                intent.putExtra("bundle_key", bundle);
                a(intent);
            });

            a(playlistIntent);

    }

    /**
     * Needs a first pick to have been made, since selectedHolder must be set. It resets only the
     * pick state, the highlight, the button and the dual flag; currentIndex keeps the first pick's
     * position.
     */
    public final void unselectAll() {
        Log.d("ListFragment", "unselectAll: Unselecting because closed");
        selectionState = 0;
        selectedHolder.titleText.setTextColor(p().getColor(android.R.color.white));
        deselectButton.setVisibility(View.INVISIBLE);
        PlaybackQueue.setDualMode(false);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode. A result of 4 clears the cached lists and
        // reloads.
        switch (resultCode)
        {
            case 4:
                // The cached lists are cleared first, so the reload queries MediaStore again. Only
                // keys 0 to 2 read that cache.
                viewModel.clearLists();
                loadContent(viewModel);
                break;
        }
    }
}
