/*
 * Shows the project's images in a three-column grid that the user reorders by dragging, and hands
 * the list back to the host activity when the sort menu item is tapped. initViews fills a local
 * list from ProjectManager, gives that same list object to the adapter, and attaches an
 * ItemTouchHelper built on a callback around the adapter. The adapter calls back into onStartDrag
 * and onPositionChanged. Confirming passes the list to the activity and then goes back. The back
 * arrow goes back without delivering anything.
 */
package com.dallavan.musicvideomaker.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallavan.core.ads.BannerAd;
import com.dallavan.musicvideomaker.adapters.NumberedImageAdapter;
import com.dallavan.musicvideomaker.model.ImageItem;
import com.videochallenge.videophotogrid.piccollage.R;

import app.swipe.SwipeItemTouchCallback;
import data.ProjectManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that lets the user reorder the photos used in the project.
 * Delivers the reordered list to the host via {@link SortResultListener}.
 */
public class SortImagesFragment extends BaseFragment implements NumberedImageAdapter.NumberedImageListener {

    /**
     * Receives the reordered images when the user confirms the sort.
     */
    public interface SortResultListener {
        void onSorted(List<ImageItem> sortedImages);
    }

    /**
     * Final, so the adapter and deliverSortedList always refer to the same list object; it is
     * cleared before each refill so repeated initViews calls do not duplicate entries.
     */
    private final List<ImageItem> imageList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Set in initViews, so onStartDrag relies on initViews having run first.
     */
    private ItemTouchHelper itemTouchHelper;

    @Override
    public void initViews() {
        setupToolbar();
        recyclerView = findViewById(R.id.rv_images);

        // Populate from ProjectManager
        imageList.clear();
        // Copies the item references into this separate ArrayList, so reordering it does not
        // change the order of the list object that getAll returned.
        imageList.addAll(ProjectManager.getInstance().getAll());

        NumberedImageAdapter adapter = new NumberedImageAdapter(getContext(), imageList, this);
        // A span count of 3 gives three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        // Drag-to-reorder
        SwipeItemTouchCallback callback = new SwipeItemTouchCallback(adapter, 1);
        // Kept in a field so onStartDrag can start a drag from a holder the adapter supplies.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Loads a banner into the layout_ad_banner container, sized adaptively for the current
        // activity.
        new BannerAd.Builder(getContext())
                .setContainer(findViewById(R.id.layout_ad_banner))
                .setUnitId(getString(R.string.admob_banner_id))
                .setAdSize(BannerAd.getAdaptiveSize(getActivity()))
                .build()
                .load();
    }

    // ── Toolbar ──────────────────────────────────────────────────────────────

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigateBack);
        toolbar.inflateMenu(R.menu.menu_sort);
        toolbar.setOnMenuItemClickListener(this::onSortMenuItem);
    }

    private boolean onSortMenuItem(MenuItem item) {
        // Only the sort item delivers and leaves. Any item, this one included, returns false and
        // so is reported as not consumed.
        if (item.getItemId() == R.id.item_sort) {
            deliverSortedList();
            goBack();
        }
        return false;
    }

    private void deliverSortedList() {
        // The value of getActivity() must implement SortResultListener, or the cast throws; a null value
        // skips delivery.
        SortResultListener listener = (SortResultListener) getActivity();
        if (listener != null) {
            // Passes the fragment's own list rather than a copy, so the activity sees the order as
            // it stands at this moment.
            listener.onSorted(imageList);
        }
    }

    /**
     * Leaves without calling deliverSortedList, so a new order is discarded.
     */
    private void onNavigateBack(View v) {
        goBack();
    }

    // ── Drag / swipe callbacks from NumberedImageAdapter ─────────────────────

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public void onPositionChanged(int position) {
        // Scrolls only after a 200 ms delay. The Handler is bound to the looper of the thread that
        // calls this.
        new Handler().postDelayed(() -> scrollToPosition(position), 200);
    }

    private void scrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    // ── Factory ───────────────────────────────────────────────────────────────

    public static SortImagesFragment newInstance() {
        return new SortImagesFragment();
    }

    // ── Inflate ───────────────────────────────────────────────────────────────

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment machinery adds the view to the container itself.
        return inflater.inflate(R.layout.fragment_sort_images, container, false);
    }
}
