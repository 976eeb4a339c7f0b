package c.c.b.a.e;

/** Stand-in for the player engine's DefaultExtractorsFactory: no audio is decoded. */
public class e_2 {
}
