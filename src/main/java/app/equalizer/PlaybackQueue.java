package app.equalizer;

import org.json.JSONArray;

/**
 * Shared static playback state. Only the queue and the dual-mode flag go through synchronized
 * accessors; both indexes are plain fields.
 */
public class PlaybackQueue {
    public static int currentIndex = -1;
    public static JSONArray queue = null;
    /**
     * An index of -1 means unset for both indexes.
     */
    public static int secondIndex = -1; //If there is a second index then we know that two queues are running
    public static int audioSessionId = 0;
    public static boolean dualMode = false;

    public static synchronized void setQueue(JSONArray newQueue){
        queue = newQueue;
    }

    public static synchronized JSONArray getQueue(){
        return queue;
    }

    public static synchronized void setDualMode(boolean dual){
        dualMode = dual;
    }

    public static synchronized boolean isDualMode(){
        return dualMode;
    }
}
