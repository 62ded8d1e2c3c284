/*
 * Shows saved drafts in a two-column grid, grouped by creation day, with a full-width date header
 * above each group. loadDrafts queries the database on an IO thread and onDraftsLoaded fills
 * drafts. rebuildSections then splits that list into DraftGroup entries and makes one DraftSection
 * per group. Sections report taps, long presses and delete requests through DraftSectionCallback,
 * and the fragment adds up their selections into selectedCount, pushes that total back to every
 * section, and updates the toolbar title and select-mode menu. Deletions go to
 * MediaDatabaseHelper, the grid is rebuilt or reloaded, and the DraftChangeListener is told.
 */
package com.dallavan.musicvideomaker.adapters.draftsection;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.core.ads.BannerAd;
import com.dallavan.musicvideomaker.activity.PreviewActivity;
import com.dallavan.musicvideomaker.adapters.DraftAdapter;
import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.fragment.BaseFragment;
import com.dallavan.musicvideomaker.model.DraftGroup;
import com.dallavan.musicvideomaker.model.DraftItem;
import com.dallavan.musicvideomaker.util.DebugLog;
import com.videochallenge.videophotogrid.piccollage.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DraftFragment extends BaseFragment implements DraftAdapter.DraftActionListener, DraftSection.DraftSectionCallback {

    /**
     * Groups keyed by the createAt of each group's first draft; cleared and refilled on every
     * rebuildSections call.
     */
    private final HashMap<Long, List<DraftItem>> draftsByDate = new HashMap<>();
    /**
     * Flat list in the order the database returned it; onOpen and onDelete index into this list,
     * not into a section.
     */
    private final List<DraftItem> drafts = new ArrayList<>();
    /**
     * Sections currently shown by the adapter. After filterDrafts this holds only the matching
     * subset, so selection counts, select-all and deletion work on visible sections only.
     */
    private final List<DraftSection> sections = new ArrayList<>();
    private final List<DraftSection> allSections = new ArrayList<>();

    private DraftChangeListener listener;
    private Toolbar toolbar;
    private Menu menu;
    private TextView emptyView;
    private ProgressBar progressBar;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private Disposable loadSubscription;
    /**
     * Total selected drafts across sections; above zero means selection mode, where back clears
     * the selection instead of leaving.
     */
    private int selectedCount;
    /**
     * Kept after rebuildSections so filterDrafts can build filtered sections without regrouping
     * the drafts.
     */
    private List<DraftGroup> groups;

    /**
     * The listener is stored on the instance; the arguments Bundle is empty.
     */
    public static DraftFragment newInstance(DraftChangeListener listener) {
        Bundle args = new Bundle();
        DraftFragment fragment = new DraftFragment();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(DraftChangeListener listener) {
        this.listener = listener;
    }

    public DraftFragment() {
        selectedCount = 0;
        groups = new ArrayList<>();
    }

    public interface DraftChangeListener {
        /**
         * on Drafts Changed
         */
        void onDraftsChanged();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_draft, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 302 is the request code onOpen and onDraftOpened use to start PreviewActivity. Drafts
        // are reloaded after any such return, but the listener is told only when the preview set
        // is_delete_draft.
        if (requestCode == 302) {
            if (data != null) {
                if (data.getBooleanExtra("is_delete_draft", false)) {
                    try {
                        if (listener != null)
                            listener.onDraftsChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reload Drafts.
            loadDrafts();
        }
    }

    @Override
    public void goBack() {
        // Back first leaves selection mode: selections are cleared, every row is rebound to show
        // delete icons again, and the title and menu reset. Only a second back reaches
        // BaseFragment.
        if (selectedCount > 0) {
            for (DraftSection allSection : sections) {
                allSection.clearSelection();
            }
            selectedCount = 0;
            sectionAdapter.notifyDataSetChanged();
            updateSelectionUi(0);
            return;
        }
        super.goBack();
    }

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            onNavigationClick(v);
        });
        toolbar.inflateMenu(R.menu.menu_draft);
        menu = toolbar.getMenu();

        updateSelectionUi(0);

        toolbar.setOnMenuItemClickListener(item -> {
            return onMenuItemSelected(item);
        });

        progressBar = findViewById(R.id.progress_bar);
        emptyView = findViewById(R.id.tv_no_draft);

        RecyclerView rvDraft = findViewById(R.id.rv_draft);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // Headers span both columns and items take one, so each date header sits on its own
        // full-width row above a two-column grid.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (DraftFragment.this.sectionAdapter.getSectionItemViewType(i) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) {
                    return 2;
                }
                return 1;
            }
        });
        rvDraft.setLayoutManager(layoutManager);
        rvDraft.setAdapter(sectionAdapter);
        loadDrafts();

        // Loads a banner ad into layout_ad_banner with an adaptive size for the hosting activity.
        new BannerAd.Builder(getContext())
                .setContainer(findViewById(R.id.layout_ad_banner))
                .setUnitId(getString(R.string.admob_banner_id))
                .setAdSize(BannerAd.getAdaptiveSize(getActivity()))
                .build().load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a pending query from calling onDraftsLoaded, which touches emptyView and
        // progressBar, after the views are gone.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
    }

    private void onNavigationClick(View v) {
        goBack();
    }

    private boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Despite the id, the confirm dialog leads to deleteSelectedDrafts, which removes only
            // the selected drafts.
            case R.id.action_delete_all:
                showDeleteAllDialog();
                return true;
            case R.id.action_select_all:
                toggleSelectAll();
                return true;
            default:
                return false;
        }
    }

    private void showDeleteAllDialog() {
        new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle).setTitle(R.string.delete).setMessage(R.string.msg_confirm_delete_drafts).setPositiveButton(android.R.string.ok, (dialog, which) -> {
            onDeleteAllConfirmed(dialog, which);
        }).setNegativeButton(android.R.string.cancel, null).show();
    }

    private void loadDrafts() {
        // The spinner stays visible until onDraftsLoaded hides it.
        progressBar.setVisibility(View.VISIBLE);
        // queryDrafts runs on the IO scheduler and the list is delivered on the main thread; the
        // handle is kept so onDestroyView can dispose it, and each call overwrites the previous
        // handle.
        loadSubscription = Observable.fromCallable(
                this::queryDrafts
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::onDraftsLoaded
        );
    }

    private List queryDrafts() throws Exception {
        MediaDatabaseHelper dbHelper = MediaDatabaseHelper.getInstance(getContext());
        return dbHelper.getDrafts();
    }

    /**
     * Replaces the flat list's contents, shows the empty message when zero drafts came back, then
     * regroups.
     */
    private void onDraftsLoaded(List list) throws Throwable {
        drafts.clear();
        drafts.addAll(list);
        emptyView.setVisibility(drafts.size() == 0 ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(View.GONE);
        rebuildSections();
    }

    @Override
    public void onOpen(int position) {
        Intent intent = new Intent(getContext(), PreviewActivity.class);
        // position indexes the flat drafts list, so it must come from a caller that numbers rows
        // the same way.
        intent.putExtra("key_draft_id", drafts.get(position).id);
        intent.putExtra("key_preview_from_draft", true);
        startActivityForResult(intent, 302);
    }

    @Override
    public void onDelete(int position) {
        DraftItem item = drafts.get(position);

        new AlertDialog.Builder(requireContext()).setTitle(R.string.delete).setMessage(R.string.msg_delete_draft).setPositiveButton(android.R.string.ok, (dialog, which) -> {
            confirmDeleteDraftAt(item, position, dialog, which);
        }).setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void onSelectionChanged(int pos) {

    }

    private void confirmDeleteDraft(DraftItem item, DialogInterface dialog, int which) {
        // This path comes from a section, which has no index into the flat list, so the list is
        // reloaded from the database instead of edited in place.
        MediaDatabaseHelper.getInstance(requireContext()).deleteDraft(getContext(), item.id);
        loadDrafts();
        if (listener != null) {
            listener.onDraftsChanged();
        }
        Toast.makeText(requireContext(), R.string.msg_delete_success, Toast.LENGTH_SHORT).show();
    }

    private void confirmDeleteDraftAt(DraftItem item, int position, DialogInterface dialog, int which) {
        MediaDatabaseHelper.getInstance(requireContext()).deleteDraft(getContext(), item.id);
        // Removes by flat index before regrouping so the rebuilt sections no longer contain the
        // deleted draft.
        drafts.remove(position);
        rebuildSections();
        if (listener != null) {
            listener.onDraftsChanged();
        }
        emptyView.setVisibility(drafts.size() == 0 ? View.VISIBLE : View.GONE);
        Toast.makeText(requireContext(), R.string.msg_delete_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDraftOpened(@NonNull String section, int position, DraftItem item) {
        Intent intent = new Intent(getContext(), PreviewActivity.class);
        intent.putExtra("key_draft_id", item.id);
        intent.putExtra("key_preview_from_draft", true);
        startActivityForResult(intent, 302);
    }

    @Override
    public void onSectionSelected(@NonNull String section, @NonNull DraftSection selectedSection) {

    }

    @Override
    public void onDeleteRequested(DraftItem item) {
        new AlertDialog.Builder(requireContext()).setTitle(R.string.delete).setMessage(R.string.msg_delete_draft).setPositiveButton(android.R.string.ok, (dialog, which) -> {
            confirmDeleteDraft(item, dialog, which);
        }).setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void onSelectionToggled(@NonNull String section, int position, DraftItem item, int selectedCount) {
        // Recounts from all sections instead of using the passed count, which covers only the
        // calling section. The total goes to every section so all of them switch between checkbox
        // and delete-icon mode, and a full rebind happens only when the count drops to zero, so
        // rows go back to delete icons.
        this.selectedCount = 0;
        for (DraftSection draftSection : sections) {
            this.selectedCount += draftSection.getSelectedCount();
        }
        for (DraftSection draftSection : sections) {
            draftSection.setSelectionCount(this.selectedCount);
        }
        if (this.selectedCount == 0) {
            sectionAdapter.notifyDataSetChanged();
        }
        updateSelectionUi(this.selectedCount);
    }

    @Override
    public void onSelectionsRefreshed() {
        // Same recount as onSelectionToggled, but it always rebinds every row; sections call this
        // when a cell's mode must change.
        this.selectedCount = 0;
        for (DraftSection draftSection : sections) {
            this.selectedCount += draftSection.getSelectedCount();
        }
        for (DraftSection draftSection : sections) {
            draftSection.setSelectionCount(this.selectedCount);
        }
        sectionAdapter.notifyDataSetChanged();
    }

    public void rebuildSections() {
        // Clears all derived state and the selection total; the selected flags on the DraftItem
        // objects are not touched here.
        this.selectedCount = 0;
        this.groups.clear();
        this.sections.clear();
        this.allSections.clear();
        this.draftsByDate.clear();
        long previousDay = 0;
        long masterDate = 0;
        for (int i = 0; i < this.drafts.size(); i++) {
            // Day index is createAt divided by whole days in milliseconds; drafts on the same day
            // share it.
            long day = this.drafts.get(i).createAt / DateUtils.DAY_IN_MILLIS;
            if (i != 0) {
                previousDay = this.drafts.get(i - 1).createAt / DateUtils.DAY_IN_MILLIS;
            }
            // A new group starts at the first draft, or when the previous draft's day index is at
            // least one higher. For day indices 20001, 20001, 20000 the first two share masterDate
            // of draft 0 and the third starts a group under its own createAt. A draft whose day
            // index is equal or higher stays in the current group.
            if (i == 0 || previousDay - day >= 1) {
                masterDate = this.drafts.get(i).createAt;
            }
            List<DraftItem> mediaItems = this.draftsByDate.get(masterDate);
            if (mediaItems == null) {
                mediaItems = new ArrayList<>();
            }
            mediaItems.add(this.drafts.get(i));
            this.draftsByDate.put(masterDate, mediaItems);
        }
        // HashMap iteration order is not defined, so the groups are sorted below in DraftGroup's
        // natural order.
        List draftlist = new ArrayList(this.draftsByDate.entrySet());
        this.groups = new ArrayList<>();
        for (Map.Entry entry : (List<Map.Entry>) draftlist) {
            final DraftGroup group = new DraftGroup();
            group.time = (Long) entry.getKey();
            group.clips = (List<DraftItem>) entry.getValue();
            this.groups.add(group);
            DebugLog.logDebug("xxx draftlist : " + entry.getKey() + "___" + ((List) entry.getValue()).size());
        }

        Collections.sort(this.groups);

        this.sectionAdapter.removeAllSections();
        for (final DraftGroup group : this.groups) {
            // The section key is the decimal string of group.time, which the section header parses
            // back into a date. Every section starts with a selection total of zero.
            final DraftSection section = new DraftSection(group.time + "", group.clips, this, requireContext(), this.selectedCount);
            this.sections.add(section);
            this.allSections.add(section);
        }
        for (final DraftSection draftSection : this.sections) {
            this.sectionAdapter.addSection(draftSection);
        }
        this.sectionAdapter.notifyDataSetChanged();
    }

    private void onSearchQuery(String searchQuery) {
        filterDrafts(searchQuery);
    }

    public void filterDrafts(final String query) {
        // Only a query of exactly one space is ignored. An empty query matches every draft,
        // because contains("") is true, so it restores all groups.
        if (query.equals(" ")) {
            return;
        }
        this.sections.clear();
        final String lowerCaseQuery = query.toLowerCase();
        for (final DraftGroup group : this.groups) {
            final List<DraftItem> items = new ArrayList<>();
            for (final DraftItem item : group.clips) {
                // Matches against the decimal digits of createAt; for example, query "1700"
                // matches a createAt of 1700000000000.
                if (String.valueOf(item.createAt).toLowerCase().contains(lowerCaseQuery)) {
                    items.add(item);
                }
            }
            final DraftSection section = new DraftSection(group.time + "", items, this, requireContext(), this.selectedCount);
            // Groups with no matching draft get no section, so no empty header is shown.
            if (items.size() > 0) {
                this.sections.add(section);
            }
        }
        this.sectionAdapter.removeAllSections();
        for (DraftSection draftSection : this.sections) {
            this.sectionAdapter.addSection(draftSection);
        }
        this.sectionAdapter.notifyDataSetChanged();
    }

    public void updateSelectionUi(int count) {
        // A positive count shows the group_select menu items and puts the count in the title; zero
        // hides them and restores the drafts title.
        if (count > 0) {
            menu.setGroupVisible(R.id.group_select, true);
            this.toolbar.setTitle(String.valueOf(count));
        } else {
            menu.setGroupVisible(R.id.group_select, false);
            this.toolbar.setTitle(R.string.my_drafts);
        }
    }

    private void onDeleteAllConfirmed(DialogInterface dialog, int which) {
        deleteSelectedDrafts();
        updateSelectionUi(0);
    }

    private void deleteSelectedDrafts() {
        // Copies out of each section, because getSelectedDrafts returns the section's live list,
        // which clearSelection empties further down.
        List<DraftItem> selectedDrafts = new ArrayList<>();
        for (DraftSection allSection : sections) {
            selectedDrafts.addAll(allSection.getSelectedDrafts());
        }
        // With nothing selected, nothing is deleted, no toast appears and the lists stay
        // unchanged.
        if (selectedDrafts.isEmpty()) {
            return;
        }

        for (DraftItem item : selectedDrafts) {
            MediaDatabaseHelper.getInstance(requireActivity()).deleteDraft(getContext(), item.id);
            // remove(Object) drops the first element equal to item from the flat list before
            // regrouping.
            drafts.remove(item);
        }
        Toast.makeText(requireContext(), R.string.msg_delete_success, Toast.LENGTH_SHORT).show();

        for (DraftSection allSection : sections) {
            allSection.clearSelection();
        }
        rebuildSections();
        if (listener != null) {
            listener.onDraftsChanged();
        }
        emptyView.setVisibility(drafts.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void toggleSelectAll() {
        // Counts over visible sections but compares with all drafts: with 5 drafts and 2 selected
        // everything gets selected; with all 5 selected everything is cleared.
        int selectedCount = 0;
        for (DraftSection allSection : sections) {
            selectedCount += allSection.getSelectedCount();
        }
        boolean isSelectAll = selectedCount != drafts.size();
        // Sets the flag on every draft, including drafts in sections hidden by a filter.
        for (DraftItem draft : drafts) {
            draft.selected = isSelectAll;
        }
        if (isSelectAll) {
            for (DraftSection allSection : sections) {
                allSection.selectAll();
            }
            updateSelectionUi(drafts.size());
        } else {
            for (DraftSection allSection : sections) {
                allSection.clearSelection();
            }
            updateSelectionUi(0);
        }
        sectionAdapter.notifyDataSetChanged();
    }
}
