/*
 * Binds a JSONArray to song_item rows: song objects in most groupings, or plain playlist names
 * when groupBy is 6. groupBy also picks the field shown as the title and the field whose first
 * letter d returns as the fast-scroll section label. setSongs replaces the array and posts an
 * AdapterRefreshRunnable to the main looper, and a() recounts from songs on each call. Taps are
 * forwarded by position to SongClickListener: onPlay for the art and title, and onItemMenu for the
 * card and its menu button.
 */
package app.equalizer;

import a.b.k.i.Ia;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.prirorex.dualmusicplayer.ListViewModel;
import com.prirorex.dualmusicplayer.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongDisplayAdapter extends Ia.a_2<SongDisplayAdapter.SongViewHolder>
implements FastScrollRecyclerView.d_2, ListItemMarker {
    /**
     * Null until setSongs is called, and a() then reports 0 rows.
     */
    public JSONArray songs;
    public SongClickListener listener;
    /**
     * 1 groups by artist, 2 by album, 6 lists playlist names, and any other value uses the title.
     */
    public int groupBy;
    /**
     * Overwritten on every call to a(), so it holds the last count reported.
     */
    public int itemCount;
    public final ListViewModel viewModel;



    public class SongViewHolder extends Ia.x {
        public TextView titleText, artistText, albumText;
        public ImageView albumArt;
        public CardView songCard;
        public ImageButton menuButton;

        public SongViewHolder(View content) {
            super(content);
            titleText = content.findViewById(R.id.title_text);
            artistText = content.findViewById(R.id.title_artist);
            albumText = content.findViewById(R.id.title_album);
            albumArt = content.findViewById(R.id.album_art_vieew);
            songCard = content.findViewById(R.id.song_itme);
            menuButton = content.findViewById(R.id.item_context_button);
        }
    }

    // first letter of the grouping field, shown as the fast-scroll section
    public String d(int position) {
        // A missing field, or an empty one where substring(0,1) throws, returns " ".
        try{
            // With groupBy 1 and artist "Beatles" the label is "B".
            switch (groupBy){
                case 1:
                    return songs.getJSONObject(position)
                            .getString("artist").substring(0,1);
                case 2:
                    return songs.getJSONObject(position)
                            .getString("album").substring(0,1);
                default:
                    return songs.getJSONObject(position)
                            .getString("title").substring(0,1);
            }
        }catch (JSONException | StringIndexOutOfBoundsException e){
            e.printStackTrace();
            return " ";
        }
    }

    /**
     * songs is not set here, so the list shows nothing until setSongs runs.
     */
    public SongDisplayAdapter(ListViewModel viewModel, SongClickListener listener) {
        Log.d("SongDisplayAdapter", "SongDisplayAdapter: Constructor called");
        this.viewModel = viewModel;
        this.listener = listener;
    }

    @Override
    public int a() {
        itemCount = songs!=null?songs.length():0;
        return itemCount ;
    }

    @Override
    public SongViewHolder b(ViewGroup parent, int viewType) {
        return new SongViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.song_item, parent, false));
    }

    /**
     * Artist rows show the artist, album rows the album and its art, playlist rows the name. A tap
     * on the art or the title plays, on the row or its menu button opens the menu.
     */
    @Override
    public void a(SongViewHolder holder, int position) {
        JSONObject song = groupBy == 6 ? new JSONObject() : getSong(position);
        holder.titleText.setText(groupBy == 6 ? songs.optString(position)
                : song.optString(groupBy == 1 ? "artist" : groupBy == 2 ? "album" : "title"));
        holder.artistText.setText(groupBy == 1 ? "" : song.optString("artist"));
        holder.albumText.setText(groupBy == 2 ? "" : song.optString("album"));
        c.f.a.K artRequest = c.f.a.E.a().a("file://" + song.optString("album_art"));
        artRequest.b(R.drawable.default_album_art);
        artRequest.a(holder.albumArt, null);
        // Each handler captures the position at bind time, and rebinding the holder replaces all
        // four handlers.
        holder.albumArt.setOnClickListener(v -> onPlayClick(position, v));
        holder.titleText.setOnClickListener(v -> onPlayClick(position, v));
        holder.songCard.setOnClickListener(v -> onItemClick(position, holder, v));
        holder.menuButton.setOnClickListener(v -> onMenuClick(position, holder, v));
    }

    /**
     * Returns null for a null or empty array, and also when getJSONObject throws because the index
     * is out of range or the element is not an object.
     */
    public JSONObject getSong(int position){
        try{
            if(songs!=null && songs.length()>0)
                return songs.getJSONObject(position);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * songs changes at once on the calling thread, while the refresh is posted to run later on the
     * main looper.
     */
    public void setSongs(JSONArray songs) {
        this.songs = songs;
        new Handler(Looper.getMainLooper()).post(
                new AdapterRefreshRunnable(SongDisplayAdapter.this)
        );
    }

    public void onPlayClick(int position, View playView) {
        listener.onPlay(position);
    }

    public void onMenuClick(int position, SongViewHolder holder, View view) {
        listener.onItemMenu(position,holder);
    }

    /**
     * A card tap goes to onItemMenu, just as the menu button does.
     */
    public void onItemClick(int position,SongViewHolder holder,View view){
        listener.onItemMenu(position,holder);
    }

    public interface SongClickListener{
        void onPlay(int position);
        void onItemMenu(int position, SongViewHolder holder);
    }
}
