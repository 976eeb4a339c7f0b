package c.c.b.b.a;

/** Stand-in for the ads library's AdListener: a(int) a failed load, d() a load. */
public abstract class b_2 {
    public void a(int errorCode) {
    }

    public void d() {
    }
}
