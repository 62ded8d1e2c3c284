package com.dallavan.musicvideomaker.themes;

/**
 * Names of the themes as they are stored in the preferences.
 */
public enum ThemeType {
    /**
     * These use the same constant names, in the same order, as Theme.
     */
    Shine, Wipe, Circle, Fade
}
