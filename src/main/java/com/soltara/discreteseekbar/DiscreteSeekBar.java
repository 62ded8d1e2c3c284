/*
 * Wraps SeekBar's change listener so callers receive this DiscreteSeekBar rather than a plain
 * SeekBar, and holds an indicator flag for callers to set and read. Progress values pass through
 * from the platform bar unchanged.
 */
package com.soltara.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar of whole steps: a platform SeekBar with a progress listener and an indicator
 * switch.
 */
public class DiscreteSeekBar extends SeekBar {
    private boolean indicatorPopupEnabled = true;

    public DiscreteSeekBar(Context context) {
        super(context);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        // Passing null clears the platform listener. Otherwise each platform callback is forwarded
        // with DiscreteSeekBar.this in place of its seekBar argument.
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The platform progress is passed on unchanged as value.
                listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }

    /** Whether the value bubble shows while dragging. */
    public void setIndicatorPopupEnabled(boolean enabled) {
        indicatorPopupEnabled = enabled;
    }

    public boolean isIndicatorPopupEnabled() {
        return indicatorPopupEnabled;
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }
}
