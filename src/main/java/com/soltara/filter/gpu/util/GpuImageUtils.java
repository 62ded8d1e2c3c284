/*
 * Decodes bitmaps from an app's assets or resources; every asset overload funnels into the
 * three-argument decodeAssetBitmap, which opens the asset, decodes it with the given options and
 * closes the stream. An IOException is printed and becomes a null return.
 */
package com.soltara.filter.gpu.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Bitmap loading from assets and resources; null when it can't be read. */
public class GpuImageUtils {

    public static Bitmap loadBitmap(Context context, String assetPath) {
        return decodeAssetBitmap(context.getResources(), assetPath, null);
    }

    public static Bitmap loadBitmap(Resources res, String assetPath) {
        return decodeAssetBitmap(res, assetPath, null);
    }

    public static Bitmap decodeAsset(Resources res, String assetPath) {
        return decodeAssetBitmap(res, assetPath, null);
    }

    public static Bitmap decodeAssetBitmap(Resources res, String assetPath) {
        return decodeAssetBitmap(res, assetPath, null);
    }

    public static Bitmap decodeAssetBitmap(Resources res, String assetPath, BitmapFactory.Options options) {
        // try-with-resources closes the asset stream whether decoding returns or throws.
        try (InputStream in = res.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap decodeResource(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Checking isRecycled first lets the call be repeated on the same bitmap, and null is
        // ignored.
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }
}
