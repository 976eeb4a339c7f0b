package a.b.j.b;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Stand-in for the support library's CursorLoader: runs one content query. */
public class c_2 {
    public final Context context;
    /** The uri, projection, selection and sort order of the query. */
    public Uri p;
    public String[] q;
    public String r;
    public String t;

    public c_2(Context context) {
        this.context = context;
    }

    /** Runs the query. */
    public Cursor k() {
        // No selection args, unlike the library's loader.
        return context.getContentResolver().query(p, q, r, null, t);
    }

    /** Abandons the loader: it forgets its query, while the cursor it gave stays open. */
    public void g() {
        p = null;
        q = null;
        r = null;
        t = null;
    }
}
