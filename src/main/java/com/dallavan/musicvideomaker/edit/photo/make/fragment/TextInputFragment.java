/*
 * Text entry screen for a text sticker. It can open prefilled, raises the keyboard, and shows a
 * live count against 250 characters. On save it closes and returns the text with preFill as the
 * isEdit flag. The keyboard is hidden on pause, on goBack and after any handled click.
 */
package com.dallavan.musicvideomaker.edit.photo.make.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dallavan.musicvideomaker.fragment.BaseFragment;
import com.videochallenge.videophotogrid.piccollage.R;

public class TextInputFragment extends BaseFragment implements View.OnClickListener {
    private EditText inputView;
    private TextSaveListener callback;

    /**
     * Decides whether initialText fills the field, and is passed back as isEdit.
     */
    private boolean preFill;
    private String initialText;
    private TextView counterView;

    /**
     * Used only in the counter text, e.g. "12/250"; the shown code sets no input limit.
     */
    private static final int maxLength = 250;

    private void bindViews() {
        this.counterView = getView().findViewById(R.id.tv_counter);
        this.inputView = getView().findViewById(R.id.txt_input);
    }

    private void setupListeners() {
        getView().findViewById(R.id.btn_close_input).setOnClickListener(this);
        getView().findViewById(R.id.btn_save_input).setOnClickListener(this);
        this.inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Also runs for the prefilled setText in initViews, because the watcher is added
            // first, so the counter starts at the prefilled length.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TextInputFragment.this.counterView.setText(s.length() + "/" + maxLength);
            }
        });
    }

    /**
     * Accepts null. Focus is cleared before the keyboard is hidden using the field's window token.
     */
    private void hideKeyboard(EditText editText) {
        if (editText == null)
        {
            return;
        }
        if (editText.isFocused()) {
            editText.clearFocus();
        }
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static TextInputFragment newInstance(TextSaveListener textSaveListener, String initialText, boolean preFill) {
        TextInputFragment fragment = new TextInputFragment();
        fragment.callback = textSaveListener;
        fragment.initialText = initialText;
        fragment.preFill = preFill;
        return fragment;
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.inputView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Binding must come before the listeners, and the listeners before the prefill, so the counter
     * sees the initial text. Focus is requested before showing the keyboard so the implicit
     * request targets the field.
     */
    @Override
    public void initViews() {
        bindViews();
        setupListeners();

        if (preFill) {
            this.inputView.setText(initialText);
        }

        this.inputView.requestFocus();
        showKeyboard();
    }

    @Override
    public void onPause() {
        super.onPause();

        hideKeyboard(this.inputView);
    }

    /**
     * Save acts only when a callback is set. The back-stack pop is queued first, and the text is
     * still read from the field for the callback. Close just pops. The keyboard is hidden after
     * any click, including save without a callback.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btn_close_input) {
            if (id == R.id.btn_save_input && this.callback != null) {
                requireActivity().getSupportFragmentManager().popBackStack();
                this.callback.onTextSaved(this.inputView.getText().toString(), this.preFill);
            }
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
        hideKeyboard(this.inputView);
    }

    @Override
    public void goBack() {
        hideKeyboard(this.inputView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_text_sticker, container , false);
    }

    /**
     * Gets the entered text and whether it edits existing text.
     */
    public interface TextSaveListener {
        void onTextSaved(String text, boolean isEdit);
    }
}
