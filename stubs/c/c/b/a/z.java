package c.c.b.a;

/** Stand-in for the player engine's Player interface: the members that the service calls. */
public interface z {
    /** Sets play-when-ready. */
    void c(boolean playWhenReady);

    /** Play-when-ready. */
    boolean d();

    void a(b_2 listener);

    /** The playback parameters. */
    y b();

    void a(y parameters);

    long getCurrentPosition();

    /** Stops, and with reset forgets the source. */
    void b(boolean reset);

    void a(int repeatMode);

    void a(boolean shuffleModeEnabled);

    /** Releases the player. */
    void a();

    /** The current period, which is the current window here. */
    int e();

    /** The current window. */
    int g();

    /** Seeks to a position in a window; a position of C.TIME_UNSET starts the window. */
    void a(int windowIndex, long positionMs);

    /** The listener: b(boolean) shuffle, b(int) position discontinuity, c(int) repeat, a(h_2) error. */
    interface b_2 {
        void b(boolean shuffleModeEnabled);

        void b(int reason);

        void c(int repeatMode);

        void a(h_2 error);
    }
}
