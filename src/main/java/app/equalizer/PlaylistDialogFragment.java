/*
 * Builds one of three dialogs from the mode field: a list of playlist names that adds currentSong
 * to the tapped playlist, a name box that creates or extends a playlist, or seek bars for playback
 * speed and pitch. Playlists live in default SharedPreferences as two JSON strings: "playlists",
 * an object mapping each name to an array of songs, and "play_names", an array of the names in
 * display order. The list dialog's "Create New" button opens a second instance of this fragment in
 * mode 1 with the same song. The fragment must receive its Context through a(Context), which sets
 * preferences, before h builds the dialog, and mode 2 also needs mediaController set.
 */
package app.equalizer;

import a.b.j.a.f_2;
import a.b.k.a.l;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.AlertController;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prirorex.dualmusicplayer.R;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistDialogFragment extends f_2 {

    /** mode 0 -> add song to playlist
     *  mode 1 -> add new playlist (call at mode-0 click)
     *  mode 2 -> pitch and speed adjustment
     */


    public int mode = 1;
    /**
     * The song JSON object appended to a playlist in modes 0 and 1; the "Create New" button hands
     * it on to the mode-1 dialog it opens.
     */
    public JSONObject currentSong;
    /**
     * Assigned in a(Context); h reads it on its first line, so that method must have run before
     * the dialog is built.
     */
    public SharedPreferences preferences;

    // pitch-speed variables
    public MediaControllerCompat mediaController;
    /**
     * Filled from string resources only when a mode-2 dialog is built, and formatted with a player
     * number and a float, as in String.format(speedFormat, 1, 1.0f).
     */
    public String pitchFormat, speedFormat;

    /**
     * Static accessor for the pitch format; it returns null until a mode-2 dialog has been built
     * on that fragment.
     */
    public static String getPitchFormat(PlaylistDialogFragment fragment) {
        return fragment.pitchFormat;
    }

    public static String getSpeedFormat(PlaylistDialogFragment fragment) {
        return fragment.speedFormat;
    }

    /**
     * Static accessor for the controller the caller set; this fragment never assigns it itself.
     */
    public static MediaControllerCompat getMediaController(PlaylistDialogFragment fragment) {
        return fragment.mediaController;
    }

    /**
     * Both JSON stores are read and, on first run, seeded before the switch, so every mode sees
     * the same playlists and playNames objects, which the click handlers later mutate and write
     * back.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public Dialog h(Bundle savedInstanceState) {

        // The "NULL" default marks a key that has never been written; a stored value that cannot
        // be parsed is logged and leaves playlists null.
        final String storedPlaylists = preferences.getString("playlists","NULL");
        final JSONObject playlists;
        if(storedPlaylists != null){
            if(storedPlaylists.equals("NULL")){
                // The first run seeds an empty "Favourites" playlist and writes it back, so later
                // reads take the parse branch. Mode 0 reads each playlist as an array.
                playlists = new JSONObject();
                try{
                    JSONArray favourites = new JSONArray();
                    playlists.put("Favourites",favourites);
                    PreferenceManager.getDefaultSharedPreferences(g())
                            .edit().putString("playlists",playlists.toString()).apply();
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }else{
                JSONObject playlistsObject = null;
                try{
                    playlistsObject = new JSONObject(storedPlaylists);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                playlists = playlistsObject;
            }
        }else{
            // Reached only when getString returns null despite the non-null default.
            playlists = null;
        }
        final JSONArray playNames;
        // The order of names here is the row order of the mode-0 list, so a tapped row index is
        // also an index into this array.
        String playNamesString = preferences.getString("play_names","NULL");
        if(playNamesString != null){
            if(!playNamesString.equals("NULL")){
                // Starting from an empty array means a parse failure leaves an empty list rather
                // than null.
                JSONArray playNamesParsed = new JSONArray();
                try{
                    playNamesParsed = new JSONArray(playNamesString);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                playNames = playNamesParsed;
            }else{
                // Seeds the same "Favourites" name that the playlists branch seeds as a key, which
                // keeps the two stores matched on first run.
                playNames = new JSONArray();
                playNames.put("Favourites");
                PreferenceManager.getDefaultSharedPreferences(g())
                        .edit().putString("play_names",playNames.toString()).apply();
            }
        }else{
            playNames = new JSONArray();
        }
        // requireNonNull throws NullPointerException at once if g() returns null, rather than
        // failing later inside the builder.
        l.a_2 builder = new l.a_2(Objects.requireNonNull(g()));
        switch (mode){
            case 0:{
                builder.a_5.f = "Playlists";
                String[] playNamesArray;
                // With no names, one placeholder row is shown; tapping it makes
                // playNames.getString(0) throw JSONException, which is logged, so nothing is
                // added.
                if(playNames.length()>0) {
                    playNamesArray = new String[playNames.length()];
                    for(int i=0;i<playNames.length();i++){
                        try {
                            // An element that fails to read is logged and leaves a null entry in
                            // the array.
                            playNamesArray[i] = playNames.getString(i);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                }else{
                    playNamesArray = new String[] {"No Playlists Added"};
                }
                // which is the tapped row index. With play_names ["Favourites"], tapping row 0
                // appends currentSong to playlists["Favourites"] in place, and then the whole
                // object is written back.
                DialogInterface.OnClickListener addToPlaylist = (dialog, which) -> {
                    if(dialog!=null){
                        try{
                            JSONArray thisPlaylist = playlists.getJSONArray(playNames.getString(which));
                            thisPlaylist.put(currentSong);
                            preferences.edit()
                                    .putString("playlists",playlists.toString()).apply();
                            Toast.makeText(g(),"Track added",Toast.LENGTH_SHORT).show();
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                };
                AlertController.a_2 params = builder.a_5;
                params.v = playNamesArray;
                params.x = addToPlaylist;
                // Opens a new instance in mode 1 that carries the same currentSong, under the tag
                // "NEW", so the song goes into whichever playlist is named there.
                DialogInterface.OnClickListener createNew = (dialog, which) -> {
                    PlaylistDialogFragment newPlaylistDialog = new PlaylistDialogFragment();
                    newPlaylistDialog.mode = 1;
                    newPlaylistDialog.currentSong = currentSong;
                    newPlaylistDialog.a(Objects.requireNonNull(t),"NEW");
                };
                params.i = "Create New";
                params.k = createNew;
                params.r = true;
                break;
            }

            case 1:{
                // Mode 1 shows a single EditText; the OK handler reads its text when the button is
                // pressed, not when the dialog is built.
                builder.a_5.f = p().getString(R.string.dialog_new_playlist_text);
                EditText text = new EditText(g());
                text.setHint(p().getString(R.string.dialog_text_hint));
                AlertController.a_2 params = builder.a_5;
                params.z = text;
                params.y = 0;
                params.E = false;
                // The typed name is not checked, so an empty name is kept too. An existing name
                // gets the song added to its list, and the name is not listed twice.
                DialogInterface.OnClickListener ok = (dialog, which) -> {
                    // optJSONArray returns null when the name is missing or does not map to an
                    // array, and that null is what selects a new list.
                    JSONArray existing = playlists.optJSONArray(text.getEditableText().toString());
                    JSONArray playlist = existing != null ? existing : new JSONArray();
                    playlist.put(currentSong);
                    try {
                        if (existing == null) playNames.put(text.getEditableText().toString());
                        playlists.put(text.getEditableText().toString(), playlist);
                        // Both keys go into one editor and one apply, so the name list and the
                        // playlist map are saved together.
                        preferences.edit().putString("playlists", playlists.toString())
                                .putString("play_names", playNames.toString()).apply();
                        Toast.makeText(g(), "Playlist Added", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                };
                params.i = params.a.getText(android.R.string.ok);
                params.k = ok;
                aa = true;
                if (da != null) {
                    da.setCancelable(true);
                }
                break;
            }
            // Each bar runs from 0 to 20 and stands for value times 10, so a speed of 1.0 gives
            // progress 10 and 1.25 truncates to 12.
            case 2:{
                LinearLayout content = new LinearLayout(g());
                // getPlaybackState and getExtras are used without null checks, so mode 2 expects a
                // controller with a current state carrying these extras.
                PlaybackStateCompat playbackState = mediaController.getPlaybackState();
                pitchFormat = p().getString(R.string.pitch_dialog_string);
                speedFormat = p().getString(R.string.speed_dialog_string);
                content.setOrientation(LinearLayout.VERTICAL);
                content.setDividerPadding(4);
                SeekBar speed1 = new SeekBar(g());
                speed1.setMax(20);
                speed1.setProgress((int)(playbackState.getPlaybackSpeed()*10));
                TextView speed1Text = new TextView(g());
                speed1.setOnSeekBarChangeListener(new PitchSpeedListener(PlaylistDialogFragment.this,
                        "player_one_speed", speed1Text));
                speed1Text.setText(String.format(speedFormat,1,mediaController.getPlaybackState().getPlaybackSpeed()));
                content.addView(speed1Text);
                content.addView(speed1);
                TextView pitch1Text = new TextView(g());
                SeekBar pitch1 = new SeekBar(g());
                pitch1.setMax(20);
                // pitch1's listener is attached before its setProgress, so Android passes that
                // initial change to the listener; speed1's listener is attached after its
                // setProgress.
                pitch1.setOnSeekBarChangeListener(new PitchSpeedListener(PlaylistDialogFragment.this,
                        "player_one_pitch",pitch1Text));
                pitch1.setProgress((int)(playbackState.getExtras().getFloat("player_one_pitch")*10));
                pitch1Text.setText(String.format(pitchFormat, 1, playbackState.getExtras().
                        getFloat("player_one_pitch")));
                content.addView(pitch1Text);
                content.addView(pitch1);
                // The second player's controls appear only while PlaybackQueue reports dual mode.
                // They read the dual_mode_speed and player_two_pitch extras.
                if (PlaybackQueue.isDualMode()){
                    // requireNonNull throws here if the state has no extras, before any of player
                    // two's views are created.
                    float speed2Value = Objects.requireNonNull(playbackState.getExtras()).getFloat("dual_mode_speed");
                    if(speed2Value<0) speed2Value*=10;
                    SeekBar speed2 = new SeekBar(g());
                    speed2.setMax(20);
                    speed2.setProgress((int)(speed2Value*10));
                    TextView speed2TextView = new TextView(g());
                    speed2.setOnSeekBarChangeListener(new PitchSpeedListener(PlaylistDialogFragment.this,
                            "player_two_speed", speed2TextView));
                    speed2TextView.setText(String.format(speedFormat,2,speed2Value));
                    TextView pitch2Text = new TextView(g());
                    SeekBar pitch2 = new SeekBar(g());
                    pitch2Text.setText(String.format(pitchFormat, 2, playbackState.getExtras().
                            getFloat("player_two_pitch")));
                    pitch2.setMax(20);
                    pitch2.setProgress((int)(playbackState.getExtras().getFloat("player_two_pitch")*10));
                    pitch2.setOnSeekBarChangeListener(new PitchSpeedListener(PlaylistDialogFragment.this,
                            "player_two_pitch", pitch2Text));
                    // Player two's pitch row is added above its speed row, the reverse of player
                    // one's order.
                    content.addView(pitch2Text);
                    content.addView(pitch2);
                    content.addView(speed2TextView);
                    content.addView(speed2);
                }
                AlertController.a_2 params = builder.a_5;
                params.z = content;
                params.y = 0;
                params.E = false;
                params.f = " Adjust Playback Speed ";
                params.r = true;
                // OK only shows a toast and changes no setting itself.
                DialogInterface.OnClickListener ok = (dialog, which) -> Toast.makeText(g(),
                        "Playback speed changed", Toast.LENGTH_SHORT).show();
                params.i = "OK";
                params.k = ok;
                break;
            }
        }

        return builder.a();
    }

    /**
     * Takes the Context and stores its default SharedPreferences, which h depends on.
     */
    @Override
    public void a(Context context) {
        super.a(context);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

}
