package app.equalizer;

import org.json.JSONArray;

/**
 * Shared static playback state. Only the queue and the playing flag go through synchronized
 * accessors; both indexes are plain fields.
 */
public class PlaybackQueue {
    public static int currentIndex = -1;
    public static JSONArray queue = null;
    /**
     * An index of -1 means unset for both indexes.
     */
    public static int playingIndex = -1; //If there is playing index then we know that two queues are running
    public static int mode = 0;
    public static boolean playing = false;

    public static synchronized void setQueue(JSONArray newQueue){
        queue = newQueue;
    }

    public static synchronized JSONArray getQueue(){
        return queue;
    }

    public static synchronized void setPlaying(boolean play){
        playing = play;
    }

    public static synchronized boolean isPlaying(){
        return playing;
    }
}
