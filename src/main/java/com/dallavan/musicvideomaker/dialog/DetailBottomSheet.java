/*
 * Bottom sheet offering five actions on an item: open with, rename, delete, share and details.
 * Each button forwards to the matching DetailSheetListener method and then closes the sheet. The
 * constructor inflates and wires the layout, so the sheet is ready to show as soon as it is built.
 */
package com.dallavan.musicvideomaker.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.videochallenge.videophotogrid.piccollage.R;

public class DetailBottomSheet extends BottomSheetDialog implements View.OnClickListener {
    private DetailSheetListener listener;

    public DetailBottomSheet(@NonNull Context context, DetailSheetListener listener) {
        super(context);
        this.listener = listener;
        // Called from the constructor after the listener is stored. The listener is only read
        // later, on a click.
        setupViews();
    }

    public void setupViews() {
        View view = getLayoutInflater().inflate(R.layout.dialog_detail_bottom_sheet, null);

        view.findViewById(R.id.btn_open_with).setOnClickListener(this);
        view.findViewById(R.id.btn_delete).setOnClickListener(this);
        view.findViewById(R.id.btn_share).setOnClickListener(this);
        view.findViewById(R.id.btn_detail).setOnClickListener(this);
        view.findViewById(R.id.btn_rename).setOnClickListener(this);

        setContentView(view);
    }

    public interface DetailSheetListener {
        void onRename();

        void onDelete();

        void onOpenWith();

        void onShare();

        void onDetail();
    }

    @Override
    public void onClick(View v) {
        // Resource ids act as case labels. Each branch calls the listener before dismissing, so
        // the listener runs while the sheet is still open. An id not listed here leaves the sheet
        // open.
        switch (v.getId()) {
            case R.id.btn_open_with:
                listener.onOpenWith();
                dismiss();
                break;
            case R.id.btn_rename:
                listener.onRename();
                dismiss();
                break;
            case R.id.btn_delete:
                listener.onDelete();
                dismiss();
                break;
            case R.id.btn_share:
                listener.onShare();
                dismiss();
                break;
            case R.id.btn_detail:
                listener.onDetail();
                dismiss();
                break;
        }
    }
}
