package a.b.j.e;

/** Stand-in for the support library's media session RemoteUserInfo: who sent a command. */
public class S {
    public final String packageName;

    public S(String packageName) {
        this.packageName = packageName;
    }
}
