/*
 * Base activity that, in onCreate, builds an ad request and applies the theme stored under
 * "theme_key" in default SharedPreferences, recording which theme it chose. A subclass calls this
 * onCreate and then inflates its content with that theme. The background drawable is a static
 * field, so every instance returns the same object. applyWindowTransitions adds explode and fade
 * transitions on Lollipop and later.
 */
package app.equalizer;

import a.b.k.a.m;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.transition.Explode;
import android.transition.Fade;
import android.view.Window;

import c.c.b.b.a.d_2;

import com.prirorex.dualmusicplayer.R;

/*

base of the themed activities
contains global stuff such as the ad request, background drawable and current theme

 */

@SuppressLint("Registered")
public class ThemedActivity extends m {
    public static int themeCode;
    public d_2 adRequest;
    /**
     * Static, so all instances share it; no shown method assigns it.
     */
    public static BitmapDrawable backgroundDrawable;
    /**
     * The stored theme_key when it matches a known theme; otherwise -1.
     */
    public int themeIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d_2.a_2 adRequestBuilder = new d_2.a_2();
        adRequestBuilder.a("YOUR_TEST_DEVICE_ID");
        adRequest = new d_2(adRequestBuilder,null);
        // A missing key reads as -1 and falls to the default theme. A stored 2 gives the Purple
        // theme with themeIndex 2, while an unknown value such as 5 gives AppTheme and -1.
        int id = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme_key",-1);
        switch(id) {
            case 86:
                this.setTheme(R.style.AppTheme_Cyan);
                themeIndex = 86;
                break;
            case 2:
                this.setTheme(R.style.AppTheme_Purple);
                themeIndex = 2;
                break;
            case 3:
                this.setTheme(R.style.AppTheme_Glass);
                themeIndex = 3;
                break;
            case 4:
                this.setTheme(R.style.AppTheme_Neon);
                themeIndex = 4;
                break;
            case 92:
                this.setTheme(R.style.AppTheme_DarkRed);
                themeIndex = 92;
                break;
            case 34:
                this.setTheme(R.style.AppTheme_Black);
                themeIndex = 34;
                break;
            default:
                this.setTheme(R.style.AppTheme);
                themeIndex = -1;
        }

    }

    public static int getThemeCode() {
        return themeCode;
    }

    /**
     * requestFeature must be called before content is set on the window, or Android throws, so a
     * caller has to use this method before setContentView.
     */
    public void applyWindowTransitions(Window window) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            window.setEnterTransition(new Explode());
            window.setExitTransition(new Fade());
        }

    }

    public d_2 getAdRequest() {
        return adRequest;
    }

    public Drawable getBackgroundDrawable(){
        return backgroundDrawable;
    }

    public int getThemeIndex(){
        return themeIndex;
    }
}
