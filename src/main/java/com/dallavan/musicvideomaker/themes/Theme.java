/*
 * Each constant pairs a display name and a thumbnail drawable with a fixed list of MaskFrame
 * transitions, kept in declaration order. Shine and Wipe list two transitions each, while Circle
 * and Fade list one.
 */
package com.dallavan.musicvideomaker.themes;

import com.dallavan.musicvideomaker.mask.MaskEffect.MaskFrame;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.Arrays;
import java.util.List;

/**
 * The slideshow themes: each names the transitions used between its photos, in turn.
 */
public enum Theme {
    Shine("Shine", R.drawable.theme_shine, MaskFrame.FADE, MaskFrame.CIRCLE_IN),
    Wipe("Wipe", R.drawable.theme_wipe, MaskFrame.WIPE_LEFT, MaskFrame.WIPE_DOWN),
    Circle("Circle", R.drawable.theme_circle, MaskFrame.CIRCLE_IN),
    Fade("Fade", R.drawable.theme_fade, MaskFrame.FADE);

    /**
     * The display name is stored separately from name(), which enums cannot override.
     */
    private final String name;
    private final int thumbnail;
    private final List<MaskFrame> masks;

    Theme(String name, int thumbnail, MaskFrame... masks) {
        this.name = name;
        this.thumbnail = thumbnail;
        // Arrays.asList gives a fixed-size list, so calling add or remove on the result of
        // getMasks throws UnsupportedOperationException.
        this.masks = Arrays.asList(masks);
    }

    public List<MaskFrame> getMasks() {
        return masks;
    }

    public String getName() {
        return name;
    }

    public int getThumbnail() {
        return thumbnail;
    }
}
