package a.b.j.a;

import android.app.Activity;

/** Stand-in for the support library's ActivityCompat. */
public class b_2 {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
