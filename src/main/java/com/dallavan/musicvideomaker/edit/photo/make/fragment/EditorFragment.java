/*
 * Shows a horizontal sticker list and an opacity bar for items on a CollageView, forwarding both
 * to a StickerActionListener supplied by the caller. newInstance stores the collage view, starting
 * opacity and listener in fields. initViews wires the bar and the done button, and onViewCreated
 * then fills the list. Pressing done pops the back stack and clears the collage selection.
 */
package com.dallavan.musicvideomaker.edit.photo.make.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.dallavan.musicvideomaker.edit.photo.make.adapter.StickerAdapter;
import com.dallavan.musicvideomaker.edit.photo.make.custom.text.CollageView;
import com.dallavan.musicvideomaker.fragment.BaseFragment;
import com.soltara.discreteseekbar.DiscreteSeekBar;
import com.videochallenge.videophotogrid.piccollage.R;

public class EditorFragment extends BaseFragment implements View.OnClickListener, DiscreteSeekBar.OnProgressChangeListener {

    /**
     * Receives sticker actions from the adapter and opacity changes from the bar; when null, bar
     * moves are ignored.
     */
    private StickerAdapter.StickerActionListener editorListener;
    private CollageView collageView;
    private RecyclerView editorList;
    private int initialOpacity;

    private void setupEditorList() {
        // A one-row grid laid out horizontally, so stickers scroll sideways.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        editorList.setLayoutManager(manager);
        editorList.setHasFixedSize(true);
        StickerAdapter adapter = new StickerAdapter(getActivity())
                .setListener(editorListener);
        editorList.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_editer_mv, container, false);
    }

    public static EditorFragment newInstance(CollageView collageView, int defAlpha, StickerAdapter.StickerActionListener listener) {
        EditorFragment editorFragment = new EditorFragment();
        editorFragment.editorListener = listener;
        editorFragment.initialOpacity = defAlpha;
        editorFragment.collageView = collageView;
        return editorFragment;
    }

    @Override
    public void initViews() {
        editorList = getView().findViewById(R.id.editer_rview);
        DiscreteSeekBar opacityBar = getView().findViewById(R.id.sticker_opacity_seekbar);

        findViewById2(R.id.btn_done).setOnClickListener(this);
        // The bar spans 0 to 235 and starts at the opacity minus 20, so an initialOpacity of 255
        // starts at 235 and one of 20 at 0.
        opacityBar.setMax(235);
        opacityBar.setProgress(initialOpacity - 20);
        opacityBar.setOnProgressChangeListener(this);
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // Only user drags are forwarded, so programmatic moves such as the initial setProgress are
        // filtered out; the listener receives the bar position itself.
        if (editorListener != null && fromUser) {
            editorListener.onSeekChanged(value);
        }
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    /**
     * Pops the back stack first, then clears the collage view's selection; a null collageView is caught
     * and logged instead of crashing.
     */
    public void closeEditor() {
        requireActivity().getSupportFragmentManager().popBackStack();
        try {
            collageView.clearSelection();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses editorList, so initViews must already have looked it up.
        setupEditorList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_done) {
            closeEditor();
        }
    }
}
