/*
 * Overlays a chosen lens-flare group on a bitmap and returns the combined image through a
 * callback. onViewCreated initialises AppConstants before the list reads its flare paths, then
 * wires the views, shows the source bitmap and fills a horizontal flare list. When FlareView
 * reports a size change, a layout update is posted 100 ms later that matches FlareView to the
 * drawn image area and loads the first group. List selections swap the group and reapply the
 * current alpha, and save draws the captured flare layer stretched over a mutable copy of the
 * source.
 */
package com.dallavan.musicvideomaker.edit.photo.make.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallavan.musicvideomaker.adapters.FlaresAdapter;
import com.dallavan.musicvideomaker.custom.flares.FlareGroup;
import com.dallavan.musicvideomaker.custom.flares.FlareGroupProvider;
import com.dallavan.musicvideomaker.custom.flares.FlareView;
import com.dallavan.musicvideomaker.custom.flares.TagImageView;
import com.dallavan.musicvideomaker.util.AppConstants;
import com.soltara.discreteseekbar.DiscreteSeekBar;
import com.videochallenge.videophotogrid.piccollage.R;

public class FlaresFragment extends Fragment implements FlareView.SizeChangedListener, FlaresAdapter.FlareSelectionListener, View.OnClickListener, DiscreteSeekBar.OnProgressChangeListener {

    private Bitmap sourceBitmap;
    private FlaresSaveCallback saveCallback;

    private FlareView flareView;
    private TagImageView tagImageView;

    private FlaresAdapter flaresAdapter;
    private RecyclerView flaresList;

    private FlareGroupProvider flareGroupProvider;
    /**
     * Last opacity bar value in the range 0 to 100; starts at 100 and is reapplied whenever a
     * group is loaded from the list.
     */
    private int alpha = 100;

    private void setupFlaresList(View v) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        flaresList.setLayoutManager(manager);
        // AppConstants.flarePaths is only filled after AppConstants.init, which onViewCreated
        // calls first.
        flaresAdapter = new FlaresAdapter(getActivity(), AppConstants.flarePaths)
                .setSelectionListener(this);
        flaresList.setAdapter(flaresAdapter);
    }

    private void initViews(View view) {
        DiscreteSeekBar opacityBar = view.findViewById(R.id.flares_seekbar);
        flaresList = view.findViewById(R.id.flares_rview);
        flareView = view.findViewById(R.id.flare_view);
        tagImageView = view.findViewById(R.id.flare_image);

        view.findViewById(R.id.btn_flares_exit).setOnClickListener(this);
        view.findViewById(R.id.btn_flares_save).setOnClickListener(this);
        opacityBar.setMax(100);
        opacityBar.setProgress(alpha);
        opacityBar.setOnProgressChangeListener(this);

        flareView.setSizeChangedListener(this);
        // Created here because updateFlareLayout and onSelectionChanged both look up groups
        // through it.
        flareGroupProvider = new FlareGroupProvider(getActivity());
    }

    private void updateFlareLayout() {
        // The update arrives through a delayed post, so it returns early if the views are not
        // bound.
        if (flareView == null || tagImageView == null) {
            return;
        }

        tagImageView.invalidate();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flareView.getLayoutParams();
        if (params != null) {
            RectF rect = tagImageView.getDrawImageRect();
            // Adding .5 before the int cast rounds to the nearest pixel, e.g. 299.6 becomes 300
            // and 299.4 becomes 299.
            params.height = (int) (rect.height() + .5f);
            params.width = (int) (rect.width() + .5f);
            flareView.setLayoutParams(params);
        }

        // The view loads its own copy of the group from the group's folder.
        flareView.setFlareGroup(((FlareGroup) flareGroupProvider.getFlareAt(0)).getPath());
    }

    public static FlaresFragment newInstance(FlaresSaveCallback callback, Bitmap original) {
        FlaresFragment flaresFragment = new FlaresFragment();
        flaresFragment.saveCallback = callback;
        flaresFragment.sourceBitmap = original;

        return flaresFragment;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        alpha = value;
        // Applies every bar change, including programmatic ones, straight to the flare group.
        flareView.setGroupAlpha(value);
    }

    @Override
    public void onSelectionChanged(int previous, int current) {
        flareView.setFlareGroup(((FlareGroup) flareGroupProvider.getFlareAt(current)).getPath());
        // A newly loaded group does not carry the previous opacity, so the stored alpha is set
        // again.
        flareView.setGroupAlpha(alpha);
        // Both the old and new positions are refreshed so the adapter redraws the selection
        // change.
        flaresAdapter.notifyItemChanged(previous);
        flaresAdapter.notifyItemChanged(current);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setupFlaresList, which reads the flare paths it fills.
        AppConstants.init();
        initViews(view);
        setupTagImage(view);
        setupFlaresList(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_flares_exit:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_flares_save:
                // A mutable ARGB_8888 copy gives the canvas something to draw into and leaves
                // sourceBitmap as it was.
                Bitmap newBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(newBitmap);
                Bitmap flareBitmap = flareView.captureBitmap();
                if (flareBitmap != null) {
                    // The destination rectangle covers the whole source, so the capture is
                    // stretched to it; a 1080x810 flare layer on a 4000x3000 source is scaled
                    // about 3.7 times. A null capture leaves the copy unchanged.
                    canvas.drawBitmap(flareBitmap, null, new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), null);
                }
                if (newBitmap != sourceBitmap && !newBitmap.isRecycled()) {
                    // Without a callback the result is dropped and the fragment stays open.
                    if (saveCallback != null) {
                        saveCallback.onFlaresSaved(newBitmap);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
                break;
        }
    }

    private void setupTagImage(View view) {
        tagImageView.setImageBitmap(sourceBitmap);
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flares_mv, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onChanged(int left, int top, int right, int bottom) {
        // Runs the layout update 100 ms later through a Handler on the calling thread's looper
        // instead of inside the size callback.
        new Handler().postDelayed(() -> FlaresFragment.this.updateFlareLayout(), 100);
    }

    public interface FlaresSaveCallback {
        void onFlaresSaved(Bitmap result);
    }
}
