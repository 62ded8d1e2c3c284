/*
 * Builds a NativeAdLoader into a fresh FrameLayout in a Robolectric activity and checks the
 * no-fill path: the loading layout is added at once, then, after the main looper runs, the
 * listener gets one failure with code 3 and the container is emptied.
 */
package com.dallavan.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.videochallenge.videophotogrid.piccollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// A plain Application: these tests build what they need themselves.
@Config(application = Application.class)
public class NativeAdLoaderTest {
    @Test
    public void noFillEmptiesTheContainerAndReportsTheCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        NativeAdLoader loader = new NativeAdLoader.NativeAdBuilder(activity)
                .setContainer(container)
                .setLoadingLayout(R.layout.lib_core_native_ad)
                .setAdUnitId(activity.getString(R.string.ad_native_advanced_id))
                .build();
        loader.load();
        // Right after load, before the looper runs, the container holds just the loading layout.
        assertEquals(1, container.getChildCount());
        // Set after load, as VideoShareFragment does: the answer comes later.
        List<String> events = new ArrayList<>();
        loader.setListener(new NativeAdLoader.NativeAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                events.add("failed:" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }
        });
        // The assertions follow idling the main looper, which runs the tasks posted to it, so a
        // result posted during load is delivered here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed:3"), events);
        assertEquals(0, container.getChildCount());
    }
}
