/*
 * Contract for looking up flare items by key or by position.
 */
package com.dallavan.musicvideomaker.custom.flares;

public interface FlareProvider {

    boolean hasFlare(String key);

    FlareItem getFlare(String key);

    FlareItem getFlareAt(int position);

    int getCount();
}
