package com.dallavan.musicvideomaker.custom;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the app's dialogs.
 */
public class DialogHelper {

    /** A spinner with the message that can't be cancelled by the user; shown by the caller. */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // The user cannot dismiss it with the back key, so the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }
}
