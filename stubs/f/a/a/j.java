package f.a.a;

/** Stand-in for the ID3 library's options: one process-wide instance. */
public class j {
    private static final j instance = new j();
    public int H;

    public static j a() {
        return instance;
    }
}
