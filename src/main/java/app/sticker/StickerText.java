/*
 * Mutable description of a sticker's text: a label, a font name and float X/Y offsets, with
 * getters and setters.
 */
package app.sticker;

public class StickerText {
    private String label;
    private float offsetX;
    private float offsetY;
    private String fontName;

    /**
     * Leaves both strings null and both offsets 0 until the setters are called.
     */
    public StickerText() {
    }

    /**
     * The font name comes first in the arguments, before the label and the offsets, which differs
     * from the field order.
     */
    public StickerText(String fontName, String label, float offsetX, float offsetY) {
        this.label = label;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.fontName = fontName;
    }

    public String getLabel() {
        return this.label;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public String getFontName() {
        return this.fontName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

}
