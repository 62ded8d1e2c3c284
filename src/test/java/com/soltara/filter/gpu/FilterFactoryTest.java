/*
 * Robolectric tests of the filter pipeline: brightness and contrast groups rendered by
 * FilterRenderer, a screen blend, a vignette, tiled LUTs and texture overlays, run through
 * FilterFactory and GpuFilterHelper. The asynchronous calls store their result in a one-element
 * array, which await polls while running the main looper. The static helpers solid and await are
 * shared with FilterFragmentTest and GpuFilterTest.
 */
package com.soltara.filter.gpu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.soltara.filter.ResponseEntry;
import com.soltara.filter.gpu.father.BaseFilter;
import com.soltara.filter.gpu.father.FilterGroup;
import com.soltara.filter.gpu.normal.LutFilter;
import com.soltara.filter.gpu.vignette.VignetteFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedList;

import imagefilter.BrightnessFilter;
import imagefilter.ContrastFilter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every pixel has the same colour, so reading any one pixel stands for the whole filtered
     * result.
     */
    public static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and then running the main looper so callbacks posted
     * there can fire. After about 5 s of sleep it fails with "no result". Callers reusing the
     * array must reset it to null first.
     */
    public static Bitmap await(Bitmap[] result) throws InterruptedException {
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no result", result[0]);
        return result[0];
    }

    @Test
    public void adjustGroupBrightensThenContrastsOnSave() throws Exception {
        // As AdjustFragment builds it: brightness from the slider, then contrast added to the group.
        LinkedList<BaseFilter> filters = new LinkedList<>();
        filters.add(new BrightnessFilter(0.0f));
        FilterGroup group = new FilterGroup(filters);
        ((BrightnessFilter) group.getFilters().get(0)).setBrightness(ResponseEntry.toBrightness(90)); // +0.2
        Bitmap[] out = new Bitmap[1];
        FilterRenderer.render(solid(4, 4, Color.rgb(100, 50, 0)), group, b -> out[0] = b);
        // Brightness +0.2 adds 0.2 x 255 = 51 to each channel: 100 → 151, 50 → 101, 0 → 51.
        assertEquals(Color.rgb(151, 101, 51), await(out).getPixel(1, 1));

        group.addFilter(new ContrastFilter(ResponseEntry.toContrast(100))); // 1.5 around 127.5
        // Cleared so await waits for the second render instead of returning the first bitmap.
        out[0] = null;
        FilterRenderer.render(solid(4, 4, Color.rgb(100, 50, 0)), group, b -> out[0] = b);
        // Contrast runs on the brightened colour: (151 − 127.5) x 1.5 + 127.5 = 162.75 → 163, 101
        // → 87.75 → 88, 51 → 12.75 → 13. Applying contrast first would give 137 for red instead.
        assertEquals(Color.rgb(163, 88, 13), await(out).getPixel(1, 1));
    }

    @Test
    public void screenBlendAtHalfIntensityMixesHalfway() throws Exception {
        // The blend image is smaller than the photo, but being one solid colour it reads 200
        // wherever it is sampled.
        BaseFilter filter = FilterFactory.createFilter(context, FilterType.BLEND_SCREEN, solid(2, 2, Color.rgb(200, 200, 200)));
        filter.setIntensity(0.5f);
        Bitmap[] out = new Bitmap[1];
        // Half intensity takes the average of photo and screen result: (100 + 222) / 2 = 161, (0 +
        // 200) / 2 = 100, 255 stays 255.
        FilterFactory.applyFilter(solid(8, 8, Color.rgb(100, 0, 255)), filter, b -> out[0] = b);
        // screen(100, 200) = 222, (0, 200) = 200, (255, 200) = 255; halfway from the photo
        assertEquals(Color.rgb(161, 100, 255), await(out).getPixel(3, 3));
    }

    @Test
    public void vignetteDarkensCornersNotCentre() {
        VignetteFilter vignette = new VignetteFilter();
        vignette.setVignette(ResponseEntry.toVignette(100));
        // This call returns the bitmap directly, so no await is needed. The centre must stay
        // exactly 200, the corners drop below 40, and the middle of the right edge is only
        // somewhat darkened.
        Bitmap out = GpuFilterHelper.applyFilter(solid(64, 64, Color.rgb(200, 200, 200)), vignette, false);
        assertEquals(Color.rgb(200, 200, 200), out.getPixel(32, 32));
        assertTrue(Color.red(out.getPixel(0, 0)) < 40);
        assertTrue(Color.red(out.getPixel(63, 63)) < 40);
        assertTrue(Color.red(out.getPixel(63, 32)) < 200);
    }

    @Test
    public void lutMapsThroughTilesAndShippedLutLoads() throws Exception {
        // An inverting 16-level LUT in the tiled layout: 4 x 4 tiles of 16 x 16.
        Bitmap lut = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Blue picks the tile (column b % 4, row b / 4), and red and green are x and y inside it.
        // Each entry is 255 − level x 17, so level 0 maps to 255 and level 15 to 0.
        for (int b = 0; b < 16; b++)
            for (int g = 0; g < 16; g++)
                for (int r = 0; r < 16; r++)
                    lut.setPixel(b % 4 * 16 + r, b / 4 * 16 + g, Color.rgb(255 - r * 17, 255 - g * 17, 255 - b * 17));
        // loadLut reads a stream, so the LUT goes through PNG bytes. PNG is lossless, so the
        // entries arrive unchanged.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        lut.compress(Bitmap.CompressFormat.PNG, 100, png);
        LutFilter filter = new LutFilter();
        filter.loadLut(new ByteArrayInputStream(png.toByteArray()));
        int c = GpuFilterHelper.applyFilter(solid(2, 2, Color.rgb(10, 100, 200)), filter, false).getPixel(0, 0);
        // A straight inversion gives 255 minus the input at any point between levels: 245, 155,
        // 55. The delta of 1 allows for rounding.
        assertEquals(245, Color.red(c), 1);
        assertEquals(155, Color.green(c), 1);
        assertEquals(55, Color.blue(c), 1);

        Bitmap photo = solid(2, 2, Color.rgb(10, 100, 200));
        // The shipped LUT is only checked to change the colour, not to give a particular value.
        assertNotEquals(photo.getPixel(0, 0), FilterFactory.applyFilterType(context, photo, FilterType.LOOKUP_AMATORKA).getPixel(0, 0));
    }

    @Test
    public void overlaySourcesBlendTheirTexturesAndNoneLeavesPhoto() throws Exception {
        Bitmap photo = solid(64, 64, Color.rgb(120, 120, 120));
        // Each texture kind must offer at least 3 items, each a BLEND_ spec. At intensity 0.4 each
        // must change at least one pixel of the grey photo.
        for (int kind : new int[]{TextureSource.TEXTURE, TextureSource.NOISE}) {
            TextureSource source = new TextureSource(context, kind);
            assertTrue(source.getCount() >= 3);
            for (int i = 0; i < source.getCount(); i++) {
                BlendFilter item = (BlendFilter) source.getItem(i);
                assertTrue(item.getFilterSpec().name().startsWith("BLEND_"));
                BaseFilter filter = FilterFactory.createFilter(context, item.getFilterSpec(), item.getBitmap());
                filter.setIntensity(0.4f);
                assertFalse(Arrays.equals(pixels(photo), pixels(GpuFilterHelper.applyFilter(photo, filter, false))));
            }
        }
        // Item 0 of the list ("none"): the photo screened with itself at intensity 0.
        BaseFilter none = FilterFactory.createFilter(context, FilterType.BLEND_SCREEN, photo);
        // Screening 120 with itself would give 255 − 135 x 135 / 255 ≈ 183, so an exact match
        // proves intensity 0 leaves the photo untouched.
        none.setIntensity(0f);
        assertArrayEquals(pixels(photo), pixels(GpuFilterHelper.applyFilter(photo, none, false)));
    }

    /**
     * Copies the pixels row by row with stride equal to the width, so two bitmaps compare with
     * Arrays.equals.
     */
    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }
}
