/*
 * Exit confirmation screen with Cancel and Quit buttons. When BillingManager reports no purchases,
 * it fills the native ad view through AdLoader and shows the small music image in place of the big
 * one. Otherwise the layout's own visibility stands. Cancel pops the top back-stack entry, and
 * Quit finishes the host activity.
 */
package com.dallavan.musicvideomaker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallavan.core.AdLoader;
import com.dallavan.core.BillingManager;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.List;

/**
 * Exit confirmation; the small ad layout appears only while nothing is purchased.
 */
public class ExitAppFragment extends BaseFragment {
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NativeAdView adView = view.findViewById(R.id.ad_view);
        // The purchase list is used without a null check, and an empty list is what shows the ad.
        List purchasedSku = BillingManager.getInstance().getPurchasedItems();
        if (purchasedSku.isEmpty()) {
            // The final true argument is passed through to AdLoader, and its meaning is defined
            // there.
            AdLoader.populateAdView(getContext(), adView, true);
            view.findViewById(R.id.iv_music).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_music_big).setVisibility(View.GONE);
        }
        view.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
        view.findViewById(R.id.btn_quit).setOnClickListener(this::onQuitClick);
    }

    private void onCancelClick(View v) {
        // Only the top back-stack entry is popped, and the activity keeps running.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void onQuitClick(View v) {
        getActivity().finish();
    }

    /**
     * Required override that does no work here, because all setup happens in onViewCreated.
     */
    @Override
    public void initViews() {

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exit_app, container, false);
    }
}
