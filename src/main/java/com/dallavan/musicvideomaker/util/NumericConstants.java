/*
 * Plain integer constants whose names only repeat their values, so each name tells nothing beyond
 * the number.
 */
package com.dallavan.musicvideomaker.util;

public class NumericConstants {
    public static final int VALUE_20 = 20;
    public static final int VALUE_32 = 32;
    public static final int VALUE_41 = 41;
    public static final int VALUE_80 = 80;
    public static final int VALUE_302 = 302;
    public static final int VALUE_357 = 357;
    public static final int VALUE_410 = 410;
}
