/*
 * Checks the overflow menu: each theme item restarts MainActivity in its own theme, glass paints
 * the wallpaper behind the screens, and rate opens the store page. A last test checks the ad
 * banner after a failed load. Theme state is read from the "theme_key" preference,
 * MainActivity.getThemeIndex, the static ThemedActivity.getThemeCode, the tab strip's text colour
 * and screenshot pixels.
 */
package com.prirorex.dualmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.equalizer.ThemedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Native graphics mode makes wallpaper bitmaps and screenshots hold real drawn pixels, which the
 * pixel comparisons below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesTest {

    /**
     * A 64x64 bitmap of one colour, so any pixel taken from the rendered background can be
     * compared to that colour.
     */
    public static void setWallpaper(int color) throws Exception {
        Bitmap wallpaper = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(color);
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(wallpaper);
    }

    @Test
    public void eachThemeItemRestartsTheScreenInItsTheme() throws Exception {
        int[] items = {R.id.theme_toggle_blue, R.id.theme_toggle_purple, R.id.theme_toggle_glass, R.id.theme_toggle_neon,
                R.id.theme_toggle_red, R.id.theme_toggle_black, R.id.theme_toggle_default};
        // items, keys and accents are parallel by index: choosing items[i] must store keys[i] and
        // give accent accents[i]; the default item stores -1.
        int[] keys = {86, 2, 3, 4, 92, 34, -1};
        int[] accents = {0xFF0097A7, 0xFFAA00FF, 0xFF263238, 0xFF388E3C, 0xFFD32F2F, 0xFFE65100, 0xFFD81B60};
        setWallpaper(0xFF336699);
        MainActivity main = Launcher.start(null);
        Set<Integer> looks = new HashSet<>();
        // Each pass clicks the item on the current activity, then replaces main with the activity
        // built from the restart intent, so the next item is chosen from the theme before it.
        for (int theme = 0; theme < items.length; theme++) {
            shadowOf(main).clickMenuItem(items[theme]);
            assertTrue(main.isFinishing());
            Intent restart = shadowOf(main).getNextStartedActivity();
            main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
            assertEquals(keys[theme], PreferenceManager.getDefaultSharedPreferences(main).getInt("theme_key", 0));
            assertEquals(keys[theme], main.getThemeIndex());
            assertEquals(accents[theme], ThemedActivity.getThemeCode());
            assertEquals(accents[theme], ((TextView) ((ViewGroup) main.findViewById(R.id.viewpagertab)).getChildAt(0)).getCurrentTextColor());
            Bitmap look = Launcher.screenshot(main, null);
            int[] pixels = new int[look.getWidth() * look.getHeight()];
            look.getPixels(pixels, 0, look.getWidth(), 0, 0, look.getWidth(), look.getHeight());
            // Only a hash of the pixels is kept; a set of seven distinct hashes at the end shows
            // that no two themes render the same screen.
            looks.add(Arrays.hashCode(pixels));
        }
        assertEquals(items.length, looks.size());
    }

    @Test
    public void glassRendersTheWallpaperAsTheBackgroundOfTheScreens() throws Exception {
        setWallpaper(0xFF336699);
        // 3 is the key the glass item stores in the test above.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("theme_key", 3).apply();
        MainActivity main = Launcher.start(null);
        // The wallpaper background is prepared asynchronously, so the looper runs until the static
        // drawable exists.
        Launcher.idleUntil(() -> ThemedActivity.backgroundDrawable != null);
        assertSame(ThemedActivity.backgroundDrawable, main.rootLayout.getBackground());
        Bitmap rendered = ThemedActivity.backgroundDrawable.getBitmap();
        assertEquals(main.rootLayout.getWidth(), rendered.getWidth());
        // The centre pixel must be exactly the wallpaper colour set above.
        assertEquals(0xFF336699, rendered.getPixel(rendered.getWidth() / 2, rendered.getHeight() / 2));

        EqualizerActivity equalizer = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        // A second screen reuses the same static drawable instead of building its own.
        assertSame(ThemedActivity.backgroundDrawable, equalizer.findViewById(R.id.equalizer_layout).getBackground());
    }

    @Test
    public void rateOpensTheStorePageInTheStoreApp() throws Exception {
        MainActivity main = Launcher.start(null);
        shadowOf(main).clickMenuItem(R.id.rate_option);
        // Expects a VIEW intent for the app's store details page, aimed at the store app's
        // package.
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.prirorex.dualmusicplayer", rate.getDataString());
        assertEquals("com.android.vending", rate.getPackage());
    }

    @Test
    public void theMainBannerEndsHiddenAfterItsFailedLoad() throws Exception {
        MainActivity main = Launcher.start(null);
        assertEquals(View.GONE, main.findViewById(R.id.mainAdBanner).getVisibility());
        // Runs a further MainActivity through pause, stop and destroy; this passes as long as none
        // of those steps throws.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
    }
}
