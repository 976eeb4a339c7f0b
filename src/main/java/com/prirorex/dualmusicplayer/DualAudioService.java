/*
 * Runs dual-track playback as a media browser service: playerOne gets a source built from the
 * whole PlaybackQueue, and in dual mode playerTwo gets a source for the single entry at
 * PlaybackQueue.secondIndex. The JSON entries loaded into trackOne and trackTwo, together with
 * values read from the players, are published to a MediaSessionCompat as playback state, extras
 * and metadata, and to a foreground notification. startForegroundNotification creates
 * notificationBuilder and mediaNotification, so it has to run before buildNotification or the
 * b(int) callback. Audio focus changes pause or resume both players, syncPlaybackSpeed sets one
 * player's speed so the two tracks end together, and static helpers taking the service as an
 * argument expose its fields and methods.
 */
package com.prirorex.dualmusicplayer;

import a.b.j.a.Y;
import a.b.j.a.Z;
import a.b.j.a.da;
import a.b.j.e.s;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.widget.Toast;

import app.equalizer.EqualizerController;
import app.equalizer.core.NoisyReceiver;
import app.equalizer.PlaybackCallback;
import app.equalizer.PlaybackQueue;
import app.equalizer.UtilClass;

import c.c.b.a.H;
import c.c.b.a.h.v;
import c.c.b.a.h.y;
import c.c.b.a.h_2;
import c.c.b.a.i_2;
import c.c.b.a.l.q;
import c.c.b.a.l.t;
import c.c.b.a.m.C;
import c.c.b.a.z;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DualAudioService extends s implements AudioManager.OnAudioFocusChangeListener, z.b_2 {

    /**
     * playbackStateBuilder and metadataBuilder are created once in onCreate and reused by every
     * later state and metadata update.
     */
    public PlaybackStateCompat.a_2 playbackStateBuilder;
    public MediaMetadataCompat.a_2 metadataBuilder;
    /**
     * trackOne is the queue entry at PlaybackQueue.currentIndex and trackTwo the one at
     * secondIndex; trackTwo is set to null when dual mode is left through exitDualMode or
     * preparePlayerOne.
     */
    public JSONObject trackOne, trackTwo;
    /**
     * pausedByFocus is set to true only when a focus loss pauses playback, and a later focus gain
     * resumes only while it is still true. foregroundStarted becomes true once
     * startForegroundNotification has called startForeground.
     */
    public boolean pausedByFocus, foregroundStarted = false;
    /**
     * playerOne exists from onCreate on; playerTwo stays null until preparePlayerTwo first creates
     * it.
     */
    public i_2 playerOne, playerTwo;
    public MediaSessionCompat mediaSession;
    public Z notificationBuilder;
    public da mediaNotification;
    public Y pauseAction, playAction;
    public BroadcastReceiver noisyReceiver;
    public AudioFocusRequest audioFocusRequest;
    /**
     * handler is bound to the looper of the thread that runs onCreate; it, pendingSync and syncing
     * are only stored here and handed out through the static helpers below.
     */
    public Handler handler;
    public Runnable pendingSync;
    public boolean syncing;
    /**
     * One flag covers every receiver registered through this service, so it reflects only the most
     * recent register or unregister call.
     */
    public boolean receiverRegistered = false;

    @Override
    public s.a_2 a(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same result built from the string "DualAudioService" and null; the
        // package name, uid and hints are not checked.
        return new s.a_2("DualAudioService", null);
    }

    @Override
    public void a(final String parentId, s.i<List<MediaBrowserCompat.MediaItem>> result) {
        result.b(null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("DualAudioService", "onCreate: Starts");
        // playerOne must exist before setupMediaSession runs, because the updatePlaybackState call
        // there reads its position.
        playerOne = UtilClass.newPlayer(getApplicationContext());
        playerOne.c(false);
        playerOne.a(DualAudioService.this);
        ((H) Objects.requireNonNull(playerOne.h())).g.add(new EqualizerController(this));
        // playbackStateBuilder also has to exist before setupMediaSession, whose first
        // updatePlaybackState call fills it.
        playbackStateBuilder = new PlaybackStateCompat.a_2();
        metadataBuilder = new MediaMetadataCompat.a_2();
        // playAction and pauseAction are kept as fields so buildNotification can find either
        // object among the notification's actions and swap it for the other; they carry
        // ACTION_PLAY and ACTION_PAUSE respectively.
        playAction = new Y(
                R.drawable.exo_icon_play,
                "Play",
                MediaButtonReceiver.a(
                        getApplicationContext(),
                        PlaybackStateCompat.ACTION_PLAY
                )
        );

        pauseAction = new Y(
                R.drawable.exo_icon_pause,
                "Pause",
                MediaButtonReceiver.a(
                        getApplicationContext(),
                        PlaybackStateCompat.ACTION_PAUSE
                )
        );
        // A service's onCreate runs on the main thread, so this handler posts to the main looper.
        handler = new Handler(Looper.myLooper());
        setupMediaSession();
        Log.d("DualAudioService", "onCreate: Session setup");
        // Only created here; whether a receiver is registered is tracked by receiverRegistered
        // through the overrides at the end of the class.
        noisyReceiver = new NoisyReceiver(this);
        Log.d("DualAudioService", "onCreate: " + mediaSession);
        // Runs last because it reads mediaSession, which setupMediaSession has just created.
        a(mediaSession.a());
    }

    private void setupMediaSession() {
        Log.d("DualAudioService", "setupMediaSession: Setting up");
        mediaSession = new MediaSessionCompat(getApplicationContext(), "DualAudioService");
        mediaSession.b.b(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.a(new PlaybackCallback(this));
        mediaSession.b.b(
                MediaButtonReceiver.a(
                        getApplicationContext(),
                        PlaybackStateCompat.ACTION_PLAY
                )
        );

        // The session starts as STATE_STOPPED with ACTION_PLAY; updatePlaybackState adds skip and
        // stop, giving the action mask 4|32|16|1 = 53.
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.ACTION_PLAY);

        Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equal intent reuses
        // the same PendingIntent and replaces its extras.
        mediaSession.b.a(PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        Log.d("DualAudioService", "setupMediaSession: Ends");
    }

    /**
     * Position and extras are read fresh from the players on every call, so a change to either
     * player reaches the session only when this runs again.
     */
    public void updatePlaybackState(int state, long actions) {
        // A new Bundle each call means the dual-mode keys vanish from the extras as soon as dual
        // mode is off or playerTwo is null.
        Bundle bundle = new Bundle();
        playbackStateBuilder.a(state, playerOne.getCurrentPosition(), playerOne.b().b);
        // The skip and stop actions are always ORed in; passing ACTION_PAUSE (2) gives 2|32|16|1 =
        // 51.
        playbackStateBuilder.f = actions
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_STOP;

        if (PlaybackQueue.isDualMode() && playerTwo != null) {
            bundle.putFloat("dual_mode_speed", playerTwo.b().b);
            bundle.putFloat("player_two_pitch", playerTwo.b().c);
        }

        if (playerOne != null) {
            bundle.putFloat("player_one_pitch", playerOne.b().c);
        }

        playbackStateBuilder.k = bundle;

        mediaSession.b.a(playbackStateBuilder.a());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start intent, including the plain one startForegroundNotification sends, is handed
        // to MediaButtonReceiver.a with the session before the default handling.
        MediaButtonReceiver.a(mediaSession, intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The foreground state is only dropped when the session reports itself active. The
        // session and both players are always released.
        if (mediaSession.b.b()) {
            stopForeground(true);
            mediaSession.a(false);
        }
        mediaSession.b.a();
        playerOne.a();
        if (playerTwo != null) playerTwo.a();
        super.onDestroy();
    }

    public void updateMetadata() {
        try {

            // In dual mode each text field joins both tracks with " + ", so titles A and B become
            // "A + B", while the media id uses a bare comma, e.g. "12,40"; trackTwo must already
            // be loaded by preparePlayerTwo. The duration is always trackOne's.
            metadataBuilder.a(MediaMetadataCompat.METADATA_KEY_TITLE, PlaybackQueue.isDualMode() ? trackOne.getString("title") + " + " + trackTwo.getString("title") : trackOne.getString("title"));

            metadataBuilder.a(MediaMetadataCompat.METADATA_KEY_ARTIST, PlaybackQueue.isDualMode() ? trackOne.getString("artist") + " + " + trackTwo.getString("artist") : trackOne.getString("artist"));

            metadataBuilder.a(MediaMetadataCompat.METADATA_KEY_ALBUM, PlaybackQueue.isDualMode() ? trackOne.getString("album") + " + " + trackTwo.getString("album") : trackOne.getString("album"));

            metadataBuilder.a(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, PlaybackQueue.isDualMode() ? trackOne.getString("album_id") + " + " + trackTwo.getString("album_id") : trackOne.getString("album_id"));

            metadataBuilder.a(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, PlaybackQueue.isDualMode() ? trackOne.getString("_id") + "," + trackTwo.getString("_id") : trackOne.getString("_id"));

            metadataBuilder.a(MediaMetadataCompat.METADATA_KEY_DURATION, trackOne.getLong("duration"));
        } catch (JSONException e) {
            // A missing key throws at that lookup, so the keys after it are not set in this call,
            // yet the builder is still published below.
            e.printStackTrace();
        }

        mediaSession.b.a(metadataBuilder.a());
    }

    public final void preparePlayerOne() throws JSONException {
        // After a pair both players get their normal speed back, so the next pair is synced from
        // 1.0. Leaving dual mode stops the second player before the first one is prepared again.
        if (trackTwo != null) {
            playerOne.a(new c.c.b.a.y(1.0F));
            playerTwo.a(new c.c.b.a.y(1.0F));
        }
        // This block has to follow the speed reset above; in the other order trackTwo would
        // already be null and both players would keep their synced speeds.
        if (!PlaybackQueue.isDualMode() && playerTwo != null) {
            trackTwo = null;
            playerTwo.b(true);
        }

        // getJSONObject throws JSONException if currentIndex is outside the queue, which leaves
        // the method before playerOne gets a new source.
        trackOne = PlaybackQueue.getQueue().getJSONObject(PlaybackQueue.currentIndex);

        if (playerOne == null) {
            playerOne = UtilClass.newPlayer(getApplicationContext());
        } else {
            playerOne.c(false);
            playerOne.b(true);
        }

        // The whole queue becomes playerOne's source, one entry per track, which is what lets the
        // next call address the current track by its queue index.
        playerOne.a(
                prepareMediaSource(PlaybackQueue.getQueue())
        );

        // Seek to the current track; the position is left unset so playback starts at its beginning
        playerOne.a(PlaybackQueue.currentIndex, -9223372036854775807L);
    }

    private y prepareMediaSource(JSONArray mediaItems) {
        return getMediaSource(mediaItems);
    }

    private y getMediaSource(JSONArray mediaItems) {
        c.c.b.a.h.q concatenatingMediaSource = new c.c.b.a.h.q();
        q dataSourceFactory = new q(getApplicationContext(), C.a(getApplicationContext(), getPackageName()));
        c.c.b.a.e.e_2 extractorsFactory = null;
        t mediaSourceFactory = new t();
        // Sources are added in queue order, so source i is queue entry i as long as every entry
        // parses; an entry that throws is left out and each later source then sits one position
        // earlier than its queue index.
        for (int i = 0; i < mediaItems.length(); i++) {
            try {

                JSONObject mediaItemJSONObject = mediaItems.getJSONObject(i);
                // Each entry's "_data" value is used as a local file path.
                Uri mediaItemUri = Uri.fromFile(new File(mediaItemJSONObject.getString("_data")));
                // One extractors factory is made on the first readable entry and shared by every
                // source; an empty queue returns concatenatingMediaSource with nothing added.
                if (extractorsFactory == null) {
                    extractorsFactory = new c.c.b.a.e.e_2();
                }
                y mediaSource = new v(
                        mediaItemUri,
                        dataSourceFactory,
                        extractorsFactory,
                        mediaSourceFactory,
                        null,
                        1048576,
                        null,
                        null
                );
                concatenatingMediaSource.a(mediaSource);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return concatenatingMediaSource;

    }

    @Override
    public void b(boolean shuffleModeEnabled){
        // true maps to SHUFFLE_MODE_ALL on the session and false to SHUFFLE_MODE_NONE.
        if(shuffleModeEnabled){
            mediaSession.b.d(PlaybackStateCompat.SHUFFLE_MODE_ALL);
        }else{
            mediaSession.b.d(PlaybackStateCompat.SHUFFLE_MODE_NONE);
        }
    }

    @SuppressLint("RestrictedApi")
    public final Notification buildNotification(int currentState) {
        // notificationBuilder is created by startForegroundNotification, so this must not run
        // before it; in dual mode trackTwo must also be loaded.
        try {
            notificationBuilder.c(PlaybackQueue.isDualMode() ? "Dual Mode" : trackOne.getString("title"));
            notificationBuilder.e = Z
                    .a(
                            PlaybackQueue.isDualMode()
                                    ? trackOne.getString("title")
                                    : trackOne.getString("artist")
                    );
            notificationBuilder.d(PlaybackQueue.isDualMode() ? trackTwo.getString("title") : trackOne.getString("album"));
            // Swap the play/pause action so it matches the new state
            switch (currentState) {
                case PlaybackStateCompat.STATE_PAUSED:
                    // Putting the other action back at the same index keeps its place among the
                    // remaining actions; if the swap was already made, or the action isn't there,
                    // nothing changes.
                    if (notificationBuilder.b.contains(pauseAction)) {
                        int indexOfPlayPauseAction = notificationBuilder.b.indexOf(pauseAction);
                        notificationBuilder.b.remove(indexOfPlayPauseAction);
                        notificationBuilder.b.add(indexOfPlayPauseAction, playAction);
                    }
                    break;
                case PlaybackStateCompat.STATE_PLAYING:
                    if (notificationBuilder.b.contains(playAction)) {
                        int indexOfPlayPauseAction = notificationBuilder.b.indexOf(playAction);
                        notificationBuilder.b.remove(indexOfPlayPauseAction);
                        notificationBuilder.b.add(indexOfPlayPauseAction, pauseAction);
                    }
                    break;
                // Any other state leaves the actions as they are.
                default:
            }
        } catch (JSONException e) {
            // On a JSON failure the texts set before it stay updated, the action swap is skipped,
            // and a notification is still built.
            e.printStackTrace();
        }
        return notificationBuilder.a();
    }

    /**
     * The static helpers from here to prepareFirstPlayer take the service as an argument and each
     * forwards to one field or method.
     */
    public static Notification notificationFor(final DualAudioService dualAudioService, int currentState) {
        return dualAudioService.buildNotification(currentState);
    }

    public static MediaSessionCompat getMediaSession(final DualAudioService dualAudioService) {
        return dualAudioService.mediaSession;
    }

    /**
     * Like setTrackOne and setSyncing, it returns the value it stored, so the call can be used as
     * an expression.
     */
    public static Runnable setPendingSync(final DualAudioService dualAudioService, Runnable pendingSync) {
        dualAudioService.pendingSync = pendingSync;
        return pendingSync;
    }

    public static JSONObject setTrackOne(final DualAudioService dualAudioService, JSONObject trackOne) {
        dualAudioService.trackOne = trackOne;
        return trackOne;
    }

    public static boolean setSyncing(final DualAudioService dualAudioService, boolean syncing) {
        dualAudioService.syncing = syncing;
        return syncing;
    }

    public static void startSync(final DualAudioService dualAudioService) {
        dualAudioService.syncPlaybackSpeed();
    }

    public static void leaveDualMode(final DualAudioService dualAudioService) {
        dualAudioService.exitDualMode();
    }

    public static boolean isSyncing(final DualAudioService dualAudioService) {
        return dualAudioService.syncing;
    }

    public static Runnable getPendingSync(final DualAudioService dualAudioService) {
        return dualAudioService.pendingSync;
    }

    public static Handler getHandler(final DualAudioService dualAudioService) {
        return dualAudioService.handler;
    }

    public static i_2 getPlayerOne(final DualAudioService dualAudioService) {
        return dualAudioService.playerOne;
    }

    public static i_2 getPlayerTwo(final DualAudioService dualAudioService) {
        return dualAudioService.playerTwo;
    }

    public static boolean isForegroundStarted(final DualAudioService dualAudioService) {
        return dualAudioService.foregroundStarted;
    }

    public static void showForegroundNotification(final DualAudioService dualAudioService) {
        dualAudioService.startForegroundNotification();
    }

    public static da getMediaNotification(final DualAudioService dualAudioService) {
        return dualAudioService.mediaNotification;
    }

    public static void prepareFirstPlayer(final DualAudioService dualAudioService) throws JSONException {
        dualAudioService.preparePlayerOne();
    }

    @Override
    public void b(final int reason) {
        Log.d("DualAudioService", "onPositionDiscontinuity: " + "reason is " + reason);
        // 0: playback moved on to the next track in the queue
        if (reason == 0) {
            // currentIndex is overwritten from playerOne before trackOne is read at that index, so
            // the metadata and the notification below describe the same entry; trackTwo is not
            // reloaded here.
            PlaybackQueue.currentIndex = playerOne.e();
            try {
                trackOne = PlaybackQueue.getQueue().getJSONObject(PlaybackQueue.currentIndex);
                updateMetadata();
                // The id matches the one given to startForeground, so this replaces the foreground
                // notification. It needs mediaNotification to have been created already.
                mediaNotification.a(
                        PlaybackCallback.NOTIFICATION_ID,
                        buildNotification(PlaybackStateCompat.STATE_PLAYING)
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void c(final int repeatMode) {
        // The repeat mode value goes to the session unchanged.
        mediaSession.b.a(repeatMode);
    }

    @Override
    public void a(final h_2 error) {
        // A Toast needs a looper thread, so it is posted to the main looper instead of being shown
        // on whichever thread delivers the error; every error shows the same text.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(
                () -> Toast.makeText(getApplicationContext(), "File Corrupted", Toast.LENGTH_SHORT).show()
        );
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        int newState;
        long newActions;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Only a pause caused by focus loss is undone, so playback paused any other way
                // stays paused when focus returns.
                if (pausedByFocus) {
                    playerOne.c(true);
                    // playerTwo is changed only in dual mode, matching the loss branch below.
                    if (PlaybackQueue.isDualMode())
                        playerTwo.c(true);
                    pausedByFocus = false;
                    newState = PlaybackStateCompat.STATE_PLAYING;
                    newActions = PlaybackStateCompat.ACTION_PAUSE;
                } else {
                    return;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            // Every kind of loss pauses playback, even a duck loss where lowering the volume would
            // be enough. In dual mode both players are paused.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Loss acts only when playerOne.d() is true; setting pausedByFocus here is what
                // later lets the gain branch resume.
                if (playerOne.d()) {
                    playerOne.c(false);
                    if (PlaybackQueue.isDualMode())
                        playerTwo.c(false);
                    pausedByFocus = true;
                    newState = PlaybackStateCompat.STATE_PAUSED;
                    newActions = PlaybackStateCompat.ACTION_PLAY;
                } else {
                    return;
                }
                break;
            // Other focus changes, such as a transient gain, return before the session state is
            // touched.
            default:
                return;
        }
        // Reached only after a real pause or resume, so the session shows STATE_PLAYING with
        // ACTION_PAUSE or STATE_PAUSED with ACTION_PLAY, in step with the players.
        updatePlaybackState(newState, newActions);
    }

    public static boolean requestAudioFocus(final DualAudioService dualAudioService) {
        AudioManager audioManager = (AudioManager) dualAudioService.getSystemService(Context.AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the request is kept in audioFocusRequest because
            // abandonAudioFocus must pass the same object back, so this has to run before
            // abandonAudioFocus there.
            dualAudioService.audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setFocusGain(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(dualAudioService)
                    .build();

            // Only AUDIOFOCUS_REQUEST_GRANTED counts as success; a failed or delayed answer
            // returns false.
            return audioManager.requestAudioFocus(dualAudioService.audioFocusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }

        // Older versions use the listener-based call for STREAM_MUSIC, and abandonAudioFocus
        // releases it with the same listener.
        return audioManager.requestAudioFocus(dualAudioService, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public static void abandonAudioFocus(final DualAudioService dualAudioService) {
        AudioManager audioManager = (AudioManager) dualAudioService.getSystemService(Context.AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(dualAudioService.audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(dualAudioService);
        }
    }

    public final void startForegroundNotification() {
        // Starting the service explicitly keeps it running as a started service, not only while
        // clients are bound, before it is moved to the foreground.
        startService(
                new Intent(
                        getApplicationContext(), DualAudioService.class
                )
        );

        Context context = getApplicationContext();

        // mediaNotification and notificationBuilder are created once and reused by later calls, by
        // buildNotification and by the b(int) callback.
        if (mediaNotification == null) {
            mediaNotification = new da(context);
        }

        // On Android O and later a notification needs an existing channel with the builder's id;
        // creating one with an existing id again does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "DualAudioService.Notification";
            NotificationChannel notificationChannel = new NotificationChannel(
                    channelId,
                    "DualAudioService",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(notificationChannel);
        }

        try {

            if (notificationBuilder == null) {
                notificationBuilder = new Z(
                        context,
                        "DualAudioService.Notification"
                );
            }
            notificationBuilder.c(PlaybackQueue.isDualMode() ? "Dual Mode" : trackOne.getString("title"));
            notificationBuilder.b(
                    PlaybackQueue.isDualMode()
                            ? trackOne.getString("title")
                            : trackOne.getString("artist")
            );
            notificationBuilder.d(PlaybackQueue.isDualMode() ? trackTwo.getString("title") : trackOne.getString("album"));

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 decodes a quarter of the width and height, e.g. a 512x512 resource
            // becomes 128x128.
            options.inSampleSize = 4;
            Bitmap icon =
                    BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.default_album_art,
                            options
                    );

            // FLAG_ONLY_ALERT_ONCE keeps later updates under the same id from sounding or
            // vibrating again.
            notificationBuilder.N.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            notificationBuilder.N.icon = android.R.drawable.stat_sys_headset;
            notificationBuilder.a(icon);

            // Media style bound to the session, with the stop intent for its cancel button
            a.b.j.e.a.a_2 mediaStyle = new a.b.j.e.a.a_2();
            mediaStyle.c = mediaSession.a();
            mediaStyle.e = MediaButtonReceiver.a(
                    getApplicationContext(),
                    PlaybackStateCompat.ACTION_STOP
            );

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mediaStyle.d = true;
            }

            notificationBuilder.a(mediaStyle);
            notificationBuilder.f = mediaSession.c_4.a_5.a();

            PendingIntent onClearPendingIntent =
                    MediaButtonReceiver.a(
                            context,
                            PlaybackStateCompat.ACTION_STOP
                    );
            // As deleteIntent, the ACTION_STOP intent is sent when the user clears the
            // notification.
            notificationBuilder.N.deleteIntent = onClearPendingIntent;

            notificationBuilder.a(
                    R.drawable.exo_icon_previous,
                    "Prev",
                    MediaButtonReceiver.a(
                            context,
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    )
            );
            // pauseAction is added as the field's own object so buildNotification can later find
            // this same object and swap it with playAction.
            notificationBuilder.b.add(pauseAction);
            notificationBuilder.a(
                    R.drawable.exo_icon_next,
                    "Next",
                    MediaButtonReceiver.a(
                            context,
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                    )
            );
            notificationBuilder.a(
                    android.R.drawable.ic_menu_close_clear_cancel,
                    "Stop",
                    MediaButtonReceiver.a(
                            context,
                            PlaybackStateCompat.ACTION_STOP
                    )
            );

        } catch (JSONException e) {
            // A JSON failure skips everything after it in this block, including the style and
            // actions, yet startForeground still runs below with whatever the builder holds.
            e.printStackTrace();
        }
        startForeground(PlaybackCallback.NOTIFICATION_ID, notificationBuilder.a());
        // Set only after startForeground has returned.
        foregroundStarted = true;
    }

    public static void preparePlayerTwo(final DualAudioService dualAudioService) throws JSONException {
        if (dualAudioService.playerTwo == null) {
            dualAudioService.playerTwo = UtilClass.newPlayer(dualAudioService.getApplicationContext());
        } else {
            dualAudioService.playerTwo.c(false);
            dualAudioService.playerTwo.b(true);
        }

        // secondIndex must be a valid queue index; after exitDualMode it is -1, getJSONObject
        // throws JSONException, and this method passes it on.
        dualAudioService.trackTwo = PlaybackQueue.getQueue().getJSONObject(PlaybackQueue.secondIndex);

        q dataSourceFactory = new q(dualAudioService.getApplicationContext(), C.a(dualAudioService.getApplicationContext(), dualAudioService.getPackageName()));
        t mediaSourceFactory = new t();
        Uri mediaItemUri = Uri.fromFile(new File(
                        PlaybackQueue.getQueue()
                                .getJSONObject(PlaybackQueue.secondIndex)
                                .getString("_data")
                        )
                );
        c.c.b.a.e.e_2 extractorsFactory = new c.c.b.a.e.e_2();
        // Unlike playerOne, playerTwo gets a single source for that one file rather than the whole
        // queue.
        y mediaSource = new v(
                mediaItemUri,
                dataSourceFactory,
                extractorsFactory,
                mediaSourceFactory,
                null,
                1048576,
                null,
                null
        );
        dualAudioService.playerTwo.a(mediaSource);
    }

    /**
     * Both speeds go back to 1.0 and playerTwo stops, but playerTwo is not checked for null, so
     * dual mode must only be on after preparePlayerTwo has run.
     */
    public final void exitDualMode() {
        // A call outside dual mode, including a second call in a row, changes nothing; secondIndex
        // is set to -1, which preparePlayerTwo cannot load.
        if (PlaybackQueue.isDualMode()) {
            PlaybackQueue.setDualMode(false);
            PlaybackQueue.secondIndex = -1;
            trackTwo = null;
            playerOne.a(new c.c.b.a.y(1.0F));
            playerTwo.a(new c.c.b.a.y(1.0F));
            playerTwo.b(true);
        }
    }

    public final void syncPlaybackSpeed() {
        // The toast is posted to the main looper so it shows whichever thread calls this.
        new Handler(getMainLooper()).post(
                () -> Toast.makeText(
                        DualAudioService.this,
                        "Attempting to Sync...",
                        Toast.LENGTH_SHORT
                ).show()
        );
        try {
            // Both tracks must be loaded; a missing "duration" key is caught below and no speed
            // changes.
            long trackOneDuration = trackOne.getLong("duration");
            long trackTwoDuration = trackTwo.getLong("duration");
            // Slow down the shorter track's player so both end together, but not below 70% speed
            if (trackOneDuration > trackTwoDuration) {
                // The speed is the shorter duration over the longer: 300000 and 240000 give 1 -
                // 60000/300000 = 0.8, set on playerTwo. 300000 and 180000 give 0.6, which fails
                // the test, so the speed keeps its current value rather than being clamped to 0.7.
                float playbackSpeed = 1 - ((float) (trackOneDuration - trackTwoDuration) / trackOneDuration);

                if (playbackSpeed > .7) {
                    playerTwo.a(
                            new c.c.b.a.y(playbackSpeed)
                    );
                }
            } else {
                // Equal durations land here and give 1.0 on playerOne; if both are 0 the float
                // division yields NaN, the test is false and nothing changes.
                float playbackSpeed = 1 - ((float) (trackTwoDuration - trackOneDuration) / trackTwoDuration);
                if (playbackSpeed > .7) {
                    playerOne.a(
                            new c.c.b.a.y(playbackSpeed)
                    );
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Intent registerReceiver(
            final BroadcastReceiver receiver,
            final IntentFilter filter
    ) {
        // The flag is set before the call, so it stays true even if registration throws.
        receiverRegistered = true;
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterReceiver(final BroadcastReceiver receiver) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered;
        // the flag is cleared only after the call succeeds.
        super.unregisterReceiver(receiver);
        receiverRegistered = false;
    }
}
