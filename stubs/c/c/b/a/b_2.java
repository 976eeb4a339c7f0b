package c.c.b.a;

/** Stand-in for the player engine's BasePlayer. */
public abstract class b_2 implements z {
}
