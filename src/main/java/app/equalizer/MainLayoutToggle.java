package app.equalizer;

import android.view.View;

import c.c.b.b.a.b_2;

import com.prirorex.dualmusicplayer.MainActivity;

/**
 * Hides the ad view when the layout toggles to a new state and shows it again on the other
 * callback.
 */
public class MainLayoutToggle extends b_2
{

    public final MainActivity activity;

    public MainLayoutToggle(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(int newState)
    {
        MainActivity.getAdView(activity).setVisibility(View.GONE);
    }

    @Override
    public void d()
    {
        MainActivity.getAdView(activity).setVisibility(View.VISIBLE);
    }
}
