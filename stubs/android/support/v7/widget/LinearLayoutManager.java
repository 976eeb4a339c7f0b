package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support library's LinearLayoutManager: a list of one column. */
public class LinearLayoutManager {
    public final int spanCount;

    public LinearLayoutManager(Context context) {
        this(1);
    }

    protected LinearLayoutManager(int spanCount) {
        this.spanCount = spanCount;
    }
}
