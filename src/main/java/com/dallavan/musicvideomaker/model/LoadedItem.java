package com.dallavan.musicvideomaker.model;

/**
 * An item handed to listeners.ItemsLoadedListener once a list has loaded.
 */
public class LoadedItem {
}
