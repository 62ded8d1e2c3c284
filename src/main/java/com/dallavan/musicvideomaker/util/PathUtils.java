/*
 * Static helpers for file paths and theme image storage: mapping provider-style paths to plain
 * paths, guessing MIME types, formatting durations, saving bitmaps and deleting files. Theme
 * folders live in a theme subfolder of the app's external Pictures directory. The delete helpers
 * all go through deleteRecursively, which adds sizes into the shared static deletedBytes counter.
 * clearThemeCache does its deleting on a DeleteThread.
 */
package com.dallavan.musicvideomaker.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.dallavan.musicvideomaker.fragment.ThemeFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class PathUtils {
    public static final String ROOT_PATH_PREFIX = "/root_path";
    public static final String EXTERNAL_STORAGE_ROOT = "/storage/emulated/0";
    public static final String RAW_DOCUMENT_PREFIX = "/document/raw:";
    public static final String LENOVO_PROVIDER_PREFIX = "content://com.lenovo.FileBrowser.FileProvider/root_path";
    private static final String AUDIO_MIME_WILDCARD = "audio/*";
    public static final String VIDEO_MIME_WILDCARD = "video/*";
    public static final String IMAGE_MIME_WILDCARD = "image/*";

    public PathUtils() {
        deletedBytes = 0;
    }

    /**
     * Prefixes are tried in order, and String.replace strips every occurrence, not only the
     * leading one. For example, "/document/raw:/storage/emulated/0/a.mp3" becomes
     * "/storage/emulated/0/a.mp3". A path with none of the four prefixes gives "", and a null path
     * throws NullPointerException.
     */
    public static String toFilePath(String path) {
        if (path.startsWith(EXTERNAL_STORAGE_ROOT)) {
            return path;
        }
        if (path.startsWith(LENOVO_PROVIDER_PREFIX)) {
            return path.replace(LENOVO_PROVIDER_PREFIX, "");
        }
        if (path.startsWith(ROOT_PATH_PREFIX)) {
            return path.replace(ROOT_PATH_PREFIX, "");
        }
        if (path.startsWith(RAW_DOCUMENT_PREFIX)) {
            return path.replace(RAW_DOCUMENT_PREFIX, "");
        }
        return "";
    }

    /**
     * Static and only ever added to, so it sums sizes across all calls, including those made on
     * DeleteThread; constructing a PathUtils resets it to 0.
     */
    public static long deletedBytes = 0;

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. The result
     * reflects only the target's own delete, so a child that cannot be removed shows up as false
     * for its parent. A null or missing target gives false.
     */
    public static boolean deleteRecursively(File target) {
        boolean deleted = false;
        if (target == null) {
            return false;
        }
        if (target.exists()) {
            if (target.isDirectory()) {
                File[] files = target.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        deletedBytes += file.length();
                        deleteRecursively(file);
                    }
                }
            }
            deletedBytes += target.length();
            deleted = target.delete();
        }
        return deleted;
    }

    /**
     * Deletion runs on a background thread, and the callback runs right after the thread starts
     * without waiting, so files may still exist when it is called.
     */
    public static void clearThemeCache(Context context, ThemeFragment.ThemeSelectListener onCompleted) {
        File themeDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "theme");
        new DeleteThread(themeDir).start();
        if (onCompleted != null) {
            onCompleted.run();
        }
    }

    @SuppressLint("DefaultLocale")
    public static String formatDuration(long microsecond) {
        if (microsecond < 1000) {
            return String.format("%02d:%02d", 0, 0);
        }
        long seconds = microsecond / 1000;
        long hours = seconds / 3600;
        long restSeconds = seconds - (hours * 3600);
        long minutes = restSeconds / 60;
        seconds = restSeconds - (minutes * 60);
        if (hours == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        }
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    public static File getThemeDir(Context context, String themeName) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "theme" + File.separator + themeName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getThemeImageFile(Context context, String themeName, int index) {
        // Locale.US keeps the digits ASCII, so index 7 gives "IMG_007". Like getThemeDir, it calls
        // mkdirs on the returned path when that path is absent.
        File dir = new File(getThemeDir(context, themeName), String.format(Locale.US, "IMG_%03d", index));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A MIME type known for the extension wins; otherwise the wildcard given is returned if the
     * extension fits, and an unknown wildcard gives "<unknow_mime_type>".
     */
    public static String getMimeType(String path, String wildcard) {
        String fallback;
//todo kiem tra lai cai nay
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(path);
        String unknownType = "<unknow_mime_type>";
        if (fileExtensionFromUrl != null) {
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
            if (mimeTypeFromExtension != null && !mimeTypeFromExtension.equals("null")) {
                return mimeTypeFromExtension;
            }
            fallback = mimeTypeFromExtension;
        } else {
            fallback = unknownType;
        }
        // When a listed wildcard's suffix test fails, fallback is returned. That is the lookup's
        // own result for the extension, which may be null, or the unknown marker when no extension
        // was found. A null wildcard throws NullPointerException in the switch.
        switch (wildcard) {
            case VIDEO_MIME_WILDCARD:
                if (path.toLowerCase().endsWith(".mp4")) {
                    return VIDEO_MIME_WILDCARD;
                }
                break;
            case IMAGE_MIME_WILDCARD:
                if (path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".jpeg")) {
                    return IMAGE_MIME_WILDCARD;
                }
                break;
            case AUDIO_MIME_WILDCARD:
                if (path.toLowerCase().endsWith(".mp3") || path.toLowerCase().endsWith(".flac") || path.toLowerCase().endsWith(".wav") || path.toLowerCase().endsWith(".aac") || path.toLowerCase().endsWith(".m4a")) {
                    return AUDIO_MIME_WILDCARD;
                }
                break;
            default:
                return unknownType;
        }
        return fallback;
    }

    public static File getEffectFile(Context context) {
        // A fixed hidden name in the directory from MediaUtils.getTempDir, so each call returns
        // the same path and later writes replace earlier ones.
        return new File(MediaUtils.getTempDir(context), ".effect.png");
    }

    public static File getFrameFile(Context context) {
        return new File(MediaUtils.getTempDir(context), ".frame.png");
    }

    /**
     * Writes at JPEG quality 100. An IOException is only printed and the file is still returned,
     * so the return value does not show whether the write worked.
     */
    public static File saveBitmapAsJpeg(@NonNull File file, @NonNull Bitmap bitmap) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    public static boolean deleteFile(String path) {
        File file = new File(path);
        return deleteRecursively(file);
    }

    /**
     * getThemeDir creates the folder when it is missing, so this deletes either an existing folder
     * or the one it just made.
     */
    public static boolean deleteThemeDir(Context context, String themeName) {
        File themeDir = getThemeDir(context, themeName);
        return deleteRecursively(themeDir);
    }

    /**
     * Runs deleteRecursively on its own thread and drops the boolean result.
     */
    static class DeleteThread extends Thread {
        private final File dir;

        DeleteThread(File file) {
            this.dir = file;
        }

        @Override
        public void run() {
            deleteRecursively(this.dir);
        }
    }
}
