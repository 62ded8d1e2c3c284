package app.input;

import b.MediaHelper;

/**
 * Receives either typed text or a selected value from an input control.
 */
public interface InputListener {
    void onTextInput(String str);

    /**
     * The type argument is limited to the constants of the MediaHelper annotation.
     */
    void onValueSelected(@MediaHelper int type);
}
