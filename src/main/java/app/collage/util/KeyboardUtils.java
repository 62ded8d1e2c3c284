/*
 * Static helpers that focus a view and show the soft keyboard for it, or clear its focus and hide
 * the keyboard, recording the outcome in one shared static flag. A third helper detaches a global
 * layout listener.
 */
package app.collage.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    /**
     * Written only by the two methods below; it records what the last call requested, not whether
     * the input method actually showed the keyboard.
     */
    public static boolean keyboardShown = false;

    /**
     * A null view returns before anything runs, leaving keyboardShown as it was.
     */
    public static void hideKeyboard(Context context, View editTextToBeVisible) {

        if (null == editTextToBeVisible) {
            return;
        }

        // Clears focus first so the view does not keep focus once the keyboard is hidden.
        if (editTextToBeVisible.isFocused()) {
            editTextToBeVisible.clearFocus();
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextToBeVisible.getWindowToken(), 0);
        keyboardShown = false;

    }

    /**
     * The flag is reset before the null check, so a null view leaves it false.
     */
    public static void showKeyboard(Context context, View editTextToBeVisible) {
        keyboardShown = false;
        if (null == editTextToBeVisible) {
            return;
        }

        // Focus is requested first because showSoftInput targets this view.
        if (!editTextToBeVisible.isFocused()) {
            editTextToBeVisible.requestFocus();
        }


        // Logs whether focus was actually gained, since requestFocus does not succeed for every
        // view (for example, a non-focusable one).
        Logger.logDebug("StickerViewList showkeyboard = " + editTextToBeVisible.isFocused());


        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextToBeVisible, InputMethodManager.SHOW_IMPLICIT);
        keyboardShown = true;
    }

    /**
     * removeOnGlobalLayoutListener needs API level 16. The annotation only silences lint; it does
     * not guard the call at runtime.
     */
    @TargetApi(16)
    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

}
