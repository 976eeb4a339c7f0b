/*
 * Shows the now-playing screen and drives DualAudioService through a MediaBrowserCompat. onCreate
 * wires up the controls and creates the browser. When PlaybackQueue has no queue, onCreate also
 * rebuilds it from the JSON and position saved in preferences. onStart connects the browser, and
 * onStop saves queue, position, repeat mode and the "remembered" flag. mediaController and
 * transportControls are assigned only through the static setters near the end of the class, so
 * every control handler depends on those setters having run. Metadata and repeat-mode updates come
 * in through the static helpers, which forward to updateMetadata and applyRepeatMode.
 */
package com.prirorex.dualmusicplayer;

import a.b.j.b.c_2;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.equalizer.PlayerSeekListener;
import app.equalizer.PlayerConnectionCallback;
import app.equalizer.PlayerControllerCallback;
import app.equalizer.PlaybackQueue;
import app.equalizer.PlaylistDialogFragment;
import app.equalizer.ThemedActivity;
import app.equalizer.StringCallback;

import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity extends ThemedActivity implements View.OnClickListener, StringCallback {
    public MediaBrowserCompat mediaBrowser;
    public MediaControllerCompat mediaController;
    public MediaControllerCompat.h transportControls;
    public TextView titleText, artistText, albumText;
    public ImageView albumArt;
    public SharedPreferences prefs;
    public ImageButton playPauseButton;
    public SeekBar seekBar;
    /**
     * Like seekUpdateRunnable below, it is set and read here only through the static accessors.
     * Nothing in this class posts to it.
     */
    public Handler handler;
    public Runnable seekUpdateRunnable;
    /**
     * Written only through setPlaybackState, and read here only for the log line in
     * prepareCurrentTrack.
     */
    public int playbackState;
    public JSONObject trackInfo;
    /**
     * Local copy of the shuffle choice. It is saved under "shuffle" on each click and loaded in
     * onCreate.
     */
    public boolean shuffleEnabled = false;
    public ImageView shuffleButton, repeatButton;
    public MediaControllerCompat.a_2 controllerCallback;
    /**
     * Running sleep-timer total in minutes. It is reset to 0 in onCreate, and in startSleepTimer
     * once it passes 60.
     */
    public int timerMinutes;

    @SuppressLint("SwitchIntDef")
    public void togglePlayPause() {

        // STOPPED and PAUSED lead to the same transport call and PLAYING to another. Buffering,
        // error and any other state match no case, so nothing happens.
        switch (mediaController.b().g()) {
            case PlaybackStateCompat.STATE_STOPPED:
                transportControls.b();
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                transportControls.b();
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                transportControls.a();
                break;
        }

    }

    /**
     * Only builds the browser. onStart connects it, and PlayerConnectionCallback is constructed
     * with this activity to receive the connection result.
     */
    public void initMediaBrowser() {
        ComponentName componentName = new ComponentName(this, DualAudioService.class);
        PlayerConnectionCallback connectionCallback = new PlayerConnectionCallback(PlayerActivity.this);
        Log.d("PlayerActivity", "onCreate: Crating mediabrowser");
        //noinspection ConstantConditions
        mediaBrowser = new MediaBrowserCompat(PlayerActivity.this, componentName, connectionCallback, null);
    }

    public static MediaBrowserCompat getMediaBrowser(PlayerActivity playerActivity) {
        return playerActivity.mediaBrowser;
    }

    public static Handler getHandler(PlayerActivity playerActivity) {
        return playerActivity.handler;
    }

    public void prepareCurrentTrack() {
        Log.d("PlayerActivity", "prepareCurrentTrack:  current state " + playbackState);

        // onNewIntent calls this only while the browser reports a connection.
        transportControls.c();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playeractivity_playpause_btn:
                togglePlayPause();
                break;
            case R.id.playeractivity_next_btn:
                skipToNext();
                break;
            case R.id.playeractivity_prev_btn:
                skipToPrevious();
                break;
            case R.id.shuffle_button:
                // The mode passed is the opposite of the current flag. Example: false passes
                // SHUFFLE_MODE_ALL, then the flag becomes true and is saved so onCreate restores
                // it.
                transportControls.b(shuffleEnabled ? PlaybackStateCompat.SHUFFLE_MODE_NONE : PlaybackStateCompat.SHUFFLE_MODE_ALL);
                shuffleEnabled = (!shuffleEnabled);
                prefs.edit().putBoolean("shuffle",shuffleEnabled).apply();
                break;
            case R.id.repeatView:
                toggleRepeatMode();
                break;
            case R.id.timerBtn:
                startSleepTimer();
                break;
            case R.id.equalizer_launcher:
                Intent equalizerLauncher = new Intent(PlayerActivity.this, EqualizerActivity.class);
                startActivity(equalizerLauncher);
                break;
            case R.id.play_queue_view:
                PlaylistDialogFragment dialogFragment = new PlaylistDialogFragment();
                // Mode 2 and the current controller are put on the fragment before it is handed
                // the tag "VolumeControls".
                dialogFragment.mode = 2;
                dialogFragment.mediaController = mediaController;
                dialogFragment.a(k(), "VolumeControls");
                break;
        }
    }



    /**
     * Each press adds 15 minutes and passes the total in milliseconds under "start_timer".
     * Example: presses one to four give 15, 30, 45 and 60 minutes (900000 to 3600000 ms), each
     * with a toast. A fifth press gives 75, still passed as 4500000 ms, but it shows no toast and
     * resets the counter to 0, so the sixth press starts again at 15.
     */
    public void startSleepTimer() {
        timerMinutes += 15;
        long time = timerMinutes * 60 * 1000;
        Bundle bundle = new Bundle();
        bundle.putLong("start_timer", time);
        transportControls.a("start_timer", bundle);
        if (timerMinutes <= 60) {

            Toast.makeText(PlayerActivity.this, "Playback pauses in : " + timerMinutes + " minutes. Good Night!", Toast.LENGTH_SHORT).show();
        } else timerMinutes = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowTransitions(getWindow());
        setContentView(R.layout.activity_player);

        Toolbar toolbar = findViewById(R.id.toolbar);
        a(toolbar);


        AdView adView = findViewById(R.id.playerAdBanner);
        adView.a(getAdRequest());

        prefs = PreferenceManager.getDefaultSharedPreferences(PlayerActivity.this);

        albumArt = findViewById(R.id.playeractivity_album_art);
        titleText = findViewById(R.id.playeractivity_title_text);
        artistText = findViewById(R.id.playeractivity_artist_text);
        albumText = findViewById(R.id.playeractivity_album_text);

        // For theme 3 the decor view takes the inherited background drawable. onDestroy sets it
        // back to null.
        if (getThemeIndex() == 3) {
            View decorView = getWindow().getDecorView();
            decorView.setBackground(getBackgroundDrawable());
        }

        playPauseButton = findViewById(R.id.playeractivity_playpause_btn);
        playPauseButton.setOnClickListener(this);

        ImageButton nextButton = findViewById(R.id.playeractivity_next_btn);
        nextButton.setOnClickListener(this);

        ImageButton previousButton = findViewById(R.id.playeractivity_prev_btn);
        previousButton.setOnClickListener(this);

        shuffleButton = findViewById(R.id.shuffle_button);
        shuffleButton.setColorFilter(themeCode);
        shuffleButton.setOnClickListener(this);

        ImageView timerBtn = findViewById(R.id.timerBtn);
        timerBtn.setColorFilter(themeCode);
        timerBtn.setOnClickListener(this);

        ImageView eqLauncher = findViewById(R.id.equalizer_launcher);
        eqLauncher.setOnClickListener(this);
        eqLauncher.setColorFilter(themeCode);

        repeatButton = findViewById(R.id.repeatView);
        repeatButton.setColorFilter(themeCode);
        repeatButton.setOnClickListener(this);

        ImageView playQueueView = findViewById(R.id.play_queue_view);
        playQueueView.setColorFilter(themeCode);
        playQueueView.setOnClickListener(this);

        seekBar = findViewById(R.id.playeractivity_seek_bar);
        seekBar.setOnSeekBarChangeListener(new PlayerSeekListener(PlayerActivity.this));

        timerMinutes = 0;
        shuffleEnabled = prefs.getBoolean("shuffle", false);
        shuffleButton.setImageDrawable(getResources().getDrawable(shuffleEnabled ? R.drawable.ic_shuffle_black_48dp : R.drawable.cross));
        // Runs only when PlaybackQueue holds no queue. The "NULL" default marks a missing key. On
        // a JSONException the queue stays null, and the stored position defaults to 0.
        if (PlaybackQueue.getQueue() == null) {
            try {

                String previousQueueString = prefs.getString("last_playing_queue", "NULL");
                Log.d("PlayerActivity", "loadPreviousQueue:  queue is " + previousQueueString);
                if (previousQueueString != null && !previousQueueString.equals("NULL")) {
                    JSONArray queue = new JSONArray(previousQueueString);
                    PlaybackQueue.setQueue(queue);
                    PlaybackQueue.currentIndex = prefs.getInt("last_playing_position", 0);

                } else {
                    Toast.makeText(PlayerActivity.this, "Could not load previous queue.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        if (PlaybackQueue.isDualMode()) {
            Toast.makeText(PlayerActivity.this, "Adjust speed and pitch with top middle button!", Toast.LENGTH_SHORT).show();
        }
        // A dual-mode flag with secondIndex -1 is treated as stale and cleared.
        if (PlaybackQueue.isDualMode() && PlaybackQueue.secondIndex == -1) {
            PlaybackQueue.setDualMode(false);
        }
        if (mediaBrowser == null) {
            initMediaBrowser();
        }
        // Restores the seek position that onSaveInstanceState stored under "seek_bar_update".
        if (savedInstanceState != null) {
            seekBar.setProgress(savedInstanceState.getInt("seek_bar_update"));
        }

    }



    @Override
    public void onNewIntent(Intent intent) {
        // Without a connection the new intent is ignored here. It is not stored with setIntent
        // either.
        if (mediaBrowser.b.isConnected()) {
            prepareCurrentTrack();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mediaBrowser.b.connect();
    }

    @Override
    public void onStop() {
        super.onStop();

        MediaControllerCompat controller = MediaControllerCompat.a(PlayerActivity.this);
        if (controller != null) controller.b(controllerCallback);

        // PlaybackQueue.getQueue() and mediaController must be non-null at this point, or saving
        // throws. The "remembered" flag is what makes MainActivity show its resume button.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putInt("last_playing_position", PlaybackQueue.currentIndex)
                .putString("last_playing_queue", PlaybackQueue.getQueue().toString())
                .putBoolean("remembered", true)
                .putInt("repeat_mode",mediaController.c())
                .apply();

        mediaBrowser.b.d();
    }



    // Cycles NONE -> ALL -> SINGLE -> NONE
    private void toggleRepeatMode() {
        Log.d("PlayerActivity", "toggleRepeatMode: toggling repeat");
        int currentRepeatMode = mediaController.c();
        // Any other value, such as REPEAT_MODE_GROUP or REPEAT_MODE_INVALID, matches no case and
        // leaves the mode unchanged.
        switch (currentRepeatMode) {
            case PlaybackStateCompat.REPEAT_MODE_NONE:
                transportControls.a(PlaybackStateCompat.REPEAT_MODE_ALL);
                break;
            case PlaybackStateCompat.REPEAT_MODE_ONE:
                transportControls.a(PlaybackStateCompat.REPEAT_MODE_NONE);
                break;
            case PlaybackStateCompat.REPEAT_MODE_ALL:
                transportControls.a(PlaybackStateCompat.REPEAT_MODE_ONE);
                break;
        }
    }

    /**
     * Sets the icon and shows a toast for the three known modes, then saves the value under
     * "repeat_mode" even when it is not one of them. updateMetadata calls this too, so every
     * metadata change also shows a repeat toast.
     */
    public final void applyRepeatMode(int repeatMode) {

        switch (repeatMode){
            case PlaybackStateCompat.REPEAT_MODE_NONE:
                repeatButton.setImageResource(R.drawable.repeat_none);
                Toast.makeText(PlayerActivity.this, "Repeat Mode: NONE", Toast.LENGTH_SHORT).show();
                break;
            case PlaybackStateCompat.REPEAT_MODE_ONE:
                repeatButton.setImageResource(R.drawable.ic_repeat_one_black_48dp);
                Toast.makeText(PlayerActivity.this, "Repeat Mode: SINGLE", Toast.LENGTH_SHORT).show();
                break;
            case PlaybackStateCompat.REPEAT_MODE_ALL:
                repeatButton.setImageResource(R.drawable.ic_repeat_black_48dp);
                Toast.makeText(PlayerActivity.this, "Repeat Mode: ALL", Toast.LENGTH_SHORT).show();
                break;
        }
        PreferenceManager.getDefaultSharedPreferences(PlayerActivity.this).edit().putInt("repeat_mode",repeatMode).apply();
    }

    private void updateMetadata(MediaMetadataCompat mediaMetadata) {
        if (mediaMetadata != null) {
            titleText.setText(mediaMetadata.c(MediaMetadataCompat.METADATA_KEY_TITLE));
            artistText.setText(mediaMetadata.c(MediaMetadataCompat.METADATA_KEY_ARTIST));
            albumText.setText(mediaMetadata.c(MediaMetadataCompat.METADATA_KEY_ALBUM));
            // The ALBUM_ART_URI field is used here as an album id. It is spliced into an "_id = "
            // selection on MediaStore album rows to fetch the album_art path.
            String albumArtId = mediaMetadata.c(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
            c_2 artLoader = new c_2(PlayerActivity.this);
            artLoader.p = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
            artLoader.q = new String[]{"album_art"};
            artLoader.r = "_id = " + albumArtId;
            artLoader.t = null;
            Cursor cursor = artLoader.k();
            artLoader.g();
            // An empty result leaves the previous artwork in place. The cursor is closed in both
            // branches.
            if (cursor != null && cursor.moveToFirst()) {
                onStringResult(cursor.getString(cursor.getColumnIndex("album_art")));
                cursor.close();
            } else if (cursor != null) cursor.close();



            Log.d("PlayerActivity", String.valueOf(mediaMetadata.b(MediaMetadataCompat.METADATA_KEY_DURATION)));
            long maxDuration = mediaMetadata.b(MediaMetadataCompat.METADATA_KEY_DURATION);
            // The duration is cast to int and becomes the seek bar maximum, so progress uses the
            // same units as the duration.
            seekBar.setMax((int) maxDuration);

            applyRepeatMode(mediaController.c());
            try {
                // trackInfo is rebuilt on every metadata change, with the media URI stored under
                // "_data".
                trackInfo = new JSONObject();
                trackInfo.put("title", mediaMetadata.c(MediaMetadataCompat.METADATA_KEY_TITLE));
                trackInfo.put("artist", mediaMetadata.c(MediaMetadataCompat.METADATA_KEY_ARTIST));
                trackInfo.put("album", mediaMetadata.c(MediaMetadataCompat.METADATA_KEY_ALBUM));
                trackInfo.put("_data", mediaMetadata.c(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            // Null metadata resets only the title. Artist, album, art and the seek maximum keep
            // their previous values.
            titleText.setText(R.string.empty_title_text);
        }
    }

    public boolean isPlaying() {
        // Only STATE_PLAYING counts, so buffering or connecting reads as not playing.
        return mediaController.b().g() == PlaybackStateCompat.STATE_PLAYING;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Pairs with the restore at the end of onCreate.
        outState.putInt("seek_bar_update", seekBar.getProgress());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();

    }



    @Override
    public void onResume() {

        super.onResume();
    }

    public void skipToNext() {
        transportControls.d();
        Log.d("PlayerActivity", "onNext: Skipping to next");
    }

    public void skipToPrevious() {
        transportControls.e();
        Log.d("PlayerActivity", "onPrev: Skipping to previous");
    }

    /**
     * These static accessors and setters expose the fields to callback classes outside this
     * activity. setMediaController and setTransportControls are the only places here that assign
     * those two fields.
     */
    public static MediaControllerCompat.a_2 getControllerCallback(PlayerActivity playerActivity) {
        return playerActivity.controllerCallback;
    }

    public static void updateMetadata(PlayerActivity playerActivity, MediaMetadataCompat mediaMetadata) {
        playerActivity.updateMetadata(mediaMetadata);
    }

    /**
     * Returns the stored value, so a caller can use the assignment inside an expression.
     */
    public static int setPlaybackState(PlayerActivity playerActivity, int playbackState) {
        playerActivity.playbackState = playbackState;
        return playbackState;
    }

    public static MediaControllerCompat.a_2 getOrCreateControllerCallback(PlayerActivity playerActivity) {
        // Creates the PlayerControllerCallback lazily, once per activity. Later calls return the
        // same instance, which is the object onStop hands to the controller.
        if (playerActivity.controllerCallback == null) {
            playerActivity.controllerCallback = new PlayerControllerCallback(playerActivity);
        }
        return playerActivity.controllerCallback;
    }

    public static ImageButton getPlayPauseButton(PlayerActivity playerActivity) {
        return playerActivity.playPauseButton;
    }

    public static SeekBar getSeekBar(PlayerActivity playerActivity) {
        return playerActivity.seekBar;
    }

    public static Runnable getSeekUpdateRunnable(PlayerActivity playerActivity) {
        return playerActivity.seekUpdateRunnable;
    }

    public static MediaControllerCompat getMediaController(PlayerActivity playerActivity) {
        return playerActivity.mediaController;
    }

    public static void refreshRepeatMode(PlayerActivity playerActivity,int repeatMode) {
        playerActivity.applyRepeatMode(repeatMode);
    }

    public static MediaControllerCompat.h getTransportControls(PlayerActivity playerActivity) {
        return playerActivity.transportControls;
    }

    public static JSONObject getTrackInfo(PlayerActivity playerActivity) {
        return playerActivity.trackInfo;
    }

    public static JSONObject setTrackInfo(PlayerActivity playerActivity, JSONObject trackInfo) {
        playerActivity.trackInfo = trackInfo;
        return playerActivity.trackInfo;
    }

    public static ImageView getShuffleButton(PlayerActivity playerActivity) {
        return playerActivity.shuffleButton;
    }

    public static Handler setHandler(PlayerActivity playerActivity, Handler handler) {
        playerActivity.handler = handler;
        return playerActivity.handler;
    }

    public static Runnable setSeekUpdateRunnable(PlayerActivity playerActivity, Runnable runnable) {
        playerActivity.seekUpdateRunnable = runnable;
        return playerActivity.seekUpdateRunnable;
    }

    public static MediaControllerCompat setMediaController(PlayerActivity playerActivity, MediaControllerCompat mediaController) {
        playerActivity.mediaController = mediaController;
        return playerActivity.mediaController;
    }

    public static MediaControllerCompat.h setTransportControls(PlayerActivity playerActivity, MediaControllerCompat.h transportControls) {
        playerActivity.transportControls = transportControls;
        return playerActivity.transportControls;
    }

    @Override
    public void onStringResult(String art) {

        runOnUiThread(() -> {
            c.f.a.K request = c.f.a.E.a().a(String.format("file:///%s", art));
            request.b(R.drawable.default_album_art);
            request.a(albumArt,null);
        });
    }

    @Override
    public void onDestroy() {
        if (getThemeIndex() == 3) {
            View decorView = getWindow().getDecorView();
            decorView.setBackground(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below Lollipop, a MEDIA_PLAY key is passed with its event to the controller attached to
        // this activity, and is consumed. Every other key or API level falls through to the
        // default handling.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            MediaControllerCompat controller = MediaControllerCompat.a(PlayerActivity.this);
            controller.a(event);
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
