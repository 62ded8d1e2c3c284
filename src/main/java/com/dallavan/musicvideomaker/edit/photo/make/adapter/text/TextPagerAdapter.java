/*
 * Supplies the two pages of the text panel. Page 0 is a StylePage: a horizontal list of the
 * texture images found under the overlay/texture asset folder, whose taps go to the style
 * listener. Any other position gives a TextSettingsFragment built with the edit listener and the
 * panel's argument Bundle. Titles come from TITLES by position, so only positions 0 and 1 are
 * valid.
 */
package com.dallavan.musicvideomaker.edit.photo.make.adapter.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.edit.photo.make.fragment.text.TextSettingsFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The two pages of the text panel: page 0 fills the text with a texture, page 1 sets its colour,
 * font, size and spacing (a TextSettingsFragment given the panel's arguments).
 */
public class TextPagerAdapter extends FragmentPagerAdapter {
    /**
     * An asset folder; each file name listed in it becomes the path TEXTURE_DIR/name.
     */
    private static final String TEXTURE_DIR = "overlay/texture";
    private static final String[] TITLES = {"Texture", "Text"};
    private final Bundle args;
    private final TextStyleAdapter.TextStyleAdapterListener styleListener;
    private final TextSettingsFragment.TextEditListener editListener;

    public TextPagerAdapter(FragmentManager fm, Bundle args, TextStyleAdapter.TextStyleAdapterListener styleListener,
                            TextSettingsFragment.TextEditListener editListener) {
        // With this behaviour, only the page on screen is moved to the resumed state; the others
        // stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.args = args;
        this.styleListener = styleListener;
        this.editListener = editListener;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            StylePage page = new StylePage();
            // The listener goes straight into a field rather than into the page's arguments.
            page.listener = styleListener;
            return page;
        }
        TextSettingsFragment page = TextSettingsFragment.newInstance(editListener);
        // Every settings page gets the same Bundle instance passed to the constructor.
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    /** The texture swatches. */
    public static class StylePage extends Fragment {
        private TextStyleAdapter.TextStyleAdapterListener listener;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RecyclerView list = new RecyclerView(requireContext());
            list.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
            List<String> textures = new ArrayList<>();
            try {
                // An IOException is printed and leaves whatever names were added so far, so the
                // list may be empty.
                for (String name : requireContext().getAssets().list(TEXTURE_DIR)) textures.add(TEXTURE_DIR + "/" + name);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Passes on the page's listener, which may be null; taps on the textures then do
            // nothing.
            list.setAdapter(new TextStyleAdapter(requireContext(), textures).setListener(listener));
            return list;
        }
    }
}
