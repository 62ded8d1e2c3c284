/*
 * Base description of a selectable flare: its key and display text, flags such as premium,
 * editable, selected and cached, and where its image comes from. The source type decides how
 * loadBitmap decodes the image, either from a resource id or from an asset path. The context
 * supplies the Resources needed for either case.
 */
package com.dallavan.musicvideomaker.custom.flares;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.soltara.filter.gpu.util.GpuImageUtils;

public abstract class FlareItem {

    /**
     * loadBitmap handles only RES and ASSERT; any other value falls through to the stored bitmap
     * field.
     */
    public enum SourceType {
        RES,
        ASSERT,
        FILTERED,
        ONLINE,
        CACHE
    }

    /**
     * Set through setContext and read by getResources, so every decode in loadBitmap depends on
     * it.
     */
    protected Context context;

    private SourceType sourceType;

    private Bitmap bitmap;
    private int resId;
    private String assetPath;
    protected Boolean enabled = false;
    private boolean editable = false;
    private boolean premium = false;
    private String title;
    private String key;
    private String description;
    private int order = 0;
    private int level = 0;
    private boolean cached = false;
    private boolean selected = false;

    public FlareItem() {
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * Shortcut that stores the level and marks the item as cached in one call.
     */
    public void setLevelAndCache(int level) {
        setLevelAndFlag(level, true);
    }

    public void setLevelAndFlag(int level, boolean cached) {
        this.level = level;
        this.cached = cached;
    }

    public boolean isCached(){
        return cached;
    }

    public String getTag(){
        return "TRes";
    }
    public void load(BitmapCallback callback) {

    }

    /**
     * A null asset path returns null before the source type is checked, even for RES items that
     * decode by resId. RES and ASSERT items are decoded again on every call through GpuImageUtils,
     * using the context's Resources.
     */
    public Bitmap loadBitmap() {
        if (assetPath == null) return null;
        if (sourceType == SourceType.RES) {
            return GpuImageUtils.decodeResource(getResources(), resId);
        } else if (sourceType == SourceType.ASSERT) {
            return GpuImageUtils.decodeAsset(getResources(), assetPath);
        }
        return bitmap;
    }

    /**
     * Stays null until setContext has supplied a context, and loadBitmap passes that null on as it
     * is.
     */
    public Resources getResources() {
        if (context != null)
            return context.getResources();
        return null;
    }


    public String getAssetPath() {
        return assetPath;
    }



    public int getResId() {
        return resId;
    }

    public SourceType getSourceType() {
        return sourceType;
    }


    public boolean isEditable() {
        return editable;
    }

    public Boolean getPremium() {
        return premium;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public int getLevel() {
        return level;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
