/*
 * Turns media-session commands into actions on the service's two players, its playback state and
 * its notification. Most transport actions act on player one and repeat the call on player two
 * only when PlaybackQueue reports dual mode; seek, repeat and shuffle touch player one alone. The
 * skip actions move PlaybackQueue's static currentIndex with wrap-around, and onStop saves it with
 * the queue to default shared preferences. onPlay registers the noisy-audio receiver, and onPause
 * and onStop unregister it when receiverRegistered is set.
 */
package app.equalizer;

import a.b.j.e.S;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import c.c.b.a.y;

import com.prirorex.dualmusicplayer.DualAudioService;

import org.json.JSONException;

public class PlaybackCallback extends MediaSessionCompat.Callback {

    private static final String TAG = "DualAudioService";
    /**
     * Shared by every notification post in this class and by the cancel in onStop, so all of them
     * address the same notification.
     */
    public static final int NOTIFICATION_ID = 1;

    public final DualAudioService service;

    public PlaybackCallback(DualAudioService service) {
        this.service = service;
    }

    @Override
    public void onCustomAction(String action, Bundle extras) {
        // Player one's current speed and pitch are read up front so a speed change keeps the pitch
        // and a pitch change keeps the speed.
        float value, speed1 = DualAudioService.getPlayerOne(service).b().b;
        float pitch1 = DualAudioService.getPlayerOne(service).b().c;
        // An action matching no case does nothing beyond the two reads above, which run for every
        // action, including those that never use them.
        switch (action) {
            case "seek_bar_update":
                service.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.ACTION_PAUSE);
                break;
            case "start_timer":
                // schedule a pause after the requested delay, replacing any pending one
                if (DualAudioService.isSyncing(service)) {
                    DualAudioService.getHandler(service).removeCallbacks(DualAudioService.getPendingSync(service));
                } else {
                    DualAudioService.setPendingSync(service, this::onPause);
                }
                // The delay is read under the key "start_timer" itself and taken in milliseconds,
                // so 600000 pauses after ten minutes; a missing key gives 0 and the pause runs as
                // soon as the handler reaches it.
                DualAudioService.getHandler(service).postDelayed(DualAudioService.getPendingSync(service), extras.getLong(action));
                DualAudioService.setSyncing(service, true);
                break;
            case "player_one_speed":
                value = extras.getFloat("player_one_speed");
                Log.d(TAG, "onCustomAction: value is : " + value);
                // A missing extra reads as 0, so it is dropped along with negative values rather
                // than reaching the player.
                if (value <= 0) {
                    break;
                }
                DualAudioService.getPlayerOne(service).a(new y(value, pitch1, false));
                break;
            case "player_two_speed":
                value = extras.getFloat("player_two_speed");
                Log.d(TAG, "onCustomAction: value is : " + value);
                if (value <= 0) {
                    break;
                }
                // Player two's pitch is read here because the up-front reads cover only player
                // one.
                DualAudioService.getPlayerTwo(service).a(new y(value, DualAudioService.getPlayerTwo(service).b().c, false));
                break;
            case "player_one_pitch":
                value = extras.getFloat("player_one_pitch");
                Log.d(TAG, "onCustomAction: value is : " + value);
                if (value <= 0) {
                    break;
                }
                DualAudioService.getPlayerOne(service).a(new y(speed1, value, false));
                break;

            case "player_two_pitch":
                value = extras.getFloat("player_two_pitch");
                Log.d(TAG, "onCustomAction: value is : " + value);
                if (value <= 0) {
                    break;
                }
                DualAudioService.getPlayerTwo(service).a(new y(DualAudioService.getPlayerTwo(service).b().b, value, false));
                break;
        }
    }

    @Override
    public void onSkipToNext() {

        // Dual mode is left before the index moves, and the steps after it address only player
        // one.
        DualAudioService.leaveDualMode(service);

        PlaybackQueue.currentIndex++;

        // Wraps past the end: with five tracks, index 4 becomes 5, fails the bound and returns to
        // 0.
        if (PlaybackQueue.currentIndex >= PlaybackQueue.getQueue().length()) {
            PlaybackQueue.currentIndex = 0;
        }
        // -9223372036854775807L: no explicit position, start from the track's default position
        DualAudioService.getPlayerOne(service).a(PlaybackQueue.currentIndex, -9223372036854775807L);
        try {
            // A JSONException is only printed; metadata and the notification below are refreshed
            // either way.
            DualAudioService.setTrackOne(service, PlaybackQueue.getQueue().getJSONObject(PlaybackQueue.currentIndex));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        service.updateMetadata();

        // Rebuilt in the playing state even when the skip happens while paused.
        DualAudioService.getMediaNotification(service).a(NOTIFICATION_ID, DualAudioService.notificationFor(service, PlaybackStateCompat.STATE_PLAYING));
    }

    @Override
    public void onSkipToPrevious() {

        DualAudioService.leaveDualMode(service);

        PlaybackQueue.currentIndex--;
        // Wraps before the start: from index 0 with five tracks it goes to -1 and then to 4.
        if (PlaybackQueue.currentIndex < 0) {
            PlaybackQueue.currentIndex = PlaybackQueue.getQueue().length() - 1;
        }
        DualAudioService.getPlayerOne(service).a(PlaybackQueue.currentIndex, -9223372036854775807L);
        try {
            DualAudioService.setTrackOne(service, PlaybackQueue.getQueue().getJSONObject(PlaybackQueue.currentIndex));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        service.updateMetadata();

        DualAudioService.getMediaNotification(service).a(NOTIFICATION_ID, DualAudioService.notificationFor(service, PlaybackStateCompat.STATE_PLAYING));
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: called");
        // Saves the index, the queue as a JSON string and a remembered flag; apply writes
        // asynchronously, so the save does not hold up the teardown that follows.
        PreferenceManager.getDefaultSharedPreferences(service.getApplicationContext()).edit()
                .putInt("last_playing_position", PlaybackQueue.currentIndex)
                .putString("last_playing_queue", PlaybackQueue.getQueue().toString())
                .putBoolean("remembered", true).apply();
        DualAudioService.getPlayerOne(service).c(false);
        DualAudioService.getPlayerOne(service).a();

        if (PlaybackQueue.isDualMode()) {
            DualAudioService.getPlayerTwo(service).c(false);
            DualAudioService.getPlayerTwo(service).a();
        }
        if (DualAudioService.getMediaNotification(service) != null) {
            DualAudioService.getMediaNotification(service).g.cancel(null, NOTIFICATION_ID);
        }
        DualAudioService.abandonAudioFocus(service);
        // Unregistering a receiver that is not registered throws IllegalArgumentException, hence
        // the flag check.
        if (service.receiverRegistered) {
            service.unregisterReceiver(service.noisyReceiver);
        }
        service.stopForeground(true);
        service.stopSelf();
    }


    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        boolean result = false;
        // Custom handling applies only below API 27; on newer releases the event is not consumed
        // here and false is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            MediaSessionCompat.b_2 callback = b.get();
            if (callback != null && c_4 != null) {
                KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // Only key-down events with a KeyEvent attached are handled; key-ups and events
                // without one return false.
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    S currentControllerInfo = callback.d();
                    int keyCode = keyEvent.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                        // A held key, whose repeat count is above zero, is handed to a without the
                        // double-tap logic.
                        if (keyEvent.getRepeatCount() > 0) {
                            a(currentControllerInfo);
                        } else if (d) {
                            // second tap within the double-tap timeout: skip to the next track
                            c_4.removeMessages(1);
                            d = false;
                            PlaybackStateCompat state = callback.l();
                            // A null playback state counts as offering no actions, so the skip is
                            // not attempted.
                            long validActions = state == null ? 0 : state.getActions();
                            if ((validActions & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
                                onSkipToNext();
                            }
                        } else {
                            // First tap: set d and queue message 1 to fire after the double-tap
                            // timeout; a second tap before then removes that message in the branch
                            // above.
                            d = true;
                            c_4.sendMessageDelayed(c_4.obtainMessage(1, currentControllerInfo),
                                    ViewConfiguration.getDoubleTapTimeout());
                        }
                        // Play/pause and headset-hook key-downs are reported as handled; any other
                        // key goes to a and the method returns false.
                        result = true;
                    } else {
                        a(currentControllerInfo);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onSeekTo(long pos) {
        c.c.b.a.z player = DualAudioService.getPlayerOne(service);
        // Only player one moves; pos is passed with the value of its g(), and player two keeps its
        // position even in dual mode.
        player.a(player.g(), pos);
    }

    @Override
    public void onSetRepeatMode(int repeatMode) {
        c.c.b.a.z player;
        // the player's repeat modes: 0 off, 1 one, 2 all
        switch (repeatMode) {
            case PlaybackStateCompat.REPEAT_MODE_ALL:
                player = DualAudioService.getPlayerOne(service);
                player.a(2);
                break;
            case PlaybackStateCompat.REPEAT_MODE_ONE:
                player = DualAudioService.getPlayerOne(service);
                player.a(1);
                break;
            case PlaybackStateCompat.REPEAT_MODE_NONE:
                player = DualAudioService.getPlayerOne(service);
                player.a(0);
                break;
            default:
                break;
        }
    }


    @Override
    public void onPause() {

        DualAudioService.getPlayerOne(service).c(false);
        if (PlaybackQueue.isDualMode()) {
            DualAudioService.getPlayerTwo(service).c(false);
        }

        // Guarded the same way as in onStop; onPlay registers the receiver again on the next play.
        if (service.receiverRegistered) {
            service.unregisterReceiver(service.noisyReceiver);
        }

        service.updatePlaybackState(PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.ACTION_PLAY);
        DualAudioService.getMediaNotification(service).a(NOTIFICATION_ID, DualAudioService.notificationFor(service, PlaybackStateCompat.STATE_PAUSED));
    }

    @Override
    public void onSetShuffleMode(int shuffleMode) {


        // Only NONE and ALL change anything; SHUFFLE_MODE_GROUP and other values fall to default.
        switch (shuffleMode) {
            case PlaybackStateCompat.SHUFFLE_MODE_NONE:
                if (DualAudioService.getPlayerOne(service) == null) {
                    return;
                }
                DualAudioService.getPlayerOne(service).a(false);
                break;
            case PlaybackStateCompat.SHUFFLE_MODE_ALL:
                if (DualAudioService.getPlayerOne(service) == null) {
                    return;
                }
                DualAudioService.getPlayerOne(service).a(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlay() {
        // If audio focus is not granted, nothing at all happens: no player, state, notification or
        // receiver change.
        if (DualAudioService.requestAudioFocus(service)) {

            DualAudioService.getPlayerOne(service).c(true);

            // Outside dual mode, player two, when it exists, gets b(true) instead of the c(true)
            // call player one receives.
            if (PlaybackQueue.isDualMode()) {
                DualAudioService.getPlayerTwo(service).c(true);
            } else if (DualAudioService.getPlayerTwo(service) != null) {
                DualAudioService.getPlayerTwo(service).b(true);
            }

            service.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.ACTION_PAUSE);
            IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

            // The first play goes through showForegroundNotification; later plays only repost the
            // notification as playing.
            if (!DualAudioService.isForegroundStarted(service)) {
                DualAudioService.showForegroundNotification(service);
            } else {
                DualAudioService.getMediaNotification(service).a(NOTIFICATION_ID, DualAudioService.notificationFor(service, PlaybackStateCompat.STATE_PLAYING));
            }

            // Registered on every granted play; onPause and onStop remove it only when
            // receiverRegistered is set.
            service.registerReceiver(service.noisyReceiver, filter);
            DualAudioService.getMediaSession(service).a(true);
        }
    }

    @Override
    public void onPrepare() {
        // A JSONException skips the remaining prepare steps, but metadata and the buffering state
        // below are still published.
        try {
            DualAudioService.prepareFirstPlayer(service);
            if (PlaybackQueue.isDualMode()) {
                // Player two and the sync start only in dual mode, after player one has been
                // prepared.
                DualAudioService.preparePlayerTwo(service);
                DualAudioService.startSync(service);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        service.updateMetadata();
        service.updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.ACTION_PLAY);
    }
}
