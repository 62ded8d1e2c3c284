/*
 * Tests GpuFilter's asynchronous filtering and its reuse of the last result, and BlendHelper's
 * chain of three filters. BlendHelper is also checked for its fallback: given a Filter that is not
 * a BaseFilter, it hands back the photo. Results are collected with solid and await from
 * FilterFactoryTest.
 */
package com.soltara.filter.gpu;

import static com.soltara.filter.gpu.FilterFactoryTest.await;
import static com.soltara.filter.gpu.FilterFactoryTest.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GpuFilterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a configured GpuFilter. The source may be null when BlendHelper only uses the
     * filter's type and settings.
     */
    private GpuFilter filter(FilterType type, Bitmap source) {
        GpuFilter filter = new GpuFilter();
        filter.setContext(context);
        filter.setFilterType(type);
        filter.setSourceBitmap(source);
        return filter;
    }

    @Test
    public void filterAsyncCallsBackOnceFilteredThenWithTheCachedBitmap() throws Exception {
        GpuFilter filter = filter(FilterType.GRAYSCALE, solid(4, 4, Color.rgb(200, 0, 0)));
        Bitmap[] first = new Bitmap[1];
        int[] calls = {0};
        filter.filterAsync(b -> {
            calls[0]++;
            first[0] = b;
        });
        // The callback is not called synchronously. It only runs once await turns the main looper.
        assertEquals(0, calls[0]); // nothing before the filtering ends
        int c = await(first).getPixel(0, 0);
        assertEquals(1, calls[0]);
        assertEquals(Color.red(c), Color.green(c));
        assertEquals(Color.red(c), Color.blue(c));

        Bitmap[] again = new Bitmap[1];
        filter.filterAsync(b -> again[0] = b);
        // No await here: an unchanged second request must deliver the very same bitmap object at
        // once.
        assertSame(first[0], again[0]);
    }

    @Test
    public void filterAsyncFiltersAgainOnceTheIntensityChanges() throws Exception {
        GpuFilter filter = filter(FilterType.GRAYSCALE, solid(4, 4, Color.rgb(200, 0, 0)));
        Bitmap[] first = new Bitmap[1];
        filter.filterAsync(b -> first[0] = b);
        await(first);
        // Changing the intensity makes the earlier result stale. At 0 the grayscale leaves the red
        // photo exactly as it was.
        filter.setIntensity(0);
        Bitmap[] again = new Bitmap[1];
        filter.filterAsync(b -> again[0] = b);
        assertEquals(Color.rgb(200, 0, 0), await(again).getPixel(0, 0));
    }

    @Test
    public void blendHelperReportsAFailedFilterOnTheMainThread() throws Exception {
        Bitmap photo = solid(4, 4, Color.rgb(200, 0, 0));
        Bitmap[] out = new Bitmap[1];
        Thread[] thread = new Thread[1];
        // A lambda Filter that only reports a type. BlendHelper cannot apply it and must return
        // the original photo object.
        Filter notBase = () -> FilterType.GRAYSCALE;
        BlendHelper.blend(context, photo, notBase, null, null, b -> {
            thread[0] = Thread.currentThread();
            out[0] = b;
        });
        assertSame(photo, await(out));
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
    }

    @Test
    public void blendHelperAppliesAllThreeFilters() throws Exception {
        Bitmap[] out = new Bitmap[1];
        BlendHelper.blend(context, solid(4, 4, Color.rgb(200, 0, 0)), filter(FilterType.BRIGHTNESS, null),
                filter(FilterType.GRAYSCALE, null), filter(FilterType.CONTRAST, null), b -> out[0] = b);
        // (200,0,0) + 38 -> (238,38,38); grey 81; contrast 1.4 around 127.5 -> 62
        int c = await(out).getPixel(0, 0);
        // After the grey step all channels are equal, so red equal to blue plus green's value
        // covers all three. The delta of 1 allows rounding of 62.4.
        assertEquals(Color.red(c), Color.blue(c));
        assertEquals(62, Color.green(c), 1);
    }
}
