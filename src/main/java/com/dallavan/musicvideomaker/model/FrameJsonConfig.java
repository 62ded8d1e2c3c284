/*
 * Plain holder for the settings of one frame entry; the file extension defaults to png.
 */
package com.dallavan.musicvideomaker.model;

public class FrameJsonConfig {
    public int rank;
    public boolean vip;
    public String url_prefix;
    public String ext = "png";
    public int size;
    public String name;
    public boolean visible;
}
