/*
 * Callback interface that receives one Bitmap through onBitmapResult.
 */
package app.equalizer;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapResult(Bitmap result);
}
