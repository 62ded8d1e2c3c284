package com.dallavan.musicvideomaker.fragment;

import android.app.Dialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet fragment whose dialog gets no content set up.
 */
public class EmptyBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Returns a new instance with no arguments.
     */
    public static EmptyBottomSheetFragment newInstance() {
        return new EmptyBottomSheetFragment();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Intentionally empty: no content view is set up.
    }
}
