package com.dallavan.musicvideomaker.edit.photo.make.utils;

import java.util.Arrays;
import java.util.List;

import app.sticker.StickerText;

/**
 * The crop ratios offered: icon key, label and ratio X:Y, where X 0 keeps the whole image, 100
 * crops a circle and 1000 is free.
 */
public class RatioProvider {
    /**
     * Arrays.asList gives a fixed-size list and getRatios hands out this same instance, so add or
     * remove throws and set changes the ratios for every caller.
     */
    private static final List<StickerText> RATIOS = Arrays.asList(
            new StickerText("", "Fit", 0, 0),
            new StickerText("", "Free", 1000, 1000),
            new StickerText("", "Circle", 100, 100),
            new StickerText("", "1:1", 1, 1),
            new StickerText("Ins", "4:5", 4, 5),
            new StickerText("Fb", "3:2", 3, 2),
            new StickerText("Youtube", "16:9", 16, 9),
            new StickerText("Twitter", "2:1", 2, 1),
            new StickerText("", "3:4", 3, 4),
            new StickerText("", "9:16", 9, 16));

    public static List<StickerText> getRatios() {
        return RATIOS;
    }
}
