/*
 * Lists the videos held by MediaDatabaseHelper in a two-column grid grouped into per-day sections,
 * with search, multi-select deletion and a per-item options sheet for play, rename, share, details
 * and delete. initViews builds the toolbar, reads the sort settings and calls loadVideos, which
 * queries the database off the main thread; onVideosLoaded sorts the result into videos and
 * rebuildSections turns it into one VideoSectionAdapter per day, kept both in sectionList and in
 * sectionAdapter. Selection callbacks from those adapters recompute selectedCount, which decides
 * whether the toolbar shows the selection group with a count or the search group. Deletes and
 * renames touch the file, the database and the media store; deletes end with loadVideos so the
 * grid is rebuilt from the database.
 */
package com.dallavan.musicvideomaker.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallavan.core.ads.BannerAd;
import com.dallavan.musicvideomaker.adapters.videosection.SelectableFilter;
import com.dallavan.musicvideomaker.adapters.videosection.VideoSectionAdapter;
import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.dialog.DetailBottomSheet;
import com.dallavan.musicvideomaker.exoplayer.VideoPlayerBuilder;
import com.dallavan.musicvideomaker.model.VideoItem;
import com.dallavan.musicvideomaker.model.VideoSection;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.dallavan.musicvideomaker.util.PathUtils;
import com.dallavan.musicvideomaker.util.PrefsHelper;
import com.bumptech.glide.Glide;
import com.videochallenge.videophotogrid.piccollage.R;

