package com.prirorex.dualmusicplayer;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's wallpaper under Robolectric, whose own WallpaperManager support can't load on
 * SDK 35 (it names an SDK 36 class): the bitmap set last is what getDrawable gives.
 */
@Implements(WallpaperManager.class)
public class PhoneWallpaper {
    /**
     * Static, so a bitmap set in one test stays until it is set again.
     */
    public static Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = bitmap;
        // The crop hint, backup flag and which are ignored; every set returns 1.
        return 1;
    }

    @Implementation
    protected Drawable getDrawable() {
        // Null before any set; each call makes a new drawable.
        return wallpaper == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
    }
}
