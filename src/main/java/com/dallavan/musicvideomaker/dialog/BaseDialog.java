/*
 * Wraps an AppCompat AlertDialog whose content is inflated from the layout a subclass names in
 * getLayoutId. buildDialog must run before show, dismiss or the getters, because dialog and view
 * stay null until it does. Subclasses override buildDialog, call super first, then find their
 * widgets through getView.
 */
package com.dallavan.musicvideomaker.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public abstract class BaseDialog {
    private final Context context;
    private AlertDialog dialog;
    private View view;

    public BaseDialog(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public void buildDialog() {
        // No parent is passed, so the layout's root layout parameters are not applied; the
        // AlertDialog hosts the view instead.
        view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public View getView() {
        return view;
    }
}
