/*
 * Shows a list of effects and an alpha slider for the preview screen, and passes slider moves made
 * by the user to the host activity through Listener. initViews restores the slider from the alpha
 * stored in FrameSelectionManager and shows the slider's container only when the stored effect
 * index is not 0. onEffectSelected keeps that rule as the user picks effects. The host must be a
 * PreviewActivity that implements Listener, because onAttach casts it to both.
 */
package com.dallavan.musicvideomaker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallavan.musicvideomaker.activity.PreviewActivity;
import com.dallavan.musicvideomaker.adapters.EffectAdapter;
import com.videochallenge.videophotogrid.piccollage.R;

import com.dallavan.musicvideomaker.util.DebugLog;
import manager.FrameSelectionManager;

public class AlphaEffectFragment extends BaseFragment implements EffectAdapter.EffectSelectionListener {
    /**
     * Slider range 0 to 255, the range of an 8-bit alpha value.
     */
    private static final int MAX_ALPHA = 255;
    private Listener alphaListener;
    private PreviewActivity previewActivity;
    private View alphaView;

    public static AlphaEffectFragment newInstance() {
        Bundle args = new Bundle();

        AlphaEffectFragment fragment = new AlphaEffectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Both casts throw ClassCastException unless the host is a PreviewActivity implementing
        // Listener, so the fragment can only be attached to such an activity.
        previewActivity = ((PreviewActivity) context);
        alphaListener = (PreviewActivity) requireActivity();
    }

    @Override
    public void initViews() {
        alphaView = findView(R.id.view_alpha);

        final EffectAdapter effectAdapter = new EffectAdapter(previewActivity, this);

        RecyclerView effectList = findView(R.id.rv_effect);
        effectList.setLayoutManager(new LinearLayoutManager(requireContext(),
                RecyclerView.HORIZONTAL, false));
        effectList.setHasFixedSize(true);
        effectList.setAdapter(effectAdapter);

        SeekBar seekBar = findView(R.id.seekBar);

        seekBar.setMax(MAX_ALPHA);

        // Restore previous value.
        DebugLog.logDebug("xxx alpha effect set : " + FrameSelectionManager.getInstance().getAlpha());
        seekBar.setProgress(FrameSelectionManager.getInstance().getAlpha());
        // Secondary progress at the maximum fills the whole secondary track behind the thumb.
        seekBar.setSecondaryProgress(MAX_ALPHA);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The restoring setProgress above also fires this callback, but with fromUser
                // false, so the stored value is not sent back to the listener.
                if (fromUser) {
                    alphaListener.onAlphaChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Effect index 0 hides the slider. INVISIBLE keeps its space, so the layout does not shift
        // when it reappears.
        alphaView.setVisibility(FrameSelectionManager.getInstance().getEffectIndex() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onEffectSelected(int position) {
        // INVALID_POSITION is -1, meaning no effect was chosen, so the visibility is left as it
        // is.
        if (position == AdapterView.INVALID_POSITION) {
            return;
        }

        if (position == 0) {
            if (alphaView.getVisibility() != View.INVISIBLE) {
                alphaView.setVisibility(View.INVISIBLE);
            }
        } else {
            alphaView.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_effect_tab, container, false);
    }

    public interface Listener {
        void onAlphaChanged(int alpha);
    }
}
