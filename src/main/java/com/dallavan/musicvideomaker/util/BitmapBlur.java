package com.dallavan.musicvideomaker.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.dallavan.musicvideomaker.MyApplication;

/**
 * Gaussian blur via RenderScript intrinsics.
 */
public class BitmapBlur {
    /**
     * ScriptIntrinsicBlur accepts radii only in 0 < r <= 25; values outside throw
     * RSIllegalArgumentException.
     */
    @SuppressLint("NewApi")
    public static Bitmap blurBitmap(Bitmap bitmap, int radius, Context context) {
        //Create output bitmap and renderscript
        Bitmap bitmapRS = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // A new RenderScript context per call is costly; it is destroyed before returning, but the
        // allocations and script are not explicitly released.
        RenderScript rs = RenderScript.create(context);

        //Create allocation from Bitmap
        Allocation allocation = Allocation.createFromBitmap(rs, bitmap);

        //Create allocation for the output bitmap
        Allocation blurredAllocation = Allocation.createFromBitmap(rs, bitmapRS);
        //Create script
        ScriptIntrinsicBlur blurReScriptRs = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //Set blur radius
        blurReScriptRs.setRadius(radius);
        //Set input for script
        blurReScriptRs.setInput(allocation);
        //Call script for output allocation
        blurReScriptRs.forEach(blurredAllocation);

        //Copy script result into bitmap
        blurredAllocation.copyTo(bitmapRS);

        //Destroy
        rs.destroy();
        return bitmapRS;
    }

    /**
     * radius is passed through unchanged; clip has no effect.
     */
    public static Bitmap blurBitmapDefault(Bitmap bitmap, int radius, boolean clip) {
        return blurBitmap(bitmap, radius, MyApplication.getInstance());
    }
}
