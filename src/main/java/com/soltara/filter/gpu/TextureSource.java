/*
 * Fills the inherited list with one blend item per asset file in the chosen folder, sorted by
 * name. Each item holds its loaded bitmap and the blend type taken from its file name. Any kind
 * other than NOISE reads the texture folder.
 */
package com.soltara.filter.gpu;

import android.content.Context;

import com.soltara.filter.gpu.util.GpuImageUtils;

import java.io.IOException;
import java.util.Arrays;

/**
 * The texture (5) or noise (6) overlays: the PNGs in assets/overlay/texture or overlay/noise,
 * named {@code <n>_<MODE>.png}, blended with FilterType BLEND_<MODE>.
 */
public class TextureSource extends FilterSource {
    public static final int TEXTURE = 5;
    public static final int NOISE = 6;

    public TextureSource(Context context, int kind) {
        String dir = kind == NOISE ? "overlay/noise" : "overlay/texture";
        try {
            String[] names = context.getAssets().list(dir);
            // Sorting makes item order depend on file names rather than on the order the asset
            // list returns.
            Arrays.sort(names);
            for (String name : names) {
                BlendFilter item = new BlendFilter();
                item.setContext(context);
                // The mode is the text between the first underscore and the last dot, so
                // 3_SCREEN.png gives BLEND_SCREEN. A name with no matching FilterType makes
                // valueOf throw IllegalArgumentException, which the IOException catch does not
                // stop.
                item.setType(FilterType.valueOf("BLEND_" + name.substring(name.indexOf('_') + 1, name.lastIndexOf('.'))));
                item.setBitmap(GpuImageUtils.loadBitmap(context, dir + "/" + name));
                items.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
