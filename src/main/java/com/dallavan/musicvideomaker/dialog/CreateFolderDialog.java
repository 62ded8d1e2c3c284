/*
 * Asks for a folder name and shows a live preview of the path it will make under parentPath,
 * reporting the result through FolderActionListener. The overridden buildDialog wires the widgets
 * and then shows the dialog itself, so callers only need to call buildDialog. Confirm trims the
 * name and reports an empty or excluded name with the dialog left open. A valid name is appended
 * to parentPath and passed on, and then the dialog closes.
 */
package com.dallavan.musicvideomaker.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dallavan.musicvideomaker.util.MediaUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import callback.FolderActionListener;

public class CreateFolderDialog extends BaseDialog {
    private final FolderActionListener listener;
    private final String initialName;
    private EditText nameInput;
    private String parentPath;
    private final Context context;
    private TextView previewText;

    public CreateFolderDialog(Context context, FolderActionListener listener, String initialName, String parentPath) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.initialName = initialName;
        this.parentPath = parentPath;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_save_create_folder;
    }

    @Override
    public void buildDialog() {
        super.buildDialog();

        previewText = getView().findViewById(R.id.tv_preview);
        previewText.setText(context.getString(R.string.foler_will_be_create) + ": " + parentPath + "MVMaker");

        TextView title = getView().findViewById(R.id.save);
        title.setText(context.getString(R.string.create_new_folder));

        nameInput = getView().findViewById(R.id.edt_name_file);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        nameInput.setText(initialName);
        // Puts the cursor after the prefilled name, so typing continues it instead of replacing
        // it.
        nameInput.setSelection(nameInput.getText().length());

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // parentPath and the raw, untrimmed text are joined with no separator, so
                // parentPath must already end with one. For example, "/sdcard/" + "Clips" shows
                // "/sdcard/Clips".
                previewText.setText(context.getString(R.string.foler_will_be_create) + ": " + parentPath + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        getView().findViewById(R.id.btn_local_ok).setOnClickListener(this::onOkClick);
        getView().findViewById(R.id.btn_local_cancel).setOnClickListener(this::onCancelClick);

        // getWindow can return null, so the keyboard request is only made when a window exists.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        show();
    }

    private void onOkClick(View v) {
        confirm();
    }

    private void onCancelClick(View v) {
        cancel();
    }

    private void confirm() {
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            listener.onNameEmpty();
            return;
        }

        if (MediaUtils.containsExcludedKeyword(name)) {
            listener.onNameInvalid();
            return;
        }

        // parentPath is changed in place to the full path, for example "/sdcard/" + "Clips"
        // becomes "/sdcard/Clips". The listener gets both the bare name and this joined path.
        parentPath += name;
        listener.onFolderCreated(name, parentPath);
        dismiss();
    }

    /**
     * Only notifies the listener. The dialog is not dismissed here, so closing it is up to the
     * listener.
     */
    private void cancel() {
        listener.onCancel();
    }
}
