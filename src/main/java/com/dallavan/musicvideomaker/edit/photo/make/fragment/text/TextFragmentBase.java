/*
 * Gives text editing pages empty initViews and goBack bodies, plus a protected callback field that
 * stays null unless a subclass assigns a TextFragmentCallback.
 */
package com.dallavan.musicvideomaker.edit.photo.make.fragment.text;

import com.dallavan.musicvideomaker.fragment.BaseFragment;

public class TextFragmentBase extends BaseFragment {
    protected TextFragmentCallback callback = null;

    @Override
    public void initViews() {

    }

    @Override
    public void goBack() {

    }

    public interface TextFragmentCallback {
        void onEditStarted();

        void onTabChanged(int i);

        void onEditCancelled();

        void onEditFinished();
    }
}
