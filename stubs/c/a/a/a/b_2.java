package c.a.a.a;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Stand-in for a page transformer library's fade: pages fade out with their distance from the current one. */
public class b_2 implements ViewPager.PageTransformer {
    @Override
    public void a(View page, float position) {
        page.setAlpha(1 - Math.min(1, Math.abs(position)));
    }
}
