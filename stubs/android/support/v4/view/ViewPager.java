package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import a.b.j.a.D;

/**
 * Stand-in for the support library's ViewPager: it makes every page's fragment when the adapter
 * is set and shows the current page's view.
 */
public class ViewPager extends FrameLayout {
    public D adapter;
    public int currentItem;
    public int offscreenPageLimit = 1;
    public PageTransformer transformer;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(D adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int position = 0; position < adapter.a(); position++)
            adapter.manager.a(adapter.c(position), this);
        setCurrentItem(0);
    }

    public D getAdapter() {
        return adapter;
    }

    /**
     * Ignored: every page exists here, where the support library keeps only this many each side.
     */
    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = limit;
    }

    public void a(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.transformer = transformer;
        setCurrentItem(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        for (int position = 0; position < getChildCount(); position++) {
            View page = getChildAt(position);
            page.setVisibility(position == item ? VISIBLE : GONE);
            if (transformer != null)
                transformer.a(page, position - item);
        }
    }

    /** Draws a page at its offset from the current page. */
    public interface PageTransformer {
        void a(View page, float position);
    }
}
