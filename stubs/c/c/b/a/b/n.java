package c.c.b.a.b;

/** Stand-in for the player engine's AudioListener: a(int) gives the audio session id. */
public interface n {
    void a(int audioSessionId);
}
