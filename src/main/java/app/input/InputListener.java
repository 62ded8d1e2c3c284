package app.input;

import androidx.annotation.ColorInt;

/**
 * Receives a font or a colour picked from a list.
 */
public interface InputListener {
    void onFontSelected(String fontPath);

    /**
     * A colour from ColorPickerAdapter's list.
     */
    void onColorSelected(@ColorInt int color);
}
