/*
 * Holds the intent extra keys for a photo's type and path.
 */
package com.dallavan.musicvideomaker.edit.photo.make.utils;

public class PhotoExtraKeys {
    public static final String EXTRA_PHOTO_TYPE = "com.photovideo.edit.PHOTO_TYPE";
    public static final String EXTRA_PHOTO_PATH = "com.photovideo.edit.KEY_PHOTO_PATH";
}
