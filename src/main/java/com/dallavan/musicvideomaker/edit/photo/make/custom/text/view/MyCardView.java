/*
 * Sizes a frame to a width-to-height ratio, taking the available size from the width spec alone
 * and never reading the height spec. A ratio of 1 gives a square. Other ratios take extraPadding
 * off the long side, derive the other side from the ratio, and then add extraPadding back to both
 * sides. The children are then measured again at the final size.
 */
package com.dallavan.musicvideomaker.edit.photo.make.custom.text.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dallavan.musicvideomaker.util.DebugLog;

public class MyCardView extends FrameLayout {
    private static final String TAG = MyCardView.class.getSimpleName();
    private float mCollageViewRatio = 1;
    /**
     * Pixels removed before the ratio is applied and added to both sides afterwards; not used when
     * the ratio is exactly 1.
     */
    private int extraPadding = 22;
    public MyCardView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w;
        int h;

        // Fallback size, used only when the width spec leaves the choice to the view.
        int size = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();

        if (this.mCollageViewRatio == 1){
            // Square case: the height is simply the resolved width, with no padding adjustment.
            w = FrameLayout.resolveSizeAndState(size, widthMeasureSpec, 1);
            h = (int) (w / this.mCollageViewRatio);
        }
        else if (this.mCollageViewRatio > 1){
            // With a width of 1000 and a ratio of 2, w is 978 and h is floor(978 / 2) = 489; after
            // padding the card is 1000 by 511.
            w = FrameLayout.resolveSizeAndState(size, widthMeasureSpec, 1) - extraPadding;
            h = (int) Math.floor(w / this.mCollageViewRatio);
        }
        else {
            // For ratios below 1 the available width becomes the height: a width of 1000 and a
            // ratio of 0.5 give h 978 and w 489, then 511 by 1000 after padding.
            h = FrameLayout.resolveSizeAndState(size, widthMeasureSpec, 1) - extraPadding;
            DebugLog.logDebugWithTag(TAG, "resolveSizeAndState w==" + this.mCollageViewRatio * h + "_h=" + h + "_mCollageViewRatio=" + this.mCollageViewRatio );
            w = (int) Math.floor(h * this.mCollageViewRatio);
        }

        if (this.mCollageViewRatio != 1){
            w += extraPadding;
            h += extraPadding;
        }

        DebugLog.logDebugWithTag(TAG, "resolveSizeAndState w=" + w + "_h=" + h + "_mCollageViewRatio=" + this.mCollageViewRatio );
        // The children are measured again against the card's own size, so those that fill it do.
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    public MyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes effect at the next measure pass; this setter does not request one itself.
     */
    public void setCollageViewRatio(float ratio) {
        this.mCollageViewRatio = ratio;
    }
}
