package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the support library's CardView: a frame. */
public class CardView extends FrameLayout {
    /**
     * No rounded corners or shadow are drawn, unlike the support library.
     */
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
