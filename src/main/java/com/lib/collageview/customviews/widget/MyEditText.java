/*
 * Edit text that reports a released Back key to an optional listener, passing itself and its
 * current text, before the input method sees the key; the listener is set through a chainable
 * setter.
 */
package com.lib.collageview.customviews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {
    private OnBackKeyListener backListener;

    public MyEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up half of Back triggers the callback, so one press notifies once; with no
        // listener set, the key passes straight through.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
            backListener.onBackPressed(this, getText().toString());
        }
        return super.dispatchKeyEvent(event);
    }

    public MyEditText setBackListener(OnBackKeyListener backListener) {
        this.backListener = backListener;
        return this;
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnBackKeyListener {

        void onBackPressed(MyEditText editText, String text);
    }
}
