/*
 * Callback interface that hands over a Bitmap once it is ready.
 */
package com.dallavan.musicvideomaker.custom.flares;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);

}
