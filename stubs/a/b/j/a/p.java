package a.b.j.a;

import android.content.Intent;
import android.os.Bundle;

import a.b.k.a.m;

/** Stand-in for the support library's fragment host: the activity that fragments start activities from. */
public class p {
    public final m activity;

    public p(m activity) {
        this.activity = activity;
    }

    /** Starts an activity for a result that comes back to the fragment's a(int, int, Intent). */
    public void a(j fragment, Intent intent, int requestCode, Bundle options) {
        // Unlike the library, only the latest requesting fragment gets results.
        activity.resultFragment = fragment;
        activity.startActivityForResult(intent, requestCode, options);
    }
}
