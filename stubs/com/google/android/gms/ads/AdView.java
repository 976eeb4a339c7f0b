package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.c.b.b.a.b_2;
import c.c.b.b.a.d_2;

/**
 * Stand-in for the ads library's banner (no ad server). A load is answered, on the main looper,
 * with a failure for lack of an ad.
 */
public class AdView extends FrameLayout {
    public static final int ERROR_CODE_NO_FILL = 3;
    public b_2 listener;
    public boolean paused;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request. */
    public void a(d_2 request) {
        // The request, its test devices included, is ignored.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.a(ERROR_CODE_NO_FILL);
        });
    }

    /** Resumes. */
    public void c() {
        paused = false;
    }

    /** Pauses. */
    public void b() {
        paused = true;
    }

    /** Destroys: no more answers reach the listener. */
    public void a() {
        listener = null;
    }
}
