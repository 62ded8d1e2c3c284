/*
 * Draws the frames of a transition between two photos. WIPE_LEFT, WIPE_DOWN and CIRCLE_IN draw
 * black shapes on a transparent bitmap, and the shapes grow with the frame index. FADE instead
 * blends the two photos' pixels directly. It caches both pixel arrays in static fields that all
 * constants share. Once set, that cache is reused until reset clears it, even if different bitmaps
 * are passed in. Progress runs from 0 at frame 0 to 1 at frame frameCount - 1.
 */
package com.dallavan.musicvideomaker.mask;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Transitions between two photos. A mask frame is opaque where the next photo shows through;
 * a custom transition draws the frame itself.
 */
public class MaskEffect {
    /**
     * Frames per transition; with the first and last held 15 times each, 50 list entries.
     */
    public static int frameCount = 22;
    /**
     * Shared by every constant and every call, so only one FADE transition can be in progress at a
     * time.
     */
    private static int[] fromPixels;
    private static int[] toPixels;

    /**
     * Drops what the last custom transition prepared.
     */
    public static void reset() {
        fromPixels = null;
        toPixels = null;
    }

    private static float progress(int frame) {
        // For example, with frameCount 22, frame 0 gives 0, frame 7 gives 1/3, and frame 21 gives
        // 1; frameCount must be at least 2, or the divisor is zero.
        return frame / (float) (frameCount - 1);
    }

    public enum MaskFrame {
        WIPE_LEFT, WIPE_DOWN, CIRCLE_IN, FADE;

        public boolean hasCustomTransition() {
            // Only FADE builds its own frame; the other constants go through createMask.
            return this == FADE;
        }

        public void prepareTransition(Bitmap from, Bitmap to) {
            fromPixels = pixels(from);
            toPixels = pixels(to);
        }

        /**
         * Cross-fade computed over the pixels of both photos.
         */
        public Bitmap createTransitionFrame(Bitmap from, Bitmap to, int frame) {
            // The pixels are read lazily on the first frame and then reused for every later frame
            // until reset.
            if (fromPixels == null) {
                prepareTransition(from, to);
            }
            float p = progress(frame);
            // to must have the same number of pixels as from, because both arrays are read at the
            // same index.
            int[] out = new int[fromPixels.length];
            for (int i = 0; i < out.length; i++) {
                int a = fromPixels[i], b = toPixels[i];
                // Alpha is dropped and each pixel comes out opaque; for example, a red value of
                // 200 moving to 100 at p = 0.5 gives 150.
                out[i] = Color.rgb(mix(Color.red(a), Color.red(b), p), mix(Color.green(a), Color.green(b), p),
                        mix(Color.blue(a), Color.blue(b), p));
            }
            Bitmap result = Bitmap.createBitmap(from.getWidth(), from.getHeight(), Bitmap.Config.ARGB_8888);
            result.setPixels(out, 0, from.getWidth(), 0, 0, from.getWidth(), from.getHeight());
            return result;
        }

        public Bitmap createMask(int width, int height, int frame) {
            float p = progress(frame);
            Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mask);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            if (this == WIPE_LEFT) {
                // Covers a strip that starts at the left edge; for example, width 1000 at p = 0.5
                // covers x from 0 to 500.
                canvas.drawRect(0, 0, width * p, height, paint);
            } else if (this == WIPE_DOWN) {
                canvas.drawRect(0, 0, width, height * p, paint);
            } else {
                // Every other constant, FADE included, draws this circle. At p = 1 its radius is
                // half the diagonal, so it reaches the corners: for 1600x900 the radius ends at
                // about 918.
                canvas.drawCircle(width / 2f, height / 2f, p * (float) Math.hypot(width, height) / 2f, paint);
            }
            return mask;
        }

        private static int mix(int a, int b, float p) {
            return Math.round(a + (b - a) * p);
        }

        private static int[] pixels(Bitmap bitmap) {
            int[] result = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(result, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return result;
        }
    }
}
