/*
 * Lets the user choose device videos for a merge. Device videos fill the left adapter of a
 * two-pane multi-select view, and the selected ones sit in the right adapter. Taps in either
 * adapter are forwarded by position to the selection manager. A broadcast receiver, registered in
 * setupViews and unregistered in onDestroy, moves a video into the selected side by matching its
 * path. The search item opens the search screen with the device list minus the selected paths.
 * Save sends the current selection and its summed duration to the merge screen, but only once at
 * least two videos are chosen.
 */
package com.dallavan.musicvideomaker.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dallavan.core.ads.BannerAd;
import com.dallavan.musicvideomaker.adapters.GalleryAdapter;
import com.dallavan.musicvideomaker.adapters.GalleryAdapter2;
import com.dallavan.musicvideomaker.model.VideoItem2;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.videochallenge.videophotogrid.piccollage.R;
import com.yalantis.multiselection.lib.MultiSelect;
import com.yalantis.multiselection.lib.MultiSelectBuilder;

import data.Keys;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * A snapshot of the selection, not a live view: updateSelectedVideos and the search handler
     * refresh it from selectionManager, and onClick reads it only after refreshing.
     */
    private List<VideoItem2> selectedVideos = new ArrayList<>();
    /**
     * Created by builder.build() in setupViews and null before that, so the adapter callbacks, the
     * search item and the save button all depend on setupViews having run.
     */
    private MultiSelect<VideoItem2> selectionManager;
    private GalleryAdapter2 videoAdapter; // video from device
    private GalleryAdapter selectedAdapter; // selected videos
    private TextView noVideoText;
    private View emptyView;

    /**
     * The arguments bundle is empty and nothing in this class reads it.
     */
    public static SelectVideoFragment newInstance() {
        Bundle args = new Bundle();
        SelectVideoFragment fragment = new SelectVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // moves the video whose path arrives in the broadcast from the device list to the selection
    private final BroadcastReceiver chooseVideoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;
            if (Keys.ACTION_CHOOSE_VIDEO.equals(intent.getAction())) {
                // The path must equal a device item's path exactly, and every matching entry is
                // moved, not only the first.
                String path = intent.getExtras().getString(Keys.KEY_MODEL);
                // Walks backwards, so removing at j does not shift an entry still to be checked.
                for (int j = videoAdapter.getItems().size() - 1; j >= 0; j--) {
                    VideoItem2 videoItem = videoAdapter.getItems().get(j);
                    if (videoItem.getPath().equals(path)) {
                        // The model is fetched before remove(j) so the same object can be handed
                        // to the selected adapter after it leaves the device list.
                        VideoItem2 model = videoAdapter.getItemAt(j);
                        videoAdapter.remove(j);
                        selectedAdapter.add(model, false);
                    }
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_details_select_folder, container, false);
    }

    private void loadBannerAd() {
        new BannerAd.Builder(getContext())
                .setContainer(findViewById2(R.id.layout_ad_banner))
                .setUnitId(getString(R.string.admob_banner_id))
                .setAdSize(BannerAd.getAdaptiveSize(getActivity()))
                .build()
                .load();
    }

    /**
     * Returns true for every menu item, so the toolbar treats any click as handled even when it is
     * not the search item.
     */
    private boolean onSearchMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.item_search) {
            // A fresh device list is loaded here. For each selected path only the first matching
            // entry is removed, and the break leaves the inner loop before it can continue over
            // the changed list. Example: device paths a, b, c with b selected hand the search
            // screen a and c.
            List<VideoItem2> videosNeedFilter = MediaUtils.getVideoList(getContext(), 0, true);
            if (selectionManager.getSelectedItems().size() > 0) {
                selectedVideos = selectionManager.getSelectedItems();
                for (VideoItem2 selected : selectedVideos) {
                    for (VideoItem2 candidate : videosNeedFilter) {
                        if (selected.getPath().equals(candidate.getPath())) {
                            videosNeedFilter.remove(candidate);
                            break;
                        }
                    }
                }
            }
            Bundle args = new Bundle();
            args.putInt(Keys.DATA_CHOOSE_FILE, 1);
            // The raw cast needs getVideoList to return an ArrayList at runtime; any other List
            // type would throw ClassCastException here.
            args.putParcelableArrayList(Keys.LIST_VIDEO, (ArrayList) videosNeedFilter);
            replaceFragment(VideoSearchFragment.newInstance(args), R.id.main_container,0);
        }
        return true;
    }

    private void setupSelection(MultiSelectBuilder<VideoItem2> builder) {
        // The device list is loaded once, when the selection view is built. When it is empty, the
        // no-video text is shown and emptyView, which is also the mount point of the selection
        // view, is hidden; otherwise the reverse.
        List<VideoItem2> itemList = MediaUtils.getVideoList(getContext(), 2, true);
        videoAdapter = new GalleryAdapter2(getContext(), this::onItemSelected);
        selectedAdapter = new GalleryAdapter(getContext(), this::onItemUnselected);
        videoAdapter.addAll(itemList);
        builder.withLeftAdapter(videoAdapter).withRightAdapter(selectedAdapter);
        noVideoText.setVisibility(itemList.size() == 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(itemList.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initViews() {
        // setupViews runs first because it creates selectionManager and the receiver that later
        // code depends on.
        setupViews();
        setupToolbar();
        loadBannerAd();
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, for example when setupViews did not run; catching it lets onDestroy
            // still reach super.onDestroy().
            requireContext().unregisterReceiver(chooseVideoReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById2(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setTitle(getString(R.string.select_file));
        // The menu is cleared before inflating, so calling setupToolbar again does not duplicate
        // the menu items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_details_gallery_folder);
        toolbar.setOnMenuItemClickListener(item -> onSearchMenuItem(item));
    }

    public void setupViews() {
        ImageView saveButton = findViewById2(R.id.iv_save);
        saveButton.setOnClickListener(this);
        noVideoText = findViewById2(R.id.tv_no_audio);
        emptyView = findViewById2(R.id.viewDetailsSelectFolder);
        MultiSelectBuilder<VideoItem2> builder = new MultiSelectBuilder<>(VideoItem2.class).withContext(requireActivity()).mountOn(findViewById2(R.id.viewDetailsSelectFolder)).withSidebarWidth(62.0F);
        // The adapters must be attached to the builder before builder.build() creates the selection
        // manager.
        setupSelection(builder);
        selectionManager = builder.build();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Keys.ACTION_CHOOSE_VIDEO);
        // Registered here and unregistered in onDestroy; the two must stay paired.
        ContextCompat.registerReceiver(requireContext(), chooseVideoReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_save) {
            updateSelectedVideos();
            // Example: with one selected video the toast is shown and nothing else happens; with
            // two or more the merge screen opens.
            if (selectedVideos.size() < 2) Toast.makeText(getContext(), getString(R.string.you_need_to_have), Toast.LENGTH_SHORT).show();
            else {
                // The list is copied into an ArrayList because putParcelableArrayList takes one.
                // The loop sums the durations in the same pass, for example 3000 and 4500 give
                // 7500.
                ArrayList<VideoItem2> videoItems = new ArrayList<>();
                long videoDuration = 0;
                for (VideoItem2 item : selectedVideos) {
                    videoDuration += item.getDuration();
                    videoItems.add(item);
                }
                Bundle args = new Bundle();
                args.putParcelableArrayList(Keys.LIST_VIDEO, videoItems);
                args.putLong(Keys.VIDEO_DURATION, videoDuration);
                replaceFragment(VideoMergeFragment.newInstance(args),R.id.main_container,0);
            }
        }
    }

    private void onNavigationClick(View view) {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * The position comes from the device adapter's callback and is forwarded unchanged.
     */
    private void onItemSelected(int position) {
        selectionManager.select(position);
    }

    /**
     * The position comes from the selected adapter's callback and is forwarded unchanged.
     */
    private void onItemUnselected(int position) {
        selectionManager.deselect(position);
    }

    public void updateSelectedVideos() {
        selectedVideos = selectionManager.getSelectedItems();
    }
}
