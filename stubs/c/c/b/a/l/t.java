package c.c.b.a.l;

/** Stand-in for the player engine's DefaultLoadErrorHandlingPolicy: a read error is not retried. */
public class t {
}
