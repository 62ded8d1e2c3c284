/*
 * Lists the device's videos so the user can pick one to trim, with a name search and the system
 * file picker as a second source. initViews builds the list, toolbar menu and banner ad, then
 * starts loadVideos, which reads videos in the background and fills both the full list and the
 * filtered list the adapter shows. Both paths, tapping a row or returning from the picker, clear
 * the saved trim preferences and then replace this screen with TrimVideoFragment for the chosen
 * path, name and duration. A picked file is turned into a file path, and when the lookup finds
 * nothing its name, duration and extension are read from the file and checked first.
 */
package com.dallavan.musicvideomaker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallavan.core.ads.BannerAd;
import com.dallavan.musicvideomaker.adapters.VideoListAdapter;
import com.dallavan.musicvideomaker.model.VideoItem2;
import com.dallavan.musicvideomaker.util.DebugLog;
import com.dallavan.musicvideomaker.util.MediaFileUtils;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.dallavan.musicvideomaker.util.PathUtils;
import com.dallavan.musicvideomaker.util.PrefsHelper;
import com.videochallenge.videophotogrid.piccollage.R;

import data.Keys;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoToTrimFragment extends BaseFragment implements VideoListAdapter.VideoActionListener {
    private List<VideoItem2> videos;
    /**
     * videos is the full loaded set; filteredVideos is what the adapter shows and what row
     * positions index. filterVideos swaps in a new list, while onVideosLoaded refills the current
     * one in place.
     */
    private List<VideoItem2> filteredVideos;
    private VideoListAdapter adapter;
    private Toolbar toolbar;
    private ProgressBar progressbar;
    private TextView tv_no_video;
    private SearchView search_view;
    private Disposable loadDisposable;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    /**
     * Resets all four trim preferences: saved-state flag false, duration and range 0, save path
     * null. It is called before each move to TrimVideoFragment.
     */
    public void clearTrimState() {
        PrefsHelper.setBoolPref(requireContext(), Keys.KEY_SAVE_STATE_TRIM_VIDEO, false);
        PrefsHelper.setIntPref(requireContext(), Keys.KEY_VIDEO_DURATION, 0);
        PrefsHelper.setIntPref(requireContext(), Keys.KEY_RANGE_TIME, 0);
        PrefsHelper.setStringPref(requireContext(), Keys.KEY_PATH_SAVE, null);
    }

    private void onBackClicked(View v) {
        if (search_view != null) {
            search_view.clearFocus();
        }
        // Pops this fragment off the activity's back stack after clearing search focus.
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void initViews() {
        videos = new ArrayList<>();
        filteredVideos = new ArrayList<>();
        // Built over filteredVideos, the list that onItemClicked indexes.
        adapter = new VideoListAdapter(filteredVideos, this, getContext(), false);

        toolbar = findViewById2(R.id.toolbar);
        progressbar = findViewById2(R.id.progressbar);
        tv_no_video = findViewById2(R.id.tv_no_video);
        RecyclerView recycle_view = findViewById2(R.id.recycle_view);

        recycle_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycle_view.setHasFixedSize(true);
        recycle_view.setAdapter(adapter);

        setupToolbar();
        setupSearchView();
        loadBannerAd();
        loadVideos();
    }

    private void loadBannerAd() {
        new BannerAd.Builder(getContext())
                .setContainer(findViewById2(R.id.layout_ad_banner))
                .setUnitId(getString(R.string.admob_banner_id))
                .setAdSize(BannerAd.getAdaptiveSize(getActivity()))
                .build()
                .load();
    }

    private void setupToolbar() {
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.pick_a_video));
            // Clearing before inflating keeps a recreated view from getting the menu items twice.
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_pick_file);
            toolbar.getMenu().findItem(R.id.item_pick_file).setOnMenuItemClickListener(item -> onPickFileClicked(item));
            toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
        }
    }

    private void setupSearchView() {
        if (toolbar != null) {
            // The search item comes from menu_pick_file, so setupToolbar must run first; without
            // the inflated menu findItem returns null and this line throws.
            search_view = (SearchView) toolbar.getMenu().findItem(R.id.item_search).getActionView();
            ((ImageView) search_view.findViewById(R.id.search_button))
                    .setImageResource(R.drawable.ic_search);
            // Lets the expanded search field use the whole toolbar width.
            search_view.setMaxWidth(Integer.MAX_VALUE);

            search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // Filters on every keystroke; submit returns false so the widget's default
                    // handling runs.
                    filterVideos(query);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });
        }
    }

    private boolean onPickFileClicked(MenuItem item) {
        openFilePicker();
        // The picker is already started; false leaves the menu click unconsumed.
        return false;
    }

    private void openFilePicker() {
        Intent intent = new Intent();
        // Any video type, opened through a chooser; the result comes back in onActivityResult.
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // 357 is the request code that onActivityResult checks; change both places together.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_file)), 357);
    }

    private void loadVideos() {
        progressbar.setVisibility(View.VISIBLE);
        // The list is read on a background scheduler and delivered on the main thread; a failed
        // read (a media query or storage error) shows the empty list. The disposable is kept so
        // onDestroyView can cancel it.
        loadDisposable = Single.fromCallable(this::loadLocalVideos).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onVideosLoaded, e -> {
            e.printStackTrace();
            onVideosLoaded(new ArrayList());
        });
    }

    private List loadLocalVideos() throws Exception {
        return MediaUtils.getVideoList(getContext(), 2, false);
    }

    private void onVideosLoaded(List videoItems) throws Throwable {
        // Fills both lists in place and shows every video, whatever query is typed in the search
        // field at that moment.
        videos.clear();
        videos.addAll(videoItems);
        filteredVideos.clear();
        filteredVideos.addAll(videos);

        progressbar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        // The empty message shows when no videos came back, including after a failed load.
        tv_no_video.setVisibility(filteredVideos.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void filterVideos(String query) {
        try {
            // filterByName returns a new list; the field is swapped and passed to the adapter. An
            // exception is only logged, so the previous list stays on screen.
            filteredVideos = MediaUtils.filterByName(videos, query);
            adapter.setVideos(filteredVideos);

            if (filteredVideos.isEmpty()) {
                tv_no_video.setVisibility(View.VISIBLE);
            } else {
                tv_no_video.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClicked(int position) {
        // RecyclerView.NO_POSITION is -1; such taps are ignored.
        if (position == -1) {
            return;
        }
        if (search_view != null) {
            search_view.clearFocus();
        }
        clearTrimState();
        // Indexes filteredVideos, so while a query is active position 0 is the first match, not
        // the first video.
        VideoItem2 media = filteredVideos.get(position);
        replaceFragment(TrimVideoFragment.newInstance(media.getPath(), media.getName(), media.getDuration()), R.id.main_container, 0);
    }

    @Override
    public void onMoreClicked(int position) {
    }

    @Override
    public boolean onItemLongClicked(int position) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for this request code are handled; other results go straight to
        // the log line at the end.
        if (requestCode == 357 && resultCode == Activity.RESULT_OK) {
            if (data == null || data.getData() == null) {
                Toast.makeText(getContext(), getString(R.string.can_not_pick_this_file), Toast.LENGTH_SHORT).show();
                return;
            }
            Uri originalUri = data.getData();
            String filePath = null;
            try {
                // First converts the URI's path; an empty result falls back to MediaFileUtils with
                // ".mp4" as the suffix. Any exception leaves filePath null, which the next block
                // reports.
                filePath = PathUtils.toFilePath(originalUri.getPath());
                if (filePath.equals(""))
                    filePath = MediaFileUtils.getFileFromUri(getContext(), data.getData(), ".mp4");
            } catch (Exception e) {
                e.printStackTrace();
                filePath = null;
            }

            try {
                if (filePath == null) {
                    Toast.makeText(requireContext(), getString(R.string.can_not_pick_this_file), Toast.LENGTH_SHORT).show();
                    return;
                }

                // An empty path from findVideoByPath means the lookup found nothing, so the item
                // is filled from the file itself.
                VideoItem2 video = MediaUtils.findVideoByPath(requireContext(), filePath);
                if (video.getPath().equals("")) {
                    video.setPath(filePath);
                    //setData name media
                    video.setName(filePath.split("/")[filePath.split("/").length - 1]);

                    //set data duration media
                    Uri uri = Uri.parse(filePath);
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(requireContext(), uri);
                    // The duration comes back in milliseconds as text, or null. A null or
                    // non-numeric value makes parseLong throw on the line after release, and the
                    // outer catch shows the can_not_cut toast.
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    retriever.release();
                    video.setDuration(Long.parseLong(duration));

                    try {
                        // Zero or negative durations are rejected.
                        if (Long.parseLong(duration) <= 0) {
                            Toast.makeText(requireContext(), getString(R.string.can_not_pick_this_file), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            video.setDuration(Long.parseLong(duration));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), getString(R.string.can_not_pick_this_file), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Only .mp4, .mkv, .mov and .avi pass, compared with exact, case-sensitive
                    // equals; this check applies only to files the lookup did not find.
                    String extension = MediaUtils.getExtension(filePath);
                    if (!(extension.equals(".mp4")
                            || extension.equals(".mkv")
                            || extension.equals(".mov")
                            || extension.equals(".avi"))
                    ) {
                        Toast.makeText(requireContext(), getString(R.string.can_not_pick_this_file), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                clearTrimState();
                Bundle args = new Bundle();
                args.putParcelable("MVMakeraction_choose_video", video);
                // Same navigation as onItemClicked, after the trim state has been cleared.
                replaceFragment(TrimVideoFragment.newInstance(video.getPath(), video.getName(), video.getDuration()), R.id.main_container, 0);
            } catch (Exception e) {
                Toast.makeText(getContext(), getString(R.string.can_not_cut_this_file), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        DebugLog.logDebug("xxx result 111111111");
    }

    public static SelectVideoToTrimFragment newInstance() {

        // No arguments are put in the bundle.
        Bundle args = new Bundle();
        SelectVideoToTrimFragment fragment = new SelectVideoToTrimFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_video, container, false);
    }
}
