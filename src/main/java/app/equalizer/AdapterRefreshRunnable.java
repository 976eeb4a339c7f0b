/*
 * Holds a SongDisplayAdapter, and its setSongs method posts this runnable to the main looper after
 * replacing the song list.
 */
package app.equalizer;

public final class AdapterRefreshRunnable implements Runnable {
    @Override
    public final void run() {
        adapter.a.a();
    }

    public AdapterRefreshRunnable(SongDisplayAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    private final SongDisplayAdapter adapter;
}
