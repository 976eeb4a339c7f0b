package a.b.j.a;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import a.b.k.a.m;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the support library's FragmentManager: it runs the fragments of one activity. */
public class q {
    public final p host;
    public final List<j> fragments = new ArrayList<>();

    public q(m activity) {
        host = new p(activity);
    }

    /**
     * Attaches and creates the fragment; with a container it also makes the fragment's view and
     * adds it there. Returns that view, or null without a container.
     */
    public View a(j fragment, ViewGroup container) {
        // Steps run at once, unlike the library's deferred transactions.
        fragment.t = this;
        fragment.u_2 = host;
        fragments.add(fragment);
        fragment.a(host.activity);
        fragment.a((Bundle) null);
        if (container == null)
            return null;
        View view = fragment.a(host.activity.getLayoutInflater(), container, null);
        fragment.K = view;
        container.addView(view);
        fragment.a(view, null);
        fragment.w();
        return view;
    }
}
