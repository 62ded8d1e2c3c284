package app.input;

import androidx.annotation.ColorInt;

/**
 * Receives either typed text or a selected value from an input control.
 */
public interface InputListener {
    void onTextInput(String str);

    void onValueSelected(@ColorInt int type);
}
