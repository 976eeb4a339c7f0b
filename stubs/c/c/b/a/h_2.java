package c.c.b.a;

/** Stand-in for the player engine's ExoPlaybackException. */
public class h_2 extends Exception {
    public h_2(Throwable cause) {
        super(cause);
    }
}
