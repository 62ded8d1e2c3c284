/*
 * Flare item that also stores the folder path its asset files come from.
 */
package com.dallavan.musicvideomaker.custom.flares;

public class FlareGroup extends FlareItem {

    private String path;

    public FlareGroup() {

    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
