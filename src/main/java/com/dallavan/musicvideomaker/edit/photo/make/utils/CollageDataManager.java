/*
 * Supplies asset paths for magazine collage layouts and parses vector layout files from assets.
 * getMagazineItems builds a map for the requested type with the single key 1. That key holds
 * twenty paths numbered 1 to 20 under magazine/thumb, magazine/path or magazine/picture.
 * loadSvgFromAssets opens one asset and parses it with VectorParser.
 */
package com.dallavan.musicvideomaker.edit.photo.make.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.lib.collageview.helpers.svg.VectorData;
import com.lib.collageview.helpers.svg.VectorParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class CollageDataManager {
    /**
     * Selectors for getMagazineItems: PNG thumbnails, XML layout paths, or PNG pictures.
     */
    public final static int TYPE_THUMB = 0;
    public final static int TYPE_PATH = 1;
    public final static int TYPE_PICTURE = 2;
    private static CollageDataManager instance;
    private HashMap<Integer, List<String>> magazineItems;

    public HashMap<Integer, List<String>> getMagazineItems(int type) {
        // A new map is built on every call and replaces the field. A type other than the three
        // constants returns an empty map.
        magazineItems = new HashMap<>();
        switch (type) {
            case TYPE_THUMB:
                List<String> picThumbList = new ArrayList<>();
                for (int i = 1; i <= 20; i++) {
                    // The group number is fixed at 1, so i = 3 gives
                    // "magazine/thumb/1/ic_magazine_3.png".
                    picThumbList.add("magazine/thumb/" + 1 + "/ic_magazine_" + i + ".png");
                }
                magazineItems.put(1, picThumbList);

                break;
            case TYPE_PATH:
                List<String> pathList = new ArrayList<>();
                for (int i = 1; i <= 20; i++) {
                    pathList.add("magazine/path/" + 1 + "/magazine_" + i + ".xml");
                }
                magazineItems.put(1, pathList);

                break;
            case TYPE_PICTURE:
                List<String> picList = new ArrayList<>();
                for (int i = 1; i <= 20; i++) {
                    picList.add("magazine/picture/" + 1 + "/ic_magazine_" + i + ".png");
                }
                magazineItems.put(1, picList);
                break;
        }

        return magazineItems;
    }

    /**
     * Each call creates a new instance and overwrites the static field, so instances share no
     * state.
     */
    public static CollageDataManager getInstance() {
        instance = new CollageDataManager();
        return instance;
    }

    /**
     * Returns null when the asset cannot be opened or the parser throws; callers must check for
     * it.
     */
    public VectorData loadSvgFromAssets(Context context, String svgPath) {
        InputStream inputStream = null;
        VectorData vectorData = null;
        try {

            AssetManager assetManager = context.getAssets();
            inputStream = assetManager.open(svgPath);
            vectorData = VectorParser.loadFromStream(inputStream);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether parsing succeeds or throws.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return vectorData;
    }
}
