package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for SmartTabLayout: one tab per page of a pager, titled by its adapter; a tap shows that page. */
public class SmartTabLayout extends LinearLayout {
    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike SmartTabLayout, this stub draws no indicator, ignores page swipes, and throws when
     * the pager or its adapter is null.
     */
    public void setViewPager(ViewPager pager) {
        removeAllViews();
        for (int position = 0; position < pager.getAdapter().a(); position++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().a(position));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            int page = position;
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setDefaultTabTextColor(int color) {
        for (int position = 0; position < getChildCount(); position++)
            ((TextView) getChildAt(position)).setTextColor(color);
    }
}
