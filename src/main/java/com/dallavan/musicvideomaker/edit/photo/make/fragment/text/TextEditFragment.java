/*
 * Sets up the text editing screen as a tab strip over a CustomViewPager whose pages come from
 * TextPagerAdapter. The adapter receives this fragment's arguments and the style and settings
 * listeners given to newInstance. The CollageView is never held; it is found in the activity by
 * its stored id each time it is needed. goBack pops the activity back stack, then clears that
 * view's selection. A global layout listener is put on the window's content view in onResume and
 * taken off in onPause; its callback is empty.
 */
package com.dallavan.musicvideomaker.edit.photo.make.fragment.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.Nullable;

import com.dallavan.musicvideomaker.edit.photo.make.adapter.text.TextPagerAdapter;
import com.dallavan.musicvideomaker.edit.photo.make.adapter.text.TextStyleAdapter;
import com.dallavan.musicvideomaker.edit.photo.make.custom.text.CollageView;
import com.dallavan.musicvideomaker.edit.photo.make.custom.text.TextBubbleItem;
import com.dallavan.musicvideomaker.edit.photo.make.custom.text.viewpage.CustomViewPager;
import com.dallavan.musicvideomaker.fragment.BaseFragment;
import com.videochallenge.videophotogrid.piccollage.R;

import io.karim.MaterialTabs;

/**
 * Hosts a tab pager for text editing; page 1 is a TextSettingsFragment whose seek bars are synced
 * from the selected collage item when that tab is selected.
 */
public class TextEditFragment extends BaseFragment implements
        MaterialTabs.OnTabSelectedListener, ViewTreeObserver.OnGlobalLayoutListener, ViewPager.OnPageChangeListener {
    /**
     * Argument key for the float text size that TextSettingsFragment reads to place its size bar,
     * with a default of 30 there.
     */
    public static final String KEY_TEXT_SIZE = "TEXT_SIZE";
    /**
     * Argument key for the float padding that TextSettingsFragment reads to place its padding bar,
     * with a default of 0 there.
     */
    public static final String KEY_PADDING_TEXT = "PADDING_TEXT";

    private CustomViewPager viewPager = null;
    /**
     * View id of the CollageView, looked up in the activity on each goBack and each page
     * selection.
     */
    private int collageViewId;
    private View contentView;
    /**
     * Passed through to TextPagerAdapter; set only by newInstance and kept in a field, not in the
     * arguments bundle.
     */
    private TextSettingsFragment.TextEditListener settingListener;
    private TextStyleAdapter.TextStyleAdapterListener styleListener;

    private void setupViewPager() {
        // Views are looked up from getView(), so this must run after the view exists, via initViews.
        viewPager = getView().findViewById(R.id.view_pager);

        MaterialTabs tabs = getView().findViewById(R.id.material_tabs);
        // The fragment's own arguments bundle is passed to the adapter, which builds the pages.
        final TextPagerAdapter sectionsPagerAdapter =
                new TextPagerAdapter(getChildFragmentManager(), getArguments()
                        , styleListener, settingListener
                );

        viewPager.setAdapter(sectionsPagerAdapter);

        tabs.setViewPager(viewPager);
        tabs.setOnTabSelectedListener(this);
        // Registers this class as the pager's page listener so onPageSelected receives page changes.
        viewPager.addOnPageChangeListener(this);
        viewPager.setSwipeDisabled(true);
    }

    public static TextEditFragment newInstance(int collageViewId
            , TextStyleAdapter.TextStyleAdapterListener styleListener
            , TextSettingsFragment.TextEditListener settingListener
    ) {
        TextEditFragment cp = new TextEditFragment();
        // The bundle starts empty; the id and listeners go into fields instead, and this same
        // bundle is what setupViewPager hands to TextPagerAdapter.
        Bundle args = new Bundle();
        cp.styleListener = styleListener;
        cp.settingListener = settingListener;
        cp.collageViewId = collageViewId;
        cp.setArguments(args);
        return cp;
    }

    @Override
    public void goBack() {
        requireActivity().getSupportFragmentManager().popBackStack();
        // If no view with this id is in the activity, findViewById returns null and clearSelection
        // throws NullPointerException, which the catch below logs.
        CollageView collageView = getActivity().findViewById(collageViewId);
        try {
            collageView.clearSelection();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the listener added in onResume, so every add has a matching remove.
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The content view is looked up again on each resume, so onPause removes the listener from
        // the view it was added to.
        contentView = requireActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        switch (i) {
            case 1:
                int size;
                int padding;
                // Page 1 is assumed to be a TextSettingsFragment; any other type throws
                // ClassCastException.
                TextSettingsFragment settingFragment = (TextSettingsFragment) viewPager.getAdapter().instantiateItem(viewPager, 1);
                // When the CollageView is not found, the settings bars keep whatever values they
                // already had.
                CollageView collageView = getActivity().findViewById(collageViewId);
                if (collageView != null) {
                    // The current item must be a TextBubbleItem or the cast throws. The float size
                    // is truncated, so 30.7 becomes 30, and setSizeProgress then puts the bar at
                    // 30 - 14 = 16.
                    size = (int) ((TextBubbleItem) collageView.getCurrentItem()).getTextSize();
                    settingFragment.setSizeProgress(size);
                    // Line spacing is truncated to int and used as the padding bar's progress
                    // unchanged, on a bar whose maximum is 50.
                    padding = (int) ((TextBubbleItem) collageView.getCurrentItem()).getLineSpacing();
                    settingFragment.setPaddingProgress(padding);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onTabSelected(int i) {

    }

    @Override
    public void initViews() {
        setupViewPager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_text_mv, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }
}
