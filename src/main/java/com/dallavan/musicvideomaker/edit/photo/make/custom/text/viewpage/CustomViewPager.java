/*
 * Makes a paging view whose swiping can be switched off: while disabled, both touch hooks return
 * false without reaching the parent pager, so no page drag starts or continues.
 */
package com.dallavan.musicvideomaker.edit.photo.make.custom.text.viewpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    // true if swipe is locked, false if free.
    private Boolean swipeDisabled = false;

    public CustomViewPager(Context context) {
        super(context);

    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The next touch event follows the new value.
     */
    public void setSwipeDisabled(Boolean disabled) {
        swipeDisabled = disabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !swipeDisabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !swipeDisabled && super.onTouchEvent(event);

    }
}
