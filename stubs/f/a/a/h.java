package f.a.a;

/** Stand-in for the ID3 library's tag error: the file can't be read or written as an MP3 file. */
public class h extends Exception {
    public h(Throwable cause) {
        super(cause);
    }
}
