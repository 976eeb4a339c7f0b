package c.c.b.a.l;

import android.content.Context;

/** Stand-in for the player engine's DefaultDataSourceFactory: files are read by the player itself. */
public class q {
    public final Context context;
    public final String userAgent;

    public q(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
