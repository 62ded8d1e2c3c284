/*
 * Builds a flare group from an asset folder's flareinfo.xml: load reads the root element's type
 * attribute and passes the root to parseLine for "line" or to parseDiscrete for "discrete", and
 * each of those turns every nested flare element into a layer. Image names are decoded from the
 * same folder and shared through a per-load cache, so flares naming the same file get one Bitmap
 * object. The context, folder and cache are instance state set by load, so the parse methods rely
 * on load having run first, and a second load replaces all three.
 */
package com.dallavan.musicvideomaker.custom.flares;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.soltara.filter.gpu.util.GpuImageUtils;

public class FlareLoader {
    private static final String IMAGE_TAG = "image";
    /**
     * Maps an image name to its decoded Bitmap for the current load; an entry is reused until its
     * bitmap is recycled, and clearing the map does not recycle anything.
     */
    private Map<String, Bitmap> bitmapCache;
    private Context context;
    /**
     * Asset path prefix joined directly to file names, so it needs a trailing slash, e.g.
     * "flares/flares_2/" gives "flares/flares_2/flareinfo.xml".
     */
    private String folder;

    private DiscreteFlareGroup parseDiscrete(Element elem) {
        DiscreteFlareGroup group = new DiscreteFlareGroup();
        // getElementsByTagName matches flare elements at any depth below the root, in document
        // order.
        NodeList metadata = elem.getElementsByTagName("flare");
        for (int i = 0; i < metadata.getLength(); i++) {
            Element flare = (Element) metadata.item(i);
            RectF bounds = new RectF();
            Bitmap bitmap = null;
            // Defaults used when a flare has no alpha, rotate, location or image child: fully
            // opaque, no rotation, an empty rectangle and no bitmap.
            int alpha = 255;
            int rotation = 0;
            NodeList children = flare.getChildNodes();
            for (int c = 0; c < children.getLength(); c++) {
                Node child = children.item(c);
                // Text and comment nodes between the tags are skipped; only element children carry
                // settings.
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    Element el = (Element) child;
                    if ("location".equals(el.getNodeName())) {
                        // Expects four comma-separated numbers left, top, right, bottom, e.g.
                        // "100,50,300,250" gives a 200 by 200 rectangle; fewer parts, a non-number
                        // or an empty element throws, which load catches and turns into a null
                        // result.
                        String[] bounded = el.getFirstChild().getNodeValue().split(",");
                        bounds.left = Float.valueOf(bounded[0]).floatValue();
                        bounds.top = Float.valueOf(bounded[1]).floatValue();
                        bounds.right = Float.valueOf(bounded[2]).floatValue();
                        bounds.bottom = Float.valueOf(bounded[3]).floatValue();
                    } else if (IMAGE_TAG.equals(el.getNodeName())) {
                        String bitmapName = el.getFirstChild().getNodeValue();
                        bitmap = bitmapCache.get(bitmapName);
                        // A cached bitmap that has since been recycled is decoded again and
                        // replaces the stale entry.
                        if (bitmap == null || bitmap.isRecycled()) {
                            bitmap = GpuImageUtils.decodeAssetBitmap(context.getResources(), folder + bitmapName);
                            bitmapCache.put(bitmapName, bitmap);
                        }
                    } else if ("rotate".equals(el.getNodeName())) {
                        rotation = Integer.valueOf(el.getFirstChild().getNodeValue()).intValue();
                    } else if ("alpha".equals(el.getNodeName())) {
                        alpha = Integer.valueOf(el.getFirstChild().getNodeValue()).intValue();
                    }
                }
            }
            // Only shapeflare entries become layers here; any other or missing type is read and
            // then dropped.
            if (flare.getAttribute("type").equals("shapeflare")) {
                ShapeFlare flareLayer = new ShapeFlare(bounds, (float) rotation, alpha);
                flareLayer.setBitmap(bitmap);
                group.addLayer(flareLayer);
            }
        }
        return group;
    }

    private RotatingFlare parseLine(Element elem) {
        RotatingFlare group = new RotatingFlare();
        NodeList metadata = elem.getElementsByTagName("flare");
        for (int i = 0; i < metadata.getLength(); i++) {
            Element flare = (Element) metadata.item(i);
            RectF bounds = new RectF();
            Bitmap bitmap = null;
            int alpha = 255;
            int rotation = 0;
            NodeList children = flare.getChildNodes();
            for (int c = 0; c < children.getLength(); c++) {
                Node child = children.item(c);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    Element el = (Element) child;
                    String[] bounded;
                    String bitmapName;
                    if ("location".equals(el.getNodeName())) {
                        bounded = el.getFirstChild().getNodeValue().split(",");
                        bounds.left = Float.valueOf(bounded[0]).floatValue();
                        bounds.top = Float.valueOf(bounded[1]).floatValue();
                        bounds.right = Float.valueOf(bounded[2]).floatValue();
                        bounds.bottom = Float.valueOf(bounded[3]).floatValue();
                    } else if (IMAGE_TAG.equals(el.getNodeName())) {
                        bitmapName = el.getFirstChild().getNodeValue();
                        bitmap = bitmapCache.get(bitmapName);
                        if (bitmap == null || bitmap.isRecycled()) {
                            // Line flares are decoded at half width and height (inSampleSize 2) in
                            // ARGB_8888, while discrete flares use the default decode.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            options.inSampleSize = 2;
                            bitmap = GpuImageUtils.decodeAssetBitmap(context.getResources(), folder + bitmapName, options);
                            bitmapCache.put(bitmapName, bitmap);
                        }
                    } else if ("rotate".equals(el.getNodeName())) {
                        rotation = Integer.valueOf(el.getFirstChild().getNodeValue()).intValue();
                    } else if ("alpha".equals(el.getNodeName())) {
                        alpha = Integer.valueOf(el.getFirstChild().getNodeValue()).intValue();
                    }
                }
            }
            // Each headflare is passed to setMainLayer, so with several the last one is passed
            // last; shapeflare entries are added as ordinary layers and other types are dropped.
            if (flare.getAttribute("type").equals("headflare")) {
                PositionedLayer headlayer = new PositionedLayer(bounds, (float) rotation, alpha);
                headlayer.setBitmap(bitmap);
                group.setMainLayer(headlayer);
            } else if (flare.getAttribute("type").equals("shapeflare")) {
                ShapeFlare flareLayer = new ShapeFlare(bounds, (float) rotation, alpha);
                flareLayer.setBitmap(bitmap);
                group.addLayer(flareLayer);
            }
        }
        return group;
    }

    public BaseFlare load(Context context, String folder) {
        BaseFlare baseFlare;
        this.context = context;
        this.folder = folder;
        // Clearing only empties the map; the bitmaps it held stay with the layers of the previous
        // group.
        if (this.bitmapCache != null) {
            this.bitmapCache.clear();
        }
        this.bitmapCache = new HashMap<>();
        // try-with-resources closes the asset stream whether parsing succeeds or throws.
        try (InputStream in = context.getAssets().open(this.folder + "flareinfo.xml")) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            Element root = doc.getDocumentElement();
            if (root.getAttribute("type").equals("line")) {
                baseFlare = parseLine(root);
            } else if (root.getAttribute("type").equals("discrete")) {
                baseFlare = parseDiscrete(root);
            } else {
                // An unknown or missing root type yields null and drops the cache, so no map is
                // kept for a group that was never built.
                if (this.bitmapCache != null) {
                    this.bitmapCache.clear();
                }
                this.bitmapCache = null;
                baseFlare = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            baseFlare = null;
        }
        return baseFlare;
    }
}
