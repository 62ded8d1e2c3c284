package com.soltara.filter.gpu.util;

/** How a renderer draws; only normal drawing is used. */
public enum RenderMode {
    /**
     * The only constant, so every RenderMode value is NORMAL.
     */
    NORMAL
}
