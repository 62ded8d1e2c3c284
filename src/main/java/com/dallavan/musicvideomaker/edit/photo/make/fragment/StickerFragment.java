/*
 * Two-level sticker picker: a horizontal bar of categories from the list given at creation, and a
 * six-column grid of that category's stickers. Categories are numbered from 1, and each one's
 * stickers come from StickerCache.stickerMap under the key "sticker" plus that number. The
 * fragment handles only category taps and closing. Taps in the grid go straight to the IconAdapter
 * listener passed to newInstance.
 */
package com.dallavan.musicvideomaker.edit.photo.make.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.dallavan.musicvideomaker.adapters.StickerAdapter;
import com.dallavan.musicvideomaker.edit.photo.make.adapter.IconAdapter;
import com.dallavan.musicvideomaker.fragment.BaseFragment;
import com.dallavan.musicvideomaker.util.StickerCache;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends BaseFragment implements View.OnClickListener, StickerAdapter.OnStickerClickListener {

    /**
     * Category entries shown in the horizontal bar; its adapter positions map to category numbers
     * in onStickerClick.
     */
    private ArrayList<String> stickerList;
    private ConstraintLayout stickerBar;
    private RecyclerView childRecycler;
    private RecyclerView stickerRecycler;
    /**
     * One list refilled in place by loadStickers and handed to each grid adapter.
     */
    private final ArrayList<String> childItems = new ArrayList<>();
    private IconAdapter.OnIconSelectedListener listener;

    /**
     * Reads from getView(), so it must run after the view has been created.
     */
    private void findViews() {
        this.stickerRecycler = getView().findViewById(R.id.sticker_rview);
        this.childRecycler = getView().findViewById(R.id.recycle_sticker_child);
        this.stickerBar = getView().findViewById(R.id.sticker_bottombar);
    }

    private void setupListeners() {
        findViewById2(R.id.btn_done).setOnClickListener(this);
        findViewById2(R.id.btn_back).setOnClickListener(this);
    }

    /**
     * Clears first, so an unknown category leaves an empty grid rather than stale stickers. For
     * example, category 3 is read from key "sticker3".
     */
    private void loadStickers(int categoryId) {
        String key;
        childItems.clear();

        key = "sticker" + categoryId;
        List<String> stickerList = StickerCache.stickerMap.get(key);

        if (stickerList != null) {
            childItems.addAll(stickerList);
        }
    }

    /**
     * Category 1 is loaded before the grid adapter is built, so the grid opens showing it.
     */
    private void setupRecyclers() {
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        stickerRecycler.setLayoutManager(lm);
        StickerAdapter adapter = new StickerAdapter(getActivity(), stickerList).setListener(this);
        stickerRecycler.setAdapter(adapter);

        loadStickers(1);
        IconAdapter childAdapter = new IconAdapter(getActivity(), childItems).setListener(listener);
        childRecycler.setAdapter(childAdapter);

        GridLayoutManager glm = new GridLayoutManager(getContext(), 6, RecyclerView.VERTICAL, false);

        childRecycler.setLayoutManager(glm);
    }

    public static StickerFragment newInstance(ArrayList<String> stickers, IconAdapter.OnIconSelectedListener listener) {
        StickerFragment fragment = new StickerFragment();
        fragment.listener = listener;
        fragment.stickerList = stickers;
        return fragment;
    }

    @Override
    public void initViews() {
        findViews();
        setupRecyclers();
        setupListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_mv, container , false);
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void goBack() {

    }

    /**
     * GONE hides the bottom bar and gives up its space; it needs findViews to have run.
     */
    public void hideBar() {
        this.stickerBar.setVisibility(View.GONE);
    }

    public void closeFragment() {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Done and back both just close, since sticker picks were already delivered through the grid
     * listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_done || view.getId() == R.id.btn_back) {
            closeFragment();
        }
    }

    /**
     * Bar positions start at 0 and categories at 1, so position 0 loads "sticker1". Each tap
     * installs a new grid adapter and layout manager wired to the same listener.
     */
    @Override
    public void onStickerClick(int position) {
        int index = position+1;

        loadStickers(index);
        IconAdapter adapter = new IconAdapter(getActivity(), childItems);
        adapter.setListener(this.listener);
        childRecycler.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6, RecyclerView.VERTICAL, false);
        childRecycler.setLayoutManager(layoutManager);
    }
}