import app.view.FileUris;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoStudioFragment extends BaseFragment implements VideoSectionAdapter.SectionListener {
    /**
     * Keyed by the full dateAdded of the first item met on each day, so each day has exactly one
     * key; rebuilt from scratch by rebuildSections.
     */
    private final HashMap<Long, List<VideoItem>> videosByDate = new HashMap<>();
    /**
     * Used as the only input filter on the rename field.
     */
    public InputFilter nameFilter = VideoStudioFragment::filterName;
    /**
     * Tracks search focus so the navigation button can drop focus instead of leaving the screen.
     */
    private boolean searchFocused;
    private DetailBottomSheet optionsDialog;
    private List<VideoItem> videos;
    private ProgressBar progressBar;
    private TextView emptyText;
    /**
     * selectedVideo, selectedSection and selectedPosition are set together by onMoreRequested and
     * read later by the options sheet callbacks and renameVideo.
     */
    private VideoItem selectedVideo;
    private String selectedSection;
    private int selectedPosition;
    private Menu menu;
    private Disposable loadDisposable;
    private Toolbar toolbar;
    private List<VideoSection> sections = new ArrayList<>();
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Holds the same adapters, in the same order, that rebuildSections adds to sectionAdapter.
     */
    private final List<VideoSectionAdapter> sectionList = new ArrayList<>();
    private SearchView searchView;
    /**
     * Total selected items across all sections; each selection callback recounts it rather than
     * adjusting it.
     */
    private int selectedCount;

    /**
     * Regroups the current list into per-day sections and replaces every section adapter. Items
     * keep the list's order within their day, whatever the sort.
     */
    private void rebuildSections() {
        selectedCount = 0;
        sections.clear();
        sectionList.clear();
        videosByDate.clear();

        long dateKey = 0;
        for (int i = 0; i < videos.size(); i++) {
            // Dividing by 86,400,000 ms gives a day index counted from the epoch in UTC, not in
            // local time; for example dateAdded 172,800,000 gives day 2.
            long thisDayTimestamp = videos.get(i).dateAdded / (1000 * 60 * 60 * 24);
            // For the first item prev is 0, but the i == 0 test below starts a group regardless.
            long prevDayTimestamp = (i != 0) ? videos.get(i - 1).dateAdded / (1000 * 60 * 60 * 24) : 0;
            // The day changes in either direction, as an ascending or a name sort can go back to
            // an earlier day or forward to a later one.
            long diff = prevDayTimestamp - thisDayTimestamp;
            // Start a new group when the day changes
            if (i == 0 || diff != 0) {
                // The key is the full timestamp of the first item seen for that day, not the day
                // index, so each section's date is that item's time. A day met before, as under a
                // name sort, goes back to its group.
                dateKey = videos.get(i).dateAdded;
                // Every key is scanned, so a day already seen reuses its earlier key instead of
                // gaining a second one.
                for (long key : videosByDate.keySet()) {
                    if (key / (1000 * 60 * 60 * 24) == thisDayTimestamp) {
                        dateKey = key;
                    }
                }
            }
            // The list is created on a key's first item; put again afterwards only stores the same
            // list.
            List<VideoItem> videosForThisDate = videosByDate.get(dateKey);
            if (videosForThisDate == null) {
                videosForThisDate = new ArrayList<>();
            }
            videosForThisDate.add(videos.get(i));
            videosByDate.put(dateKey, videosForThisDate);
        }

        // HashMap order is undefined, so the section order comes only from the sort below, which
        // uses VideoSection's own ordering.
        List<Map.Entry<Long, List<VideoItem>>> entries = new ArrayList<>(videosByDate.entrySet());

        // sections was cleared above and is now replaced by a fresh list.
        sections = new ArrayList<>();
        for (Map.Entry<Long, List<VideoItem>> entry : entries) {
            VideoSection section = new VideoSection();
            section.time = entry.getKey();
            section.files = entry.getValue();
            sections.add(section);
        }
        Collections.sort(sections);

        // Old day adapters must go before the new ones are added, or stale sections would stay on
        // screen.
        sectionAdapter.removeAllSections();
        for (VideoSection section : sections) {
            // selectedCount is 0 here because it was reset at the start, so every new adapter
            // starts with no selection.
            VideoSectionAdapter adapter = new VideoSectionAdapter("" + section.time, section.files, this, requireContext(), selectedCount);
            adapter.clearSelection();
            sectionList.add(adapter);
        }
        for (VideoSectionAdapter adapter : sectionList) {
            sectionAdapter.addSection(adapter.getSectionDate(), adapter);
        }
        // A full refresh is needed because every section was replaced.
        sectionAdapter.notifyDataSetChanged();
    }

    private void showDeleteConfirm() {
        // Confirms a bulk delete of the current selection; OK leads to onDeleteConfirmed.
        new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.delete)
                .setMessage(R.string.confirm_delete_videos)
                .setPositiveButton(android.R.string.ok, this::onDeleteConfirmed)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * With three items selected the title reads "3" and the select group replaces the search
     * group; at zero the search group and the studio title return.
     */
    private void updateToolbar(int selectedCount) {
        if (selectedCount > 0) {
            menu.setGroupVisible(R.id.group_select, true);
            menu.setGroupVisible(R.id.group_search, false);
            toolbar.setTitle(String.valueOf(selectedCount));
        } else {
            menu.setGroupVisible(R.id.group_select, false);
            menu.setGroupVisible(R.id.group_search, true);
            toolbar.setTitle(R.string.studio);
        }
    }

    private void setupToolbar() {
        toolbar = findViewById2(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.inflateMenu(R.menu.menu_studio);
        menu = toolbar.getMenu();
        // The toolbar starts in search mode, as nothing is selected yet.
        updateToolbar(0);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);

        // The search item's action view is the SearchView used by every search method here.
        searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextFocusChangeListener(this::onSearchFocusChange);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and text change both filter, so the result is the same whether or not the
                // user presses enter.
                filterVideos(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                filterVideos(query);
                return true;
            }
        });

        // Returning false lets SearchView run its default close handling.
        searchView.setOnCloseListener(VideoStudioFragment::onSearchClose);
    }

    private void onNavigationClick(View view) {
        // With the search field focused, the first press only drops focus; otherwise goBack
        // decides whether to clear a selection or leave.
        if (searchFocused && searchView != null) {
            searchView.clearFocus();
        } else {
            goBack();
        }
    }

    private boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // do nothing
                return true;
            case R.id.action_delete_all:
                showDeleteConfirm();
                return false;
            case R.id.action_select_all:
                selectAll();
                return false;
            default:
                return false;
        }
    }

    /**
     * Sorting uses the static VideoItem.sortField and sortOrder fields, which initViews sets from
     * preferences before the first load.
     */
    private void onVideosLoaded(List videos) throws Throwable {
        Collections.sort(videos);
        // Clearing and refilling keeps the same videos list instance that the other methods hold.
        this.videos.clear();
        this.videos.addAll(videos);
        progressBar.setVisibility(View.GONE);
        // The empty text follows the full list here; filterVideos sets it again from the filtered
        // count.
        if (this.videos.size() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
        rebuildSections();
    }

    /**
     * Follows the InputFilter contract: returning null keeps the inserted text and returning an
     * empty string drops the whole inserted chunk. Typing "clip-2 a_b" passes, while pasting "a/b"
     * is rejected entirely because of the slash.
     */
    private static CharSequence filterName(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (Character.isLetterOrDigit(source.charAt(i))) {
                continue;
            }
            if (Character.toString(source.charAt(i)).equals("_")) {
                continue;
            }
            if (Character.toString(source.charAt(i)).equals("-")) {
                continue;
            }
            if (Character.toString(source.charAt(i)).equals(" ")) {
                continue;
            }
            return "";
        }
        return null;
    }

    /**
     * Deletes the one video chosen from the options sheet.
     */
    private void deleteVideo(VideoItem item, DialogInterface dialog, int which) {
        // Glide's disk cache must be cleared off the main thread, so it runs on its own thread.
        new Thread(this::clearGlideCache).start();
        File file = new File(item.path);
        // If the file is already gone, the database record and media store entry are still removed
        // and success is shown.
        if (file.exists()) {
            boolean deleted = file.delete();
            if (deleted) {
                videos.remove(item);
                MediaDatabaseHelper.getInstance(requireActivity()).deleteVideoRecord(item);
                PathUtils.deleteFile(item.path);
                MediaUtils.deleteFromMediaStore(requireContext(), item.path);
                // Clears the search only when this fragment is nested inside another studio
                // fragment.
                Fragment topFragment = getParentFragment();
                if (topFragment instanceof VideoStudioFragment) {
                    ((VideoStudioFragment) topFragment).clearSearch();
                 }
                Toast.makeText(requireContext(), R.string.msg_delete_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(requireContext(), R.string.msg_delete_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            videos.remove(item);
            MediaDatabaseHelper.getInstance(requireActivity()).deleteVideoRecord(item);
            MediaUtils.deleteFromMediaStore(requireContext(), item.path);
            PathUtils.deleteFile(item.path);
            Toast.makeText(requireContext(), R.string.msg_delete_success, Toast.LENGTH_SHORT).show();
        }
        // Selections are cleared before the reload, since loadVideos replaces every section
        // adapter anyway.
        for (VideoSectionAdapter section : sectionList) {
            section.clearSelection();
        }
        loadVideos();
        // loadVideos completes later, so this visibility reflects the local removal until
        // onVideosLoaded sets it again.
        emptyText.setVisibility(videos.size() == 0 ? View.VISIBLE : View.GONE);
        // Refreshes the drafts on HomeFragment if it is the fragment in main_container.
        Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).loadDrafts();
        }
    }

    private void onRenameConfirmed(EditText editText, DialogInterface dialog, int which) {
        // The name is trimmed, so a name of only spaces counts as empty and no rename happens.
        String newName = editText.getText().toString().trim();

        if (TextUtils.isEmpty(newName)) {
            Toast.makeText(getActivity(), R.string.name_file_can_not_empty, Toast.LENGTH_SHORT).show();
        } else {
            renameVideo(newName);
        }
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        // The search is cleared before deleting; the toolbar is reset here while selectedCount
        // returns to 0 when the reload rebuilds the sections.
        clearSearch();
        deleteSelected();
        updateToolbar(0);
    }

    /**
     * Loads from the database on an I/O scheduler and delivers results on the main thread, since
     * onVideosLoaded touches views. The disposable is kept so onDestroyView can cancel it.
     */
    private void loadVideos() {
        // Shown until onVideosLoaded hides it.
        progressBar.setVisibility(View.VISIBLE);
        loadDisposable = Observable.fromCallable(this::queryVideos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideosLoaded);
    }

    private void playVideo(VideoItem item) {
        Intent playIntent = new Intent(Intent.ACTION_VIEW);
        // A content URI with a read grant lets an external player open the file; the MIME type is
        // always video/mp4.
        playIntent.setDataAndType(FileUris.getUriForFile(getContext(), new File(item.path)), "video/mp4");
        playIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(playIntent);
    }

    private void renameVideo(String newName) {
        String path = selectedVideo.path;
        // Keeps the directory and always adds .mp4; renaming "/clips/a.mp4" to "b" targets
        // "/clips/b.mp4".
        String directory = path.substring(0, path.lastIndexOf(File.separator));
        String newPath = directory + File.separator + newName + ".mp4";
        File newFile = new File(newPath);
        // An existing file with the target name blocks the rename, so nothing is overwritten.
        if (newFile.exists()) {
            Toast.makeText(getActivity(), R.string.msg_title_exist, Toast.LENGTH_SHORT).show();
        } else {
            if (new File(path).renameTo(newFile)) {
                int currentIndex = 0;
                // Finds the item by its old path before the path is changed; if no item matches,
                // index 0 is used.
                for (int i = 0; i < videos.size(); i++) {
                    if (videos.get(i).path.equals(selectedVideo.path)) {
                        currentIndex = i;
                        break;
                    }
                }
                // selectedVideo is updated in place, so the list entry and both records see the
                // new title and path.
                selectedVideo.title = newName;
                selectedVideo.path = newPath;
                MediaUtils.updateMediaRecord(path, newName, requireContext(), newPath);
                MediaDatabaseHelper.getInstance(requireActivity()).updateVideo(selectedVideo);
                Toast.makeText(getActivity(), R.string.msg_rename_success, Toast.LENGTH_SHORT).show();
                videos.set(currentIndex, selectedVideo);
                // Redraws only that cell, using the section tag and position saved by
                // onMoreRequested.
                sectionAdapter.notifyItemChangedInSection(selectedSection, selectedPosition);
             } else {
                Toast.makeText(getActivity(), R.string.msg_rename_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAdapterAttached(@NonNull String sectionTitle, @NonNull VideoSectionAdapter adapter) {

    }

    @Override
    public void onItemOpened(@NonNull String sectionTitle, int position, VideoItem video) {
        // Opening an item plays it in the in-app player, unlike the options sheet, which hands it
        // to an external app.
        new VideoPlayerBuilder(getContext())
                .setTitle(video.title)
                .setVideoPath(video.path)
                .play();
    }

    public void selectAll() {
        // Counts selected and selectable items, the latter after filtering, across all sections.
        int selectCount = 0, selectable = 0;
        for (VideoSectionAdapter section : sectionList) {
            selectCount += section.getSelectedCount();
            selectable += section.getFilteredCount();
        }
        // Toggles: with 3 of 5 visible items selected everything gets selected; with 5 of 5
        // everything is cleared.
        boolean select = selectCount != selectable;
        for (Section section : sectionAdapter.getCopyOfSectionsMap().values()) {
            if (section instanceof SelectableFilter) {
                ((SelectableFilter) section).setAllSelected(select);
            }
        }
        sectionAdapter.notifyDataSetChanged();
        // Matches the per-section toggle, for example 5 when selecting and 0 when clearing.
        selectedCount = select ? selectable : 0;
        if (searchView != null) {
            searchView.clearFocus();
        }
        updateToolbar(selectedCount);
    }

    @Override
    public void goBack() {
        // With a selection, back only clears it; a second back leaves the screen.
        boolean hadSelection = hasSelection();
        if (hadSelection) {
            updateToolbar(0);
        }
        clearSelection();
        if (!hadSelection) {
            super.goBack();
        }
    }

    @Override
    public void initViews() {
        // Resize mode shrinks the layout for the keyboard instead of covering the grid.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setupToolbar();
        // The sort fields must be set before loadVideos, as onVideosLoaded sorts with them.
        VideoItem.sortField = PrefsHelper.getSortBy(requireContext());
        VideoItem.sortOrder = PrefsHelper.getSortOrder(requireContext());
        new BannerAd.Builder(getContext())
                .setContainer(findViewById2(R.id.layout_ad_banner))
                .setUnitId(getString(R.string.admob_banner_id))
                .setAdSize(BannerAd.getAdaptiveSize(getActivity()))
                .build()
                .load();
        progressBar = findViewById2(R.id.progress_bar);
        emptyText = findViewById2(R.id.text_no_video);
        emptyText.setText(getString(R.string.msg_no_video));
        videos = new ArrayList<>();
        RecyclerView videoList = findViewById2(R.id.rv_videos);
        // Any scroll drops search focus on the studio fragment shown in main_container.
        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Fragment topFragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_container);
                if (topFragment instanceof VideoStudioFragment) {
                    ((VideoStudioFragment) topFragment).clearSearchFocus();
                }
            }
        });
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // Two-column grid. getSpanSize makes section header rows span
        // both columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Section headers take the whole row
                return sectionAdapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER ? 2 : 1;
            }
        });
        videoList.setLayoutManager(gridLayoutManager);
        videoList.setAdapter(sectionAdapter);
        // The options sheet is built before loading so onMoreRequested has a sheet to show.
        setupOptionsDialog();
        loadVideos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a pending load from calling onVideosLoaded after the views are gone.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    public void clearSearchFocus() {
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    public void clearSelection() {
        // Skips the full redraw when nothing is selected.
        if (selectedCount == 0) {
            return;
        }
        selectedCount = 0;
        for (VideoSectionAdapter section : sectionList) {
            section.clearSelection();
        }
        sectionAdapter.notifyDataSetChanged();
    }

    public void deleteSelected() {
        // Items are gathered from every section before any is deleted.
        List<VideoItem> selectedItems = new ArrayList<>();
        for (VideoSectionAdapter adapter : sectionList) {
            selectedItems.addAll(adapter.getSelectedItems());
        }
        if (selectedItems.isEmpty()) {
            return;
        }
        for (VideoItem item : selectedItems) {
            new File(item.path).delete();
            // Removes the record by id, unlike deleteVideo, which passes the whole item.
            MediaDatabaseHelper.getInstance(requireActivity()).deleteVideo(item.id);
            MediaUtils.deleteFromMediaStore(requireContext(), item.path);
            videos.remove(item);
        }
        Toast.makeText(requireContext(), R.string.msg_delete_success, Toast.LENGTH_SHORT).show();
        for (VideoSectionAdapter section : sectionList) {
            section.clearSelection();
        }
        // The reload rebuilds the sections and resets selectedCount.
        loadVideos();
    }

    @Override
    public void onItemToggled(String sectionTitle, int position) {
        // Recounts from the sections registered in sectionAdapter; the toolbar is not updated
        // here.
        selectedCount = 0;
        for (Section section : sectionAdapter.getCopyOfSectionsMap().values()) {
            if (section instanceof VideoSectionAdapter) {
                selectedCount += ((VideoSectionAdapter) section).getSelectedCount();
            }
        }
        sectionAdapter.notifyItemChangedInSection(sectionTitle, position);
    }

    @Override
    public void onMoreRequested(VideoItem item, String sectionTitle, int position) {
        // The sheet is shown before the fields are stored, but its callbacks run only when the
        // user taps an option, by which time the fields are set.
        if (searchView != null) {
            searchView.clearFocus();
        }
        if (optionsDialog != null) {
            optionsDialog.show();
        }
        selectedSection = sectionTitle;
        selectedVideo = item;
        selectedPosition = position;
    }

    public boolean hasSelection() {
        return selectedCount > 0;
    }

    @Override
    public void onSelectionChanged(@NonNull String sectionTitle, int position, VideoItem item, int totalItems, boolean isSelected) {
        // Recounts the total, then pushes it to every section so each knows the selection across
        // the whole screen.
        selectedCount = 0;
        for (VideoSectionAdapter section : sectionList) {
            selectedCount += section.getSelectedCount();
        }
        for (VideoSectionAdapter section : sectionList) {
            section.setSelectionCount(selectedCount);
        }
        // A full redraw happens only when the selection is emptied or an item is newly selected; a
        // deselect that leaves others selected asks for none here.
        if (selectedCount == 0 || isSelected) {
            sectionAdapter.notifyDataSetChanged();
        }
        if (searchView != null) {
            searchView.clearFocus();
        }
        updateToolbar(selectedCount);
    }

    /**
     * Confirms deleting a single item; the positive button runs deleteVideo.
     */
    public void showDeleteDialog(VideoItem video) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.delete)
                .setMessage(R.string.confirm_delete_videos)
                .setPositiveButton(R.string.delete, (dialog, which) -> deleteVideo(video, dialog, which))
                .setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    public void showDetails(VideoItem video) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // The file size is read from disk when the dialog opens, so it reflects the file as it is
        // then.
        builder.setTitle(R.string.detail)
                .setMessage(getString(R.string.title) + ": " + video.title + "\n\n" +
                        getString(R.string.path) + ":" + video.path + "\n\n" +
                        getString(R.string.video_resolution) + ": " + video.resolution + "\n\n" +
                        getString(R.string.duration) + ": " + MediaUtils.formatDuration(video.duration) + "\n\n" +
                        getString(R.string.size) + ": " + MediaUtils.formatFileSize(new File(video.path).length(), true) + "\n\n" +
                        getString(R.string.date_created) + ": " + MediaUtils.formatDate("yyyy/MM/dd HH:mm:ss", video.dateAdded))
                .setPositiveButton(android.R.string.ok, null);
         builder.show();
    }

    public void showRenameDialog(VideoItem video) {
        View dialogView = View.inflate(requireContext(), R.layout.dialog_edit, null);
        EditText editText = dialogView.findViewById(R.id.edit_text);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        editText.setText(video.title);
        // Placing the cursor and then selecting all leaves the whole title highlighted, so typing
        // replaces it.
        editText.setSelection(video.title.length());
        editText.selectAll();
        // setFilters replaces every filter on the field, so nameFilter is the only one.
        editText.setFilters(new InputFilter[]{nameFilter});

        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.rename)
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, (dialog1, which) -> onRenameConfirmed(editText, dialog1, which))
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // Asks for the keyboard to appear as the dialog opens.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        dialog.show();
    }

    public void shareVideo(VideoItem item) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        // The content URI with a read grant lets the receiving app read the file.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileUris.getUriForFile(getContext(), new File(item.path)));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    public void clearSearch() {
        if (searchView != null) {
            searchView.clearFocus();
            // Setting the text fires onQueryTextChange, so filterVideos runs again with the
            // cleared query.
            searchView.setQuery("", false);
        }
    }

    public void filterVideos(String query) {
        // Each selectable section filters its own items; the grid is then fully redrawn.
        for (Section adapter : sectionAdapter.getCopyOfSectionsMap().values()) {
            if (adapter instanceof SelectableFilter) {
                ((SelectableFilter) adapter).filter(query);
            }
        }
        sectionAdapter.notifyDataSetChanged();
        if (sectionAdapter.getItemCount() > 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    private void setupOptionsDialog() {
        // Every callback acts on selectedVideo as set by the latest onMoreRequested.
        optionsDialog = new DetailBottomSheet(requireContext(), new DetailBottomSheet.DetailSheetListener() {
            @Override
            public void onOpenWith() {
                playVideo(selectedVideo);
            }

            @Override
            public void onRename() {
                showRenameDialog(selectedVideo);
            }

            @Override
            public void onShare() {
                shareVideo(selectedVideo);
            }

            @Override
            public void onDetail() {
                showDetails(selectedVideo);
            }

            @Override
            public void onDelete() {
                showDeleteDialog(selectedVideo);
            }
        });
    }

    private void onSearchFocusChange(View view, boolean hasFocus) {
        searchFocused = hasFocus;
    }

    private static boolean onSearchClose() {
        return false;
    }

    private List queryVideos() throws Exception {
        // Runs on the I/O scheduler inside loadVideos.
        return MediaDatabaseHelper.getInstance(requireContext()).getVideos();
    }

    private void clearGlideCache() {
        // Called on a separate thread from deleteVideo.
        Glide.get(requireContext()).clearDiskCache();
    }

    public static VideoStudioFragment newInstance() {
        return new VideoStudioFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_studio, container, false);
    }
}
