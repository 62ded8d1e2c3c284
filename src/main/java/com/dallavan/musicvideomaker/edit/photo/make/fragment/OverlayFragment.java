/*
 * Lets the user preview a texture or noise overlay blended onto a bitmap in a GPU view, choose it
 * from a horizontal list, set its strength with a 0–100 slider, and on save render the blend onto
 * the source bitmap and pass the result back. initViews finds the views, shows the source image,
 * reads the mode from the "OVERLAY" argument (default "TEXTURE") and builds the list through
 * applyOverlay. After that, tab clicks switch the mode and rebuild the list, adapter picks swap
 * the preview filter, and slider moves change the shared intensity. Position 0 in every list means
 * "no overlay". Save hands a new filter to FilterFactory.applyFilter, and onFilterApplied gives
 * the result to the listener and closes the fragment.
 */
package com.dallavan.musicvideomaker.edit.photo.make.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.dallavan.musicvideomaker.adapters.OverlayAdapter;
import com.dallavan.musicvideomaker.util.AppConstants;
import com.dallavan.musicvideomaker.fragment.BaseFragment;
import com.soltara.discreteseekbar.DiscreteSeekBar;
import com.soltara.filter.gpu.BlendFilter;
import com.soltara.filter.gpu.FilterFactory;
import com.soltara.filter.gpu.FilterItem;
import com.soltara.filter.gpu.FilterSource;
import com.soltara.filter.gpu.FilterType;
import com.soltara.filter.gpu.GPUImageView;
import com.soltara.filter.gpu.TextureSource;
import com.soltara.filter.gpu.father.BaseFilter;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.ArrayList;

