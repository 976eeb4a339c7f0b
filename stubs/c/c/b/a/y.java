package c.c.b.a;

/** Stand-in for the player engine's PlaybackParameters: b the speed, c the pitch. */
public final class y {
    public final float b;
    public final float c;
    public final boolean skipSilence;

    public y(float speed) {
        this(speed, 1f, false);
    }

    public y(float speed, float pitch, boolean skipSilence) {
        b = speed;
        c = pitch;
        this.skipSilence = skipSilence;
    }
}
