package c.c.b.a;

/** Stand-in for the player engine's ExoPlayer interface: a player that takes a media source. */
public interface i_2 extends z {
    /** Prepares the source. */
    void a(c.c.b.a.h.y source);

    /** The audio component. */
    z h();
}
