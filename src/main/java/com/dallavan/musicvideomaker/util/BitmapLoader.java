/*
 * Turns an image file into an ARGB bitmap of exactly width x height. It first reads only the image
 * size, picks a power-of-two sample size, and decodes the image. It then draws the result scaled
 * to fit and centred on black. decode opens the file again for each pass and turns an IOException
 * into null.
 */
package com.dallavan.musicvideomaker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo into a frame of the video's size.
 */
public class BitmapLoader {
    /**
     * The photo is sampled down, scaled to fit and centred on black; null if it can't be read.
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        options.inSampleSize = 1;
        // The sample size keeps doubling while the halved image still covers both target sides.
        // For example, 4000x3000 into 1280x720 stops at 2, because 4000/4 = 1000 is less than
        // 1280; the photo is decoded at 2000x1500.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap photo = decode(path, options);
        if (photo == null) {
            return null;
        }
        // Continuing the example, the scale is min(0.64, 0.48) = 0.48, so the photo is drawn at
        // 960x720 with 160-pixel black bars on the left and right; smaller photos are scaled up.
        float scale = Math.min(width / (float) photo.getWidth(), height / (float) photo.getHeight());
        float w = photo.getWidth() * scale, h = photo.getHeight() * scale;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(photo, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        // The decoded photo is needed only for drawing, so its memory is released right away.
        photo.recycle();
        return frame;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
