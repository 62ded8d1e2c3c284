/*
 * Shows a list of videos passed in through the fragment arguments, lets the user narrow it by name
 * from a toolbar search field, and reports the chosen video's path by broadcast before popping
 * itself off the back stack. initViews copies the argument list into videoList, which always stays
 * the full set. Each query change replaces filteredList with a filtered result and hands it to the
 * adapter. onItemClicked reads from filteredList when it has items and from videoList otherwise,
 * so a clicked position must index whichever list the adapter is showing.
 */
package com.dallavan.musicvideomaker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallavan.musicvideomaker.adapters.VideoListAdapter;
import com.dallavan.musicvideomaker.model.VideoItem2;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import data.Keys;

import java.util.ArrayList;
import java.util.List;

public class VideoSearchFragment extends BaseFragment implements VideoListAdapter.VideoActionListener{
    private final List<VideoItem2> videoList = new ArrayList<>();
    private List<VideoItem2> filteredList = new ArrayList<>();
    private VideoListAdapter videoAdapter;
    private SearchView searchView;
    private View emptyView;

    public static VideoSearchFragment newInstance(Bundle bnd) {
        VideoSearchFragment f = new VideoSearchFragment();
        f.setArguments(bnd);
        return f;
    }

    @Override
    public void initViews() {
        videoList.clear();
        // The arguments must carry a list under Keys.LIST_VIDEO; clearing first keeps a repeated
        // initViews from doubling the entries.
        videoList.addAll(getArguments().getParcelableArrayList(Keys.LIST_VIDEO));
        videoAdapter = new VideoListAdapter(videoList, this, getContext(), false);
        RecyclerView rvAudio = findViewById2(R.id.rv_audio);
        rvAudio.setHasFixedSize(true);
        rvAudio.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAudio.setAdapter(videoAdapter);
        Toolbar toolbar = findViewById2(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        toolbar.setTitle(R.string.select_file);
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_search);
        setupSearch(toolbar);
        emptyView = findViewById2(R.id.tv_no_video);
    }

    private void setupSearch(Toolbar toolbar) {
        MenuItem searchItem = toolbar.getMenu().findItem(R.id.item_search);
        searchView = (SearchView) searchItem.getActionView();
        // Without a max width the expanded search field would not stretch across the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Opens the search field already expanded rather than as a collapsed icon.
        searchView.onActionViewExpanded();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Filtering runs on every keystroke; submit only drops focus, since the list is
                // already filtered by then.
                filterVideos(query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return true;
            }
        });
    }

    private void filterVideos(String query) {
        filteredList = MediaUtils.filterByName(videoList, query);
        videoAdapter.setVideos(filteredList);
        // The empty view shows only when the current query matches nothing.
        if (filteredList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMoreClicked(int position) {
        // ignore
    }

    @Override
    public void onItemClicked(int position) {
        // -1 is RecyclerView.NO_POSITION, reported when the clicked holder is no longer bound to
        // an item.
        if (position == -1) {
            return;
        }
        if (searchView != null) {
            searchView.clearFocus();
        }
        // Before any typing filteredList is empty, so position 3 picks videoList.get(3); after a
        // query that matches two items, position 1 picks filteredList.get(1).
        VideoItem2 video = (filteredList.size() == 0) ? videoList.get(Math.max(position, 0)) : filteredList.get(Math.max(position, 0));
        // Only the file path is sent, under KEY_MODEL; the receiver works from the path alone.
        requireContext().sendBroadcast(new Intent(Keys.ACTION_CHOOSE_VIDEO).putExtra(Keys.KEY_MODEL, video.getPath()));
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public boolean onItemLongClicked(int position) {
        return false;
    }

    @Override
    public void onDestroy() {
        if (searchView != null) {
            searchView.clearFocus();
        }
        super.onDestroy();
    }

    private void onBackClick(View v) {
        closeSearch();
    }

    private void closeSearch() {
        if (searchView != null) {
            searchView.clearFocus();
        }
        // Closing means popping this fragment, so the toolbar back arrow and a chosen item both
        // leave the same way.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }
}
