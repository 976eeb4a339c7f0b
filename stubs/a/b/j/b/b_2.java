package a.b.j.b;

import android.content.Context;

/** Stand-in for the support library's ContextCompat. */
public class b_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static int a(Context context, int colorId) {
        return context.getColor(colorId);
    }
}
