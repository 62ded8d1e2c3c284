package app.input;

import androidx.annotation.ColorInt;

/**
 * Receives either typed text or a selected value from an input control.
 */
public interface InputListener {
    void onTextInput(String str);

    /**
     * The value is a colour, as TextEditFragment2's colour picker passes it.
     */
    void onValueSelected(@ColorInt int type);
}
