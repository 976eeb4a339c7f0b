package a.b.j.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment. Its manager {@link q} runs the lifecycle steps
 * below; the base steps do nothing, as in the library.
 */
public class j {
    /** The arguments. */
    public Bundle i;
    /** The view made by a(LayoutInflater, ViewGroup, Bundle). */
    public View K;
    /** The manager that holds this fragment. */
    public q t;
    /** The host that starts activities for it. */
    public p u_2;

    public void a(Context context) {
    }

    public void a(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void a(View view, Bundle savedInstanceState) {
    }

    public void b(Bundle outState) {
    }

    public void w() {
    }

    public void z() {
    }

    public void B() {
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    public Activity c() {
        return u_2 == null ? null : u_2.activity;
    }

    public Context g() {
        return c();
    }

    public Resources p() {
        // Unattached, this throws NullPointerException, not the library's IllegalStateException.
        return c().getResources();
    }

    public void g(Bundle arguments) {
        i = arguments;
    }

    public void a(Intent intent) {
        c().startActivity(intent);
    }
}
