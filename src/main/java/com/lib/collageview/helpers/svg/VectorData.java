/*
 * Holds a parsed vector drawable: the raw path strings, optional parsed Path objects, their count
 * and the viewport size. A Parcel carries only the count, strings and viewport, so a copy rebuilt
 * from a Parcel has paths null.
 */
package com.lib.collageview.helpers.svg;

import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VectorData implements Parcelable {
    public int pathCount = 0;
    public ArrayList<String> pathDataList;
    public ArrayList<Path> paths;
    public float viewportWidth;
    public float viewportHeight;

    public VectorData() {
        pathDataList = new ArrayList<>();
        paths = new ArrayList<>();
    }

    /**
     * Both lists are cleared and then nulled, so the object can take no new paths until the lists
     * are assigned again.
     */
    public void reset() {
        if (paths != null) {
            paths.clear();
            paths = null;
        }
        if (pathDataList != null) {
            pathDataList.clear();
            pathDataList = null;
        }
        pathCount = 0;
        viewportWidth = viewportHeight = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: count, strings,
        // width, height.
        dest.writeInt(this.pathCount);
        dest.writeStringList(this.pathDataList);
        dest.writeFloat(this.viewportWidth);
        dest.writeFloat(this.viewportHeight);
    }

    /**
     * This constructor leaves paths null and pathCount at 0.
     */
    public VectorData(ArrayList<String> pathDataList, float viewportWidth, float viewportHeight) {
        this.pathDataList = pathDataList;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
    }

    protected VectorData(Parcel in) {
        this.pathCount = in.readInt();
        this.pathDataList = in.createStringArrayList();
        this.viewportWidth = in.readFloat();
        this.viewportHeight = in.readFloat();
    }

    public static final Parcelable.Creator<VectorData> CREATOR = new Parcelable.Creator<VectorData>() {
        @Override
        public VectorData createFromParcel(Parcel source) {
            return new VectorData(source);
        }

        @Override
        public VectorData[] newArray(int size) {
            return new VectorData[size];
        }
    };
}