public class OverlayFragment extends BaseFragment implements View.OnClickListener,
        OverlayAdapter.OverlaySelectionListener, DiscreteSeekBar.OnProgressChangeListener {

    public static final int DEFAULT_SELECTION = 0;

    /**
     * Receives the finished bitmap; it is set only by newInstance, and while it is null a finished
     * render changes nothing.
     */
    private OverlayBitmapListener listener;

    /**
     * Holds the last non-zero overlay picked. Save reads its filter spec, and while it is null
     * save just closes.
     */
    private BlendFilter blendFilter;
    private TextView textureLabel;
    /**
     * List position of the chosen texture, where 0 is "no overlay"; noiseIndex plays the same role
     * for the noise tab.
     */
    private int textureIndex = 0;
    /**
     * The image the saved filter is applied to; onFilterApplied replaces it with the rendered
     * result.
     */
    private Bitmap sourceBitmap;
    /**
     * Keeps the bitmap passed to newInstance and is used as the blend input for the "no overlay"
     * preview.
     */
    private Bitmap originalBitmap;
    /**
     * Overlay image of the current blendFilter, passed again when save builds its own filter.
     */
    private Bitmap filterBitmap;
    private GPUImageView gpuView;
    private TextureSource textureSource;
    /**
     * Compared against textureTab (0) and noiseTab (1) to decide which index and level a change
     * belongs to.
     */
    private int selectedTab = 0;
    private int selectedFilter = 0;
    private TextView noiseLabel;
    private int noiseIndex = 0;
    /**
     * Shared by both tabs as progress / 100. The default 0.4 matches the default level of 40.
     */
    private float intensity = 0.4f;
    /**
     * Slider levels (0–100) kept per tab and restored when that tab is selected again.
     */
    private int textureLevel = 40;
    private int noiseLevel = 40;
    private final int noiseTab = 1;
    private final int textureTab = 0;
    /**
     * Either "TEXTURE" or "NOISE"; it chooses which TextureSource applyOverlay loads.
     */
    private String overlayMode;
    private RecyclerView filterRecycler;
    private DiscreteSeekBar intensitySeekBar;
    /**
     * Entry 0 is null and entry n is source item n−1, so indexes match adapter positions and the
     * stored tab indexes.
     */
    private ArrayList<FilterItem> filterItems;

    /**
     * Both bitmap fields start as the same object. The args bundle is read later in initViews
     * under the key "OVERLAY".
     */
    public static OverlayFragment newInstance(Bundle args, OverlayBitmapListener listener, Bitmap bitmap) {
        OverlayFragment fragment = new OverlayFragment();
        fragment.listener = listener;
        fragment.sourceBitmap = bitmap;
        fragment.originalBitmap = bitmap;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Highlights the active tab's label and underline. The slider is shown only when that tab's
     * index is above 0, so a tab on "no overlay" hides it.
     */
    private void updateTabs() {
        if (this.selectedTab == this.textureTab) {
            this.textureLabel.setTextColor(getContext().getResources().getColor(android.R.color.white));
            this.noiseLabel.setTextColor(getContext().getResources().getColor(R.color.white_50));
            findViewById2(R.id.line_noise).setVisibility(View.INVISIBLE);
            findViewById2(R.id.line_texture).setVisibility(View.VISIBLE);
            if (this.textureIndex <= 0) {
                this.intensitySeekBar.setVisibility(View.INVISIBLE);
                this.intensitySeekBar.setIndicatorPopupEnabled(false);
                return;
            } else {
                this.intensitySeekBar.setVisibility(View.VISIBLE);
                this.intensitySeekBar.setIndicatorPopupEnabled(true);
                return;
            }
        }
        this.noiseLabel.setTextColor(getContext().getResources().getColor(android.R.color.white));
        this.textureLabel.setTextColor(getContext().getResources().getColor(R.color.white_50));
        findViewById2(R.id.line_noise).setVisibility(View.VISIBLE);
        findViewById2(R.id.line_texture).setVisibility(View.INVISIBLE);
        if (this.noiseIndex <= 0) {
            this.intensitySeekBar.setVisibility(View.INVISIBLE);
            this.intensitySeekBar.setIndicatorPopupEnabled(false);
        } else {
            this.intensitySeekBar.setVisibility(View.VISIBLE);
            this.intensitySeekBar.setIndicatorPopupEnabled(true);
        }
    }

    /**
     * Rebuilds the list for the current mode with the tab's saved index preselected, then previews
     * that entry. An index above 0 uses the item's own spec and bitmap at the shared intensity.
     * Index 0 uses a neutral blend, and a negative index leaves the preview as it is.
     */
    private void applyOverlay() {
        if (this.overlayMode.equals("TEXTURE")) {
            this.textureSource = new TextureSource(getActivity(), TextureSource.TEXTURE);
            setupFilterList(this.textureSource, this.textureIndex);
            if (this.textureIndex > 0) {
                // The cast expects the texture source to return BlendFilter items at every
                // non-null position.
                this.blendFilter = (BlendFilter) this.filterItems.get(this.textureIndex);
                Bitmap bitmap = this.blendFilter.getBitmap();
                this.filterBitmap = bitmap;
                this.gpuView.setFilter(FilterFactory.createFilter(getActivity(), this.blendFilter.getFilterSpec(), bitmap));
                this.gpuView.getFilter().setIntensity(this.intensity);
                this.gpuView.requestRender();
                return;
            }
            // Even "no overlay" installs a filter: a screen blend of the original bitmap at
            // intensity 0. The view keeps a filter object but shows the image unchanged.
            if (this.textureIndex == 0) {
                BlendFilter filter = new BlendFilter();
                filter.setContext(this.context);
                filter.setType(FilterType.BLEND_SCREEN);
                this.gpuView.setFilter(FilterFactory.createFilter(getActivity(), filter.getFilterSpec(), this.originalBitmap));
                this.gpuView.getFilter().setIntensity(0.0f);
                this.gpuView.requestRender();
                return;
            }
            return;
        }
        // The noise branch repeats the texture steps with noiseIndex and the NOISE source.
        if (this.overlayMode.equals("NOISE")) {
            this.textureSource = new TextureSource(getActivity(), TextureSource.NOISE);
            setupFilterList(this.textureSource, this.noiseIndex);
            if (this.noiseIndex > 0) {
                this.blendFilter = (BlendFilter) this.filterItems.get(this.noiseIndex);
                Bitmap bitmap = this.blendFilter.getBitmap();
                this.filterBitmap = bitmap;
                this.gpuView.setFilter(FilterFactory.createFilter(getActivity(), this.blendFilter.getFilterSpec(), bitmap));
                this.gpuView.getFilter().setIntensity(this.intensity);
                this.gpuView.requestRender();
                return;
            }
            if (this.noiseIndex == 0) {
                BlendFilter filter = new BlendFilter();
                filter.setContext(this.context);
                filter.setType(FilterType.BLEND_SCREEN);
                this.gpuView.setFilter(FilterFactory.createFilter(getActivity(), filter.getFilterSpec(), this.originalBitmap));
                this.gpuView.getFilter().setIntensity(0.0f);
                this.gpuView.requestRender();
            }
        }
    }

    /**
     * Takes the count from the parameter but reads the items from the textureSource field, so that
     * field must be set first, as applyOverlay does. For example, 12 source items give 13 entries,
     * and entry 5 is item 4. Each call installs a new layout manager and adapter, with position i
     * preselected and this fragment as listener.
     */
    private void setupFilterList(FilterSource filterSource, int i) {
        int count = filterSource.getCount() + 1;
        this.filterItems = new ArrayList<>();
        // The first entry stands for "no overlay"
        for (int i2 = 0; i2 < count; i2++) {
            if (i2 == 0) {
                this.filterItems.add(null);
            } else {
                FilterItem filterItem = this.textureSource.getItem(i2-1);
                this.filterItems.add(filterItem);
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.filterRecycler.setLayoutManager(layoutManager);

        OverlayAdapter overlayFilterAdapter = new OverlayAdapter(getContext(), this.filterItems, i).setSelectionListener(this);
        this.filterRecycler.setAdapter(overlayFilterAdapter);
    }

    /**
     * The slider range is fixed at 0–100, which is what the divide-by-100 intensity math expects.
     * It starts at the texture level.
     */
    private void setupViews() {
        this.filterRecycler = findViewById2(R.id.overlay_recycler);
        this.intensitySeekBar = findViewById2(R.id.overlay_seekbar);
        this.gpuView = findViewById2(R.id.img_overlay_gpu);
        this.noiseLabel = findViewById2(R.id.txt_noise);
        this.textureLabel = findViewById2(R.id.txt_texture);
        findViewById2(R.id.btn_overlay_exit).setOnClickListener(this);
        findViewById2(R.id.btn_overlay_save).setOnClickListener(this);
        findViewById2(R.id.txt_texture).setOnClickListener(this);
        findViewById2(R.id.txt_noise).setOnClickListener(this);
        this.intensitySeekBar.setMax(100);
        this.intensitySeekBar.setProgress(this.textureLevel);
        this.intensitySeekBar.setOnProgressChangeListener(this);
    }

    /**
     * Views must be found before applySourceImage and applyOverlay touch gpuView and
     * filterRecycler. textureIndex is reset to 0, so the texture list opens on "no overlay".
     */
    @Override
    public void initViews() {
        AppConstants.resetState();
        AppConstants.releaseCaches();
        setupViews();
        applySourceImage();
        this.overlayMode = getArguments().getString("OVERLAY", "TEXTURE");
        this.textureIndex = 0;
        applyOverlay();
        updateTabs();
    }

    /**
     * Ignores results that are null, recycled, or the same object as the current source. Otherwise
     * the result becomes the new source, goes to the listener, and the fragment closes.
     */
    protected void onFilterApplied(final Bitmap bitmap) {
        if (bitmap == this.sourceBitmap || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (this.listener != null) {
            this.sourceBitmap = bitmap;
            this.listener.onBitmapReady(bitmap);
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Does nothing while the active tab is on "no overlay". Otherwise it stores the progress as
     * that tab's level and re-renders, e.g. progress 65 gives intensity 0.65.
     */
    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
        if ((this.selectedTab == this.textureTab ? this.textureIndex : this.noiseIndex) == 0) {
            return;
        }
        if (this.selectedTab == this.textureTab) {
            this.textureLevel = progress;
        } else {
            this.noiseLevel = progress;
        }
        if (this.gpuView.getFilter() != null) {
            this.intensity = progress / 100.0f;
            this.gpuView.getFilter().setIntensity(this.intensity);
            this.gpuView.requestRender();
        }
    }

    /**
     * filterId is the picked list position. It becomes the active tab's index and sets the
     * slider's visibility, and the intensity is taken from the slider's current value before the
     * filter is built.
     */
    @Override
    public void onOverlaySelected(int previousPosition, int filterId) {
        if (filterId == 0) {
            this.intensitySeekBar.setVisibility(View.INVISIBLE);
            this.intensitySeekBar.setIndicatorPopupEnabled(false);
        } else {
            this.intensitySeekBar.setVisibility(View.VISIBLE);
            this.intensitySeekBar.setIndicatorPopupEnabled(true);
        }
        this.selectedFilter = filterId;
        // The slider shows this tab's level; the shared intensity may still hold the other tab's.
        this.intensity = this.intensitySeekBar.getProgress() / 100.0f;
        if (this.selectedTab == this.noiseTab) {
            this.noiseIndex = filterId;
        } else if (this.selectedTab == this.textureTab) {
            this.textureIndex = filterId;
        }
        // Picking entry 0 leaves blendFilter holding the earlier choice. Save therefore checks the
        // tab's index, not only blendFilter.
        if (filterId != 0) {
            this.blendFilter = (BlendFilter) this.filterItems.get(filterId);
            this.filterBitmap = this.blendFilter.getBitmap();
            this.gpuView.setFilter(FilterFactory.createFilter(getActivity(), this.blendFilter.getFilterSpec(), this.filterBitmap));
            this.gpuView.getFilter().setIntensity(this.intensity);
            this.gpuView.requestRender();
            return;
        }
        BlendFilter filter = new BlendFilter();
        filter.setContext(this.context);
        filter.setType(FilterType.BLEND_SCREEN);
        this.gpuView.setFilter(FilterFactory.createFilter(getActivity(), filter.getFilterSpec(), this.originalBitmap));
        this.gpuView.getFilter().setIntensity(0.0f);
        this.gpuView.requestRender();
    }

    /**
     * Exit closes with no result. Save closes with no result when nothing was picked or the active
     * tab's index is 0 or −1. Otherwise it builds a new filter from the same spec, overlay bitmap
     * and intensity as the preview, and runs it on sourceBitmap with onFilterApplied as callback.
     * Tab clicks switch mode, rebuild the list and restore that tab's level.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_overlay_exit:
                getActivity().getSupportFragmentManager().popBackStack();
                return;
            case R.id.btn_overlay_save:
                if (this.blendFilter == null) {
                    requireActivity().getSupportFragmentManager().popBackStack();
                    return;
                }
                if (this.selectedTab == this.textureTab) {
                    if (this.textureIndex == 0 || this.textureIndex == -1) {
                        requireActivity().getSupportFragmentManager().popBackStack();
                        return;
                    }
                } else {
                    if (this.noiseIndex == 0 || this.noiseIndex == -1) {
                        requireActivity().getSupportFragmentManager().popBackStack();
                        return;
                    }
                }
                BaseFilter filter = FilterFactory.createFilter(getActivity(), this.blendFilter.getFilterSpec(), this.filterBitmap);
                filter.setIntensity(this.intensity);
                FilterFactory.applyFilter(this.sourceBitmap, filter, this::onFilterApplied);
                return;
            case R.id.txt_noise:
                this.selectedTab = this.noiseTab;
                updateTabs();
                this.overlayMode = "NOISE";
                applyOverlay();
                // Restores the noise tab's own level, so the two tabs keep separate slider values.
                this.intensitySeekBar.setProgress(this.noiseLevel);
                return;
            case R.id.txt_texture:
                this.selectedTab = this.textureTab;
                updateTabs();
                this.overlayMode = "TEXTURE";
                applyOverlay();
                this.intensitySeekBar.setProgress(this.textureLevel);
                return;
            default:
                return;
        }
    }

    /**
     * Sets the bitmap the GPU view's filters are drawn over.
     */
    private void applySourceImage() {
        this.gpuView.setImage(this.sourceBitmap);
    }

    /**
     * Empty; leaving goes through the exit and save buttons.
     */
    @Override
    public void goBack() {
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_overlay_edit, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Called once with the rendered bitmap after a save that produced a new image.
     */
    public interface OverlayBitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }
}
