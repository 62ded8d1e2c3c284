/*
 * Shared constants for the app: relative folder paths nested under one app folder and joined with
 * the platform separator, file suffixes, fixed info file names and a default video size.
 */
package com.dallavan.musicvideomaker.util;

import java.io.File;

public class AppPaths {

    public static final String APP_FOLDER_NAME = "MVMaker";
    /**
     * The temp folder sits inside the app folder, and both photo working folders sit inside it, so
     * PHOTO_TEMP_FOLDER joins MVMaker, .temp and Photo.
     */
    public static final String TEMP_FOLDER = APP_FOLDER_NAME + File.separator + ".temp";
    public static final String MUSIC_FOLDER = APP_FOLDER_NAME + File.separator + "Music";
    public static final String PHOTO_TEMP_FOLDER = TEMP_FOLDER + File.separator + "Photo";
    public static final String PHOTO_EDIT_FOLDER = TEMP_FOLDER + File.separator + "PhotoEdit";
    public static final String PHOTO_FOLDER = APP_FOLDER_NAME + File.separator + "Photo";
    public static final String DEFAULT_MUSIC_FILE = "Default music1.mp3";
    public static final String AUDIO_BASE_URL = "http://api.media-host.example/w_demo/audios/";
    public static final int DEFAULT_VIDEO_SIZE = 720;
    public static final String VIDEO_EXTENSION = ".mp4";
    public static final String AUDIO_EXTENSION = ".mp3";
    public static final String IMAGE_EXTENSION = ".jpg";
    /**
     * These three names begin with a slash, so appending one to a directory path supplies the
     * separator itself.
     */
    public static final String VIDEO_INFO_FILE = "/video.txt";
    public static final String AUDIO_FILE = "/audio.mp3";
    public static final String AUDIO_INFO_FILE = "/audio.txt";
}
