/*
 * Supplies the six editor tabs to a ViewPager, creating a new fragment for each position named by
 * the TAB_ constants. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's fragment
 * reaches the resumed state, while off-screen tabs stay started but not resumed.
 */
package com.dallavan.musicvideomaker.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dallavan.musicvideomaker.fragment.AddMusicFragment;
import com.dallavan.musicvideomaker.fragment.AlphaEffectFragment;
import com.dallavan.musicvideomaker.fragment.FilterFragment;
import com.dallavan.musicvideomaker.fragment.FrameFragment;
import com.dallavan.musicvideomaker.fragment.PhotoEditTabFragment;
import com.dallavan.musicvideomaker.fragment.ThemeFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    public static final int TAB_THEME = 0;
    public static final int TAB_FRAME = 1;
    public static final int TAB_ALPHA_EFFECT = 2;
    public static final int TAB_FILTER = 3;
    public static final int TAB_MUSIC = 4;
    public static final int TAB_PHOTO_EDIT = 5;

    public MainPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        // Has to match the TAB_ constants; getItem returns null for any position past
        // TAB_PHOTO_EDIT.
        return 6;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager does not already hold a
        // fragment for the position, so each tab is normally created once.
        if (position == TAB_THEME)
            return new ThemeFragment();
        else if (position == TAB_FRAME)
            return new FrameFragment();
        else if (position == TAB_ALPHA_EFFECT)
            return new AlphaEffectFragment();
        else if (position == TAB_FILTER)
            return new FilterFragment();
        else if (position == TAB_MUSIC)
            return new AddMusicFragment();
        else if (position == TAB_PHOTO_EDIT)
            return new PhotoEditTabFragment();
        return null;
    }
}
