package com.simplecityapps.recyclerview_fastscroll.views;

import a.b.k.i.Ia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for FastScrollRecyclerView: while fast scroll is enabled it shows, at the top right of
 * what is in view, the section name that the adapter gives for the first row in view.
 */
public class FastScrollRecyclerView extends Ia {
    public boolean fastScrollEnabled;
    public final Paint sectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sectionPaint.setColor(Color.WHITE);
        sectionPaint.setTextSize(56);
        sectionPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setFastScrollEnabled(boolean enabled) {
        fastScrollEnabled = enabled;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!fastScrollEnabled || !(adapter instanceof d_2) || getChildCount() == 0)
            return;
        // The list scrolls inside its parent, so the parent's scroll tells what is in view.
        int top = ((View) getParent()).getScrollY();
        int first = 0;
        while (first < getChildCount() - 1 && getChildAt(first).getBottom() <= top)
            first++;
        // The library shows the name only while its thumb is dragged; here, always.
        canvas.drawText(((d_2) adapter).d(first), getWidth() - 96, top + 64, sectionPaint);
    }

    /** An adapter that names the section of a row. */
    public interface d_2 {
        String d(int position);
    }
}
