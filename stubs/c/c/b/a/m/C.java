package c.c.b.a.m;

import android.content.Context;
import android.os.Build;

/** Stand-in for the player engine's Util. */
public class C {
    /** The user agent of an application. */
    public static String a(Context context, String applicationName) {
        // Omits the app version and library tag that the library adds.
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
