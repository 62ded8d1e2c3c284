/*
 * Asks for an output file name, prefilled with defaultName and fully selected, and reports the
 * result through FolderActionListener. Like the folder dialog, buildDialog wires the widgets and
 * then shows the dialog itself. A folder icon hands control to OnFolderIconClickListener, but only
 * when scoped storage is off; otherwise the icon is hidden. setTitle and isShowing need
 * buildDialog to have run, since titleText and the dialog are created there.
 */
package com.dallavan.musicvideomaker.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dallavan.musicvideomaker.util.MediaUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import callback.FolderActionListener;

public class SaveMergerDialog extends BaseDialog implements View.OnClickListener {
    private TextView titleText;
    private EditText nameInput;
    private final String defaultName;
    private final FolderActionListener listener;
    private final OnFolderIconClickListener callback;

    public SaveMergerDialog(Context context, FolderActionListener listener, String defaultName, OnFolderIconClickListener callback) {
        super(context);
        this.listener = listener;
        this.defaultName = defaultName;
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_save_merger;
    }

    @Override
    public void buildDialog() {
        super.buildDialog();

        //folder
        if (MediaUtils.isScopedStorageEnabled()) {
            // With the icon gone and no listener attached, onClick cannot fire while scoped
            // storage is enabled.
            getView().findViewById(R.id.iv_folder).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.iv_folder).setOnClickListener(this);
        }
        titleText = getView().findViewById(R.id.tv_local_save);
        nameInput = getView().findViewById(R.id.edt_name_file);
        nameInput.setText(defaultName);

        nameInput.setSelection(nameInput.getText().length());
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);

        nameInput.setSelection(nameInput.getText().toString().length());
        // selectAll runs last, so the whole default name ends up selected and typing replaces it.
        // The earlier cursor moves have no lasting effect.
        nameInput.selectAll();

        getView().findViewById(R.id.btn_local_ok).setOnClickListener(this::onOkClick);
        getView().findViewById(R.id.btn_local_cancel).setOnClickListener(this::onCancelClick);

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        show();
    }

    private void onOkClick(View v) {
        save();
    }

    private void onCancelClick(View v) {
        cancel();
    }

    private void save() {
        // Empty or invalid names are reported with the dialog left open, so the name can be
        // corrected; the dialog closes only for a valid name.
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            listener.onNameEmpty();
        } else {
            if (MediaUtils.containsExcludedKeyword(name)) {
                listener.onNameInvalid();
                return;
            }
            // Unlike CreateFolderDialog, this closes the dialog before notifying the listener. It
            // passes the trimmed name as both arguments, so " clip " gives "clip", "clip".
            dismiss();
            listener.onFolderCreated(nameInput.getText().toString().trim(), nameInput.getText().toString().trim());
        }

    }

    /**
     * Only notifies the listener and leaves the dialog open.
     */
    private void cancel() {
        listener.onCancel();
    }

    @Override
    public void onClick(View v) {
        // Only the folder icon is registered with this listener, so every call here is a
        // folder-icon tap.
        callback.onFolderIconClick();
    }

    public void setTitle(String title) {
        this.titleText.setText(title);
    }

    public boolean isShowing() {
        return getDialog().isShowing();
    }

    public interface OnFolderIconClickListener {
        void onFolderIconClick();
    }
}
