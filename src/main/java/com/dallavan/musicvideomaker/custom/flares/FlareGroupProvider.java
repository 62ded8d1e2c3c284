/*
 * Serves a fixed list of six asset-backed flare groups, built once in the constructor from key and
 * folder pairs. Lookups go either by key, with a linear scan, or by list position. Positions
 * follow insertion order, so position 0 is f_2.
 */
package com.dallavan.musicvideomaker.custom.flares;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FlareGroupProvider implements FlareProvider {

    private List<FlareGroup> flares;
    private Context context;

    public FlareGroupProvider(Context context) {
        this.context = context;
        flares = new ArrayList<>();

        flares.add(createFlare("f_2", "flares/flares_2/"));
        flares.add(createFlare("f_1", "flares/flares_1/"));
        flares.add(createFlare("f_3", "flares/flares_3/"));
        flares.add(createFlare("f_4", "flares/flares_4/"));
        flares.add(createFlare("f_5", "flares/flares_5/"));
        flares.add(createFlare("f_6", "flares/flares_6/"));
    }

    @Override
    public boolean hasFlare(String key) {
        return false;
    }

    @Override
    public FlareItem getFlare(String key) {
        for (int i = 0; i < flares.size(); i++) {
            FlareItem flareItem = flares.get(i);
            // Compares each stored key with the argument and returns the first exact match, or
            // null when nothing matches.
            if (flareItem.getKey().compareTo(key) == 0) return flareItem;
        }
        return null;
    }

    @Override
    public FlareItem getFlareAt(int position) {
        return flares.get(position);
    }

    @Override
    public int getCount() {
        return flares.size();
    }

    /**
     * The icon sits inside the folder, so the path flares/flares_1/ gives
     * flares/flares_1/icon.png. Because the source type is ASSERT, loadBitmap decodes that icon
     * from assets.
     */
    public FlareGroup createFlare(String key, String path) {
        FlareGroup flare = new FlareGroup();
        flare.setContext(context);
        flare.setKey(key);
        flare.setPath(path);
        flare.setAssetPath(path + "icon.png");
        flare.setSourceType(FlareItem.SourceType.ASSERT);
        return flare;
    }

}
