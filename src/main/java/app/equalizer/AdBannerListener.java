package app.equalizer;

import android.view.View;

import c.c.b.b.a.b_2;

import com.prirorex.dualmusicplayer.MainActivity;

/**
 * Hides the ad view when an ad fails to load and shows it again once one loads.
 */
public class AdBannerListener extends b_2
{

    /**
     * Kept so both callbacks can reach the activity's ad view.
     */
    public final MainActivity activity;

    public AdBannerListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(int errorCode)
    {
        // GONE rather than INVISIBLE, so the empty banner takes no layout space.
        MainActivity.getAdView(activity).setVisibility(View.GONE);
    }

    @Override
    public void d()
    {
        MainActivity.getAdView(activity).setVisibility(View.VISIBLE);
    }
}
