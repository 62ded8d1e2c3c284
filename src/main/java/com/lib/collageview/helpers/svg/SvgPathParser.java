package com.lib.collageview.helpers.svg;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * Turns SVG path data ("M0,0 L10,0 ...") into a Path, through androidx's path parser.
 */
public class SvgPathParser {

    public static Path parsePath(String pathData) {
        // Malformed path data makes the androidx parser throw a RuntimeException.
        return PathParser.createPathFromPathData(pathData);
    }
}
