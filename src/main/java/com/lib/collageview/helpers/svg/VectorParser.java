/*
 * Reads Android vector drawable XML, from a compiled resource or a raw stream, into VectorData by
 * collecting the pathData string of each path element and the viewport size of the vector element.
 * The resource route keeps only the strings, while the stream route also parses each string into a
 * Path through SvgPathParser. Both routes set pathCount to the number of strings. scalePath
 * resizes a Path in place about its own centre.
 */
package com.lib.collageview.helpers.svg;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VectorParser {
    private static final String VECTOR_TAG = "vector";
    private static final String PATH_TAG = "path";
    private static final String PATH_DATA_ATTR = "pathData";
    private static final String VIEWPORT_WIDTH_ATTR = "viewportWidth";
    private static final String VIEWPORT_HEIGHT_ATTR = "viewportHeight";

    public static VectorData loadFromResources(Resources resources, int resId) throws XmlPullParserException, IOException {
        XmlResourceParser parser = resources.getXml(resId);
        // Skips prolog events until the root start tag, or until the document end if there is
        // none.
        int eventType = parser.next();
        // Iterate until reach the start tag
        while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT) {
            eventType = parser.next();
        }
        VectorData vectorData = new VectorData();
        eventType = parser.getEventType();
        // At the root start tag getDepth() is 1, so depth is 2, and the loop stops at the END_TAG
        // seen back at depth 1, which is the root's closing tag.
        int depth = parser.getDepth() + 1;
        // The namespace of the root's first attribute is used for every later attribute lookup.
        String ns = parser.getAttributeNamespace(0);
        while (eventType != XmlPullParser.END_DOCUMENT && (parser.getDepth() >= depth || eventType != XmlPullParser.END_TAG)) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                switch (name) {
                    case VECTOR_TAG:
                        // A missing viewport attribute yields -1.
                        vectorData.viewportWidth = parser.getAttributeFloatValue(ns, VIEWPORT_WIDTH_ATTR, -1f);
                        vectorData.viewportHeight = parser.getAttributeFloatValue(ns, VIEWPORT_HEIGHT_ATTR, -1f);
                        break;
                    case PATH_TAG:
                        // A path element without pathData adds null, and paths stays empty on this
                        // route.
                        vectorData.pathDataList.add(parser.getAttributeValue(ns, PATH_DATA_ATTR));
                        break;
                }
            }
            eventType = parser.next();
        }
        parser.close();
        vectorData.pathCount = vectorData.pathDataList.size();
        return vectorData;
    }

    public static VectorData loadFromStream(InputStream vectorInputStream) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        // With a null encoding the parser detects it. The stream is not closed here, so the caller
        // keeps ownership.
        parser.setInput(vectorInputStream, null);
        VectorData vectorData = new VectorData();
        // The namespace is read before any event is consumed and is then used for all attribute
        // lookups.
        String ns = parser.getNamespace();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                switch (parser.getName()) {
                    case VECTOR_TAG:
                        String viewportWidthValue = parser.getAttributeValue(ns, VIEWPORT_WIDTH_ATTR);
                        String viewportHeightValue = parser.getAttributeValue(ns, VIEWPORT_HEIGHT_ATTR);
                        // parseFloat throws if an attribute is absent or not numeric, and the
                        // exception propagates to the caller.
                        vectorData.viewportWidth = Float.parseFloat(viewportWidthValue);
                        vectorData.viewportHeight = Float.parseFloat(viewportHeightValue);
                        break;
                    case PATH_TAG:
                        String pathData = parser.getAttributeValue(ns, PATH_DATA_ATTR);
                        vectorData.pathDataList.add(pathData);
                        // One string and one Path are added for each path element, which keeps
                        // both lists index-aligned.
                        vectorData.paths.add(SvgPathParser.parsePath(pathData));
                        break;
                }
            }
            eventType = parser.next();
        }
        vectorData.pathCount = vectorData.pathDataList.size();
        return vectorData;
    }

    public static Path scalePath(Path path, float ratio) {
        Matrix matrix = new Matrix();
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        // Scales about the centre of the bounds, so the centre stays put: bounds from 0,0 to 10,10
        // with ratio 2 become -5,-5 to 15,15. The same instance is modified and returned.
        matrix.setScale(ratio, ratio, rectF.centerX(), rectF.centerY());
        path.transform(matrix);
        return path;
    }
}
