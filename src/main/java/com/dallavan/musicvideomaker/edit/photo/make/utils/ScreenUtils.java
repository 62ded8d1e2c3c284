/*
 * Converts between dp and px using the display density, scales a view's layout params in place,
 * and reads screen size in either unit.
 */
package com.dallavan.musicvideomaker.edit.photo.make.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class ScreenUtils {
    public static int dpToPx(Context context, float dp) {
        context.getResources();
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Only FrameLayout and RelativeLayout params are changed, and they are changed in place on the
     * view's existing object. Any other params type is left as it was.
     */
    public static void scaleLayoutParams(View view, float scaleX, float scaleY) {
        ViewGroup.LayoutParams viewLP = view.getLayoutParams();
        if (viewLP instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) viewLP;
            flp.setMargins((int) ((((float) flp.leftMargin) * scaleX) + 0.5d), (int) ((((float) flp.topMargin) * scaleY) + 0.5d), (int) ((((float) flp.rightMargin) * scaleX) + 0.5d), (int) ((((float) flp.bottomMargin) * scaleY) + 0.5d));
            // Negative sizes are the MATCH_PARENT (-1) and WRAP_CONTENT (-2) flags, so they are
            // kept. A width of 100 at scaleX 1.5 becomes 150, and a margin of 3 at 0.5 becomes 1.5
            // + 0.5 = 2.
            if (flp.width >= 0) {
                flp.width = (int) ((((float) flp.width) * scaleX) + 0.5d);
            }
            if (flp.height >= 0) {
                flp.height = (int) ((((float) flp.height) * scaleY) + 0.5d);
            }
        }
        if (viewLP instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) viewLP;
            rlp.setMargins((int) ((((float) rlp.leftMargin) * scaleX) + 0.5d), (int) ((((float) rlp.topMargin) * scaleY) + 0.5d), (int) ((((float) rlp.rightMargin) * scaleX) + 0.5d), (int) ((((float) rlp.bottomMargin) * scaleY) + 0.5d));
            if (rlp.width >= 0) {
                rlp.width = (int) ((((float) rlp.width) * scaleX) + 0.5d);
            }
            if (rlp.height >= 0) {
                rlp.height = (int) ((((float) rlp.height) * scaleY) + 0.5d);
            }
        }
    }

    public static int pxToDp(Context context, float px) {
        // 100 px at density 2.75 gives 36.36 + 0.5, which the int cast makes 36.
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static float getDensity(Context appContext) {
        return appContext.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeightDp(Context context) {
        // The height in dp is rounded through pxToDp, so it can differ by a fraction from the
        // exact value; the same goes for the width below.
        return pxToDp(context, context.getResources().getDisplayMetrics().heightPixels);
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthDp(Context context) {
        return pxToDp(context, context.getResources().getDisplayMetrics().widthPixels);
    }
}
