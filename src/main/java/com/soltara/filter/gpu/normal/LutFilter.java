/*
 * Reads a color lookup table from an image or a raw byte stream into a flat array of n^3 ARGB
 * entries indexed r + n * (g + n * b), then maps each pixel through it by trilinear interpolation,
 * keeping the pixel's alpha. loadLut or loadDat must run first; until then table is null and apply
 * leaves the pixels as they are.
 */
package com.soltara.filter.gpu.normal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.soltara.filter.gpu.father.BaseFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Color lookup table of n levels per channel, read trilinearly. A LUT image is the GPUImage
 * layout: n x n tiles of n x n pixels, red along x and green along y in a tile, blue by tile
 * (512 x 512 for 64 levels, 64 x 64 for 16). A DAT table is n^3 RGB byte triples, red fastest.
 */
public class LutFilter extends BaseFilter {
    private int n;
    private int[] table;
    private String format;

    public void loadLut(InputStream in) throws IOException {
        Bitmap lut = BitmapFactory.decodeStream(in);
        in.close();
        if (lut == null) throw new IOException("not an image");
        int w = lut.getWidth();
        // n is the cube root of the pixel count: 512 x 512 gives 64, so tiles = 512 / 64 = 8 per
        // row.
        n = Math.round((float) Math.cbrt((double) w * lut.getHeight()));
        int[] px = new int[w * lut.getHeight()];
        lut.getPixels(px, 0, w, 0, 0, w, lut.getHeight());
        int tiles = w / n;
        table = new int[n * n * n];
        for (int b = 0; b < n; b++)
            for (int g = 0; g < n; g++)
                for (int r = 0; r < n; r++)
                    table[r + n * (g + n * b)] = px[(b / tiles * n + g) * w + b % tiles * n + r];
    }

    public void loadDat(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int len; (len = in.read(buf)) > 0; ) out.write(buf, 0, len);
        in.close();
        byte[] d = out.toByteArray();
        n = Math.round((float) Math.cbrt(d.length / 3.0));
        // Only lengths of 3 n^3 with n of at least 2 pass; 12288 bytes give n = 16.
        if (n < 2 || n * n * n * 3 != d.length) throw new IOException("not a LUT table");
        table = new int[n * n * n];
        for (int i = 0; i < table.length; i++)
            table[i] = 0xFF000000 | (d[3 * i] & 255) << 16 | (d[3 * i + 1] & 255) << 8 | (d[3 * i + 2] & 255);
    }

    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    protected void apply(int[] pixels, int w, int h) {
        if (table == null) return;
        // k maps 0..255 onto 0..n-1; for n = 64 a red of 128 gives 31.62, so r0 = 31, r1 = 32 and
        // fr is about 0.62.
        float k = (n - 1) / 255f;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = ((c >> 16) & 255) * k, g = ((c >> 8) & 255) * k, b = (c & 255) * k;
            int r0 = (int) r, g0 = (int) g, b0 = (int) b;
            // Clamping the upper index keeps a channel of 255, which lands exactly on n - 1,
            // inside the table.
            int r1 = Math.min(r0 + 1, n - 1), g1 = Math.min(g0 + 1, n - 1), b1 = Math.min(b0 + 1, n - 1);
            float fr = r - r0, fg = g - g0;
            int lo = mix(mix(at(r0, g0, b0), at(r1, g0, b0), fr), mix(at(r0, g1, b0), at(r1, g1, b0), fr), fg);
            int hi = mix(mix(at(r0, g0, b1), at(r1, g0, b1), fr), mix(at(r0, g1, b1), at(r1, g1, b1), fr), fg);
            pixels[i] = (c & 0xFF000000) | (mix(lo, hi, b - b0) & 0xFFFFFF);
        }
    }

    private int at(int r, int g, int b) {
        return table[r + n * (g + n * b)];
    }
}
