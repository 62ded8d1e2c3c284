/*
 * Static helpers that hide or show the soft keyboard for a view and record the last request in a
 * shared static flag, plus one helper that detaches a global-layout listener. The flag reflects
 * what was asked of the input method manager, not whether the keyboard actually appeared.
 */
package app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.dallavan.musicvideomaker.util.DebugLog;

public class KeyboardUtils {

    public static boolean keyboardVisible = false;

    public static void hideKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        if (view.isFocused()) {
            view.clearFocus();
        }
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
        keyboardVisible = false;
    }

    public static void showKeyboard(Context context, View view) {
        // Cleared before the null check, so a call with a null view leaves the flag false.
        keyboardVisible = false;
        if (view == null) {
            return;
        }
        // Focus is requested first because showSoftInput works on the focused view.
        if (!view.isFocused()) {
            view.requestFocus();
        }
        DebugLog.logDebug("StickerViewList showkeyboard = " + view.isFocused());
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        keyboardVisible = true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener viewTreeObserver) {
        // Needs API 16, where removeOnGlobalLayoutListener exists.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(viewTreeObserver);
    }
}
