package c.c.b.b.e.a;

import android.content.Context;

/** Stand-in for the ads library's initialiser (no ad server): it keeps the application id. */
public class D {
    private static final D instance = new D();
    public String applicationId;

    public static D a() {
        return instance;
    }

    public void a(Context context, String applicationId, Object settings, Object listener) {
        this.applicationId = applicationId;
    }
}
