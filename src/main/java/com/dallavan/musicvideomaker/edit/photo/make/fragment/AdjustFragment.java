/*
 * Lets the user adjust one photo with seven tone controls and hand back the result. newInstance
 * stores the listener and wraps the bitmap. initViews then builds the views with a filter group
 * holding one brightness filter, takes the bitmap out of the holder and shows it after a short
 * delay. Seven buttons pick which control the single 0 to 100 seek bar drives and restore that
 * control's last position. Each progress change maps the value through ResponseEntry, updates or
 * appends the matching filter in the shared group, and redraws. Save renders the original bitmap
 * through the view's current filter and passes the output to the listener, which also closes the
 * fragment.
 */
package com.dallavan.musicvideomaker.edit.photo.make.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.annotation.Nullable;

import com.dallavan.musicvideomaker.fragment.BaseFragment;
import com.soltara.discreteseekbar.DiscreteSeekBar;
import com.soltara.filter.ResponseEntry;
import com.soltara.filter.gpu.FilterRenderer;
import com.soltara.filter.gpu.GPUImageView;
import com.soltara.filter.gpu.father.BaseFilter;
import com.soltara.filter.gpu.father.FilterGroup;
import com.soltara.filter.gpu.vignette.VignetteFilter;
import com.videochallenge.videophotogrid.piccollage.R;
import com.xjnibitmap.JniBitmapHolder;

import java.util.LinkedList;

import callback.ResponseParser;
import imagefilter.BrightnessFilter;
import imagefilter.ContrastFilter;
import imagefilter.FadeFilter;
import imagefilter.HueFilter;
import imagefilter.SaturationFilter;
import imagefilter.ToneFilter;
import imagefilter.WarmthFilter;

public class AdjustFragment extends BaseFragment implements View.OnClickListener, DiscreteSeekBar.OnProgressChangeListener {
    /**
     * Which control the seek bar drives, 1 to 7 in button order: brightness, contrast, hue, tone,
     * warmth, fade, vignette. It starts at brightness.
     */
    private int selectedAdjust = 1;
    private DiscreteSeekBar intensitySeekBar;
    private GPUImageView gpuImageView;
    private Bitmap originalBitmap;
    private FilterGroup filterGroup;
    /**
     * Last seek bar position for each control, restored when its button is pressed; the first five
     * start centred at 50, while fade and vignette start at 0.
     */
    private int brightnessValue = 50;
    private int contrastValue = 50;
    private int hueValue = 50;
    private int toneValue = 50;
    private int warmthValue = 50;
    private int fadeValue = 0;
    private int vignetteValue = 0;
    private TextView brightnessText, contrastText, hueText, toneText, warmthText, fadeText, vignetteText, titleText;
    /**
     * Holds the bitmap passed to newInstance until loadBitmap takes it out; it is freed in
     * onDestroy.
     */
    private JniBitmapHolder bitmapHolder;
    private ResultListener resultListener;
    private long lastClickTime = 0;
    /**
     * Minimum gap, in milliseconds, between two accepted save clicks.
     */
    private final long clickIntervalMs = 1500;

    private void setupViews() {
        findViewById2(R.id.img_adjust_1).setOnClickListener(this);
        findViewById2(R.id.img_adjust_2).setOnClickListener(this);
        findViewById2(R.id.img_adjust_3).setOnClickListener(this);
        findViewById2(R.id.img_adjust_4).setOnClickListener(this);
        findViewById2(R.id.img_adjust_5).setOnClickListener(this);
        findViewById2(R.id.img_adjust_6).setOnClickListener(this);
        findViewById2(R.id.img_adjust_7).setOnClickListener(this);
        findViewById2(R.id.btn_adjust_exit).setOnClickListener(this);
        findViewById2(R.id.btn_save).setOnClickListener(this);
        this.brightnessText = findViewById2(R.id.txt_bright);
        this.contrastText = findViewById2(R.id.txt_contrast);
        this.hueText = findViewById2(R.id.txt_hue);
        this.toneText = findViewById2(R.id.txt_tone);
        this.warmthText = findViewById2(R.id.txt_warmth);
        this.fadeText = findViewById2(R.id.txt_fade);
        this.vignetteText = findViewById2(R.id.txt_vignette);
        this.gpuImageView = getView().findViewById(R.id.img_adjust_gpu);
        this.titleText = findViewById2(R.id.txt_title_menu_bottom);
        // The group starts with a single brightness filter at 0.0. The other filters are appended
        // the first time their control moves, so their order in the group follows the order in
        // which the user first uses each control.
        LinkedList<BaseFilter> filters = new LinkedList<>();
        filters.add(new BrightnessFilter(0.0f));
        this.filterGroup = new FilterGroup(filters);
        this.gpuImageView.setFilter(this.filterGroup);
        this.intensitySeekBar = getView().findViewById(R.id.adjust_seekbar);
        this.intensitySeekBar.setMax(100);
        // The progress is set before the listener is attached, so this starting value does not
        // change any filter.
        this.intensitySeekBar.setProgress(50);
        this.intensitySeekBar.setOnProgressChangeListener(this);
    }

    /**
     * Returns true for a click within 1.5 s of the last accepted one. Only accepted clicks move
     * lastClickTime, so clicks at 0 s, 1 s and 2 s are accepted, rejected and accepted.
     */
    private boolean isClickTooFast() {
        if (SystemClock.elapsedRealtime() - this.lastClickTime < this.clickIntervalMs) {
            return true;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * When no listener was given this does nothing and the fragment stays open; otherwise it
     * delivers the bitmap first and then pops the back stack.
     */
    private void applyResult(Bitmap result) {
        if (this.resultListener != null) {
            this.resultListener.onResult(result);
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Sets the listener and bitmap holder directly on the new instance; loadBitmap later reads the
     * holder, so the bitmap has to be passed in here.
     */
    public static AdjustFragment newInstance(ResultListener listener, Bitmap bitmap) {
        AdjustFragment fragment = new AdjustFragment();
        fragment.resultListener = listener;
        fragment.bitmapHolder = new JniBitmapHolder(bitmap);
        return fragment;
    }

    private void loadBitmap() {
        // originalBitmap is set at once, so saving works even before the image appears; only the
        // display waits 250 ms on the view's message queue.
        this.originalBitmap = bitmapHolder.getBitmap();
        this.gpuImageView.postDelayed(this::showImage, 250);
    }

    /**
     * The min argument is not applied; only max and progress are set. Setting the progress fires
     * onProgressChanged, which reapplies the stored value to the filter.
     */
    private void setSeekBarRange(int max, int min, int progress) {
        this.intensitySeekBar.setMax(max);
        this.intensitySeekBar.setProgress(progress);
    }

    /**
     * Resets all seven labels to white and then colours only the selected control's label with the
     * highlight colour, so exactly one label is highlighted for values 1 to 7.
     */
    private void updateTextColors() {
        this.brightnessText.setTextColor(ContextCompat.getColor(context, R.color.white));
        this.contrastText.setTextColor(ContextCompat.getColor(context, R.color.white));
        this.warmthText.setTextColor(ContextCompat.getColor(context, R.color.white));
        this.fadeText.setTextColor(ContextCompat.getColor(context, R.color.white));
        this.vignetteText.setTextColor(ContextCompat.getColor(context, R.color.white));
        this.hueText.setTextColor(ContextCompat.getColor(context, R.color.white));
        this.toneText.setTextColor(ContextCompat.getColor(context, R.color.white));
        switch (selectedAdjust) {
            case 1:
                brightnessText.setTextColor(ContextCompat.getColor(context, R.color.color_organe));
                break;
            case 2:
                contrastText.setTextColor(ContextCompat.getColor(context, R.color.color_organe));
                break;
            case 3:
                hueText.setTextColor(ContextCompat.getColor(context, R.color.color_organe));
                break;
            case 4:
                toneText.setTextColor(ContextCompat.getColor(context, R.color.color_organe));
                break;
            case 5:
                warmthText.setTextColor(ContextCompat.getColor(context, R.color.color_organe));
                break;
            case 6:
                fadeText.setTextColor(ContextCompat.getColor(context, R.color.color_organe));
                break;
            case 7:
                vignetteText.setTextColor(ContextCompat.getColor(context, R.color.color_organe));
                break;
        }
    }

    /**
     * Maps the 0 to 100 progress to a brightness through ResponseEntry and sets it on every
     * brightness filter in the view's current group. If there is none, it appends one to
     * filterGroup and sets the group on the view again. The cast relies on the view's filter still
     * being the FilterGroup set in setupViews. The other apply methods follow the same
     * update-or-append pattern with their own filter types.
     */
    private void applyBrightness(int progress) {
        float brightness = ResponseEntry.toBrightness(progress);
        boolean updated = false;
        for (BaseFilter f : ((FilterGroup) this.gpuImageView.getFilter()).getFilters()) {
            if (f instanceof BrightnessFilter) {
                ((BrightnessFilter) f).setBrightness(brightness);
                updated = true;
            }
        }
        if (!updated) {
            this.filterGroup.addFilter(new BrightnessFilter(brightness));
            this.gpuImageView.setFilter(this.filterGroup);
        }
        this.gpuImageView.requestRender();
    }

    private void applyContrast(int progress) {
        float contrast = ResponseEntry.toContrast(progress);
        boolean updated = false;
        for (BaseFilter f : ((FilterGroup) this.gpuImageView.getFilter()).getFilters()) {
            if (f instanceof ContrastFilter) {
                ((ContrastFilter) f).setContrast(contrast);
                updated = true;
            }
        }
        if (!updated) {
            this.filterGroup.addFilter(new ContrastFilter(contrast));
            this.gpuImageView.setFilter(this.filterGroup);
        }
        this.gpuImageView.requestRender();
    }

    private void applyTone(int progress) {
        float tone = ResponseEntry.toTone(progress);
        boolean updated = false;
        for (BaseFilter f : ((FilterGroup) this.gpuImageView.getFilter()).getFilters()) {
            if (f instanceof ToneFilter) {
                ((ToneFilter) f).setTone(tone);
                updated = true;
            }
        }
        if (!updated) {
            this.filterGroup.addFilter(new ToneFilter(tone));
            this.gpuImageView.setFilter(this.filterGroup);
        }
        this.gpuImageView.requestRender();
    }

    private void applyFade(int progress) {
        float fade = ResponseEntry.toFade(progress);
        boolean updated = false;
        for (BaseFilter f : ((FilterGroup) this.gpuImageView.getFilter()).getFilters()) {
            if (f instanceof FadeFilter) {
                ((FadeFilter) f).setFade(fade);
                updated = true;
            }
        }
        if (!updated) {
            // A new fade filter is built with 1.0f as its second argument; later moves change only
            // the fade through setFade.
            this.filterGroup.addFilter(new FadeFilter(fade, 1.0f));
            this.gpuImageView.setFilter(this.filterGroup);
        }
        this.gpuImageView.requestRender();
    }

    private void applySaturation(int progress) {
        float saturation = ResponseEntry.toSaturation(progress);
        boolean updated = false;
        for (BaseFilter f : ((FilterGroup) this.gpuImageView.getFilter()).getFilters()) {
            if (f instanceof SaturationFilter) {
                ((SaturationFilter) f).setSaturation(saturation);
                updated = true;
            }
        }
        if (!updated) {
            this.filterGroup.addFilter(new SaturationFilter(saturation));
            this.gpuImageView.setFilter(this.filterGroup);
        }
        this.gpuImageView.requestRender();
    }

    private void applyHue(int progress) {
        float hue = ResponseEntry.toHue(progress);
        boolean updated = false;
        for (BaseFilter f : ((FilterGroup) this.gpuImageView.getFilter()).getFilters()) {
            if (f instanceof HueFilter) {
                ((HueFilter) f).setHue(hue);
                updated = true;
            }
        }
        if (!updated) {
            this.filterGroup.addFilter(new HueFilter(hue));
            this.gpuImageView.setFilter(this.filterGroup);
        }
        this.gpuImageView.requestRender();
    }


    /**
     * Runs setup in this order because loadBitmap posts to gpuImageView and updateTextColors uses
     * the label fields, and setupViews assigns both.
     */
    @Override
    public void initViews() {
        setupViews();
        loadBitmap();
        updateTextColors();
    }

    public interface ResultListener {
        void onResult(Bitmap bitmap);
    }


    /**
     * Frees originalBitmap through a fresh holder that wraps it, then frees the holder created in
     * newInstance, and only then runs the fragment's own teardown.
     */
    @Override
    public void onDestroy() {
        if (originalBitmap != null) {
            new JniBitmapHolder(originalBitmap).freeBitmap();
        }
        if (bitmapHolder != null) {
            bitmapHolder.freeBitmap();
        }
        originalBitmap = null;
        super.onDestroy();
    }

    /**
     * Runs for both user drags and programmatic progress changes, because fromUser is ignored. It
     * applies the value to the selected control's filter and then stores the bar's position for
     * that control. A selectedAdjust outside 1 to 7 does nothing.
     */
    @Override
    public void onProgressChanged(DiscreteSeekBar bar, int progress, boolean fromUser) {
        switch (selectedAdjust) {
            case 1:
                applyBrightness(progress);
                brightnessValue = bar.getProgress();
                break;
            case 2:
                applyContrast(progress);
                contrastValue = bar.getProgress();
                break;
            case 3:
                applyHue(progress);
                hueValue = bar.getProgress();
                break;
            case 4:
                applyTone(progress);
                toneValue = bar.getProgress();
                break;
            case 5:
                applyWarmth(progress);
                warmthValue = bar.getProgress();
                break;
            case 6:
                applyFade(progress);
                fadeValue = bar.getProgress();
                break;
            case 7:
                applyVignette(progress);
                vignetteValue = bar.getProgress();
                break;
        }
    }

    /**
     * A new warmth filter is built with two extra 1.0f arguments; later moves change only the
     * warmth through setWarmth.
     */
    protected void applyWarmth(int progress) {
        float valWarmth = ResponseEntry.toWarmth(progress);
        boolean updated = false;
        for (BaseFilter f : ((FilterGroup) this.gpuImageView.getFilter()).getFilters()) {
            if (f instanceof WarmthFilter) {
                ((WarmthFilter) f).setWarmth(valWarmth);
                updated = true;
            }
        }
        if (!updated) {
            this.filterGroup.addFilter(new WarmthFilter(valWarmth, 1.0f, 1.0f));
            this.gpuImageView.setFilter(this.filterGroup);
        }
        this.gpuImageView.requestRender();
    }

    /**
     * Unlike the others, the vignette filter is built with its no-argument constructor and then
     * given its value.
     */
    protected void applyVignette(int progress) {
        float vignette = ResponseEntry.toVignette(progress);
        boolean updated = false;
        for (BaseFilter f : ((FilterGroup) this.gpuImageView.getFilter()).getFilters()) {
            if (f instanceof VignetteFilter) {
                ((VignetteFilter) f).setVignette(vignette);
                updated = true;
            }
        }
        // A newly created vignette filter starts at the mapped slider value, as later moves do.
        if (!updated) {
            VignetteFilter filter = new VignetteFilter();
            filter.setVignette(vignette);
            this.filterGroup.addFilter(filter);
            this.gpuImageView.setFilter(this.filterGroup);
        }
        this.gpuImageView.requestRender();
    }


    /**
     * Required by the listener interface; the start and end of a drag need no handling here.
     */
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar bar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar bar) {

    }

    /**
     * Inflates the adjustment layout without attaching it; the views inside are looked up later in
     * setupViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adjust_mv, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Handles three outcomes: exit closes the fragment, save starts a render unless throttled, and
     * an adjustment button switches the seek bar to that control.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.btn_adjust_exit) {
            if (id != R.id.btn_save) {
                switch (id) {
                    case R.id.img_adjust_1:
                        this.selectedAdjust = 1;
                        setSeekBarRange(100, 0, this.brightnessValue);
                        this.titleText.setText(getString(R.string.brightness_edt));
                        break;
                    case R.id.img_adjust_2:
                        this.selectedAdjust = 2;
                        setSeekBarRange(100, 0, this.contrastValue);
                        this.titleText.setText(getString(R.string.contrast));
                        break;
                    case R.id.img_adjust_3:
                        this.selectedAdjust = 3;
                        setSeekBarRange(100, 0, this.hueValue);
                        this.titleText.setText(getString(R.string.hue));
                        break;
                    case R.id.img_adjust_4:
                        this.selectedAdjust = 4;
                        setSeekBarRange(100, 0, this.toneValue);
                        this.titleText.setText(getString(R.string.tone));
                        break;
                    case R.id.img_adjust_5:
                        this.selectedAdjust = 5;
                        setSeekBarRange(100, 0, this.warmthValue);
                        this.titleText.setText(getString(R.string.warmth));
                        break;
                    case R.id.img_adjust_6:
                        this.selectedAdjust = 6;
                        setSeekBarRange(100, 0, this.fadeValue);
                        this.titleText.setText(getString(R.string.fade));
                        break;
                    case R.id.img_adjust_7:
                        this.selectedAdjust = 7;
                        setSeekBarRange(100, 0, this.vignetteValue);
                        this.titleText.setText(getString(R.string.vignette));
                        break;
                }
            } else {
                // A throttled save returns here and skips updateTextColors; every other branch
                // reaches it.
                if (isClickTooFast()) return;
                saveFilteredBitmap(this.originalBitmap, gpuImageView.getFilter(), this::applyResult);
            }
        } else {
            // Exit discards the edits: nothing is rendered or sent to the listener.
            getActivity().getSupportFragmentManager().popBackStack();
        }
        updateTextColors();
    }

    /**
     * FilterRenderer.render receives the original bitmap and the view's current filter group, and
     * the output reaches applyResult through ForwardingCallback.
     */
    private void saveFilteredBitmap(Bitmap bitmap, BaseFilter filter, ResponseParser callback) {
        FilterRenderer.render(bitmap, filter, new ForwardingCallback(filter, callback));
    }

    /**
     * Holds the filter alongside the callback; parse passes the rendered bitmap unchanged to the
     * wrapped callback.
     */
    static class ForwardingCallback implements ResponseParser {
        private final ResponseParser callback;
        private final BaseFilter filter;

        ForwardingCallback(BaseFilter filter, ResponseParser callback) {
            this.filter = filter;
            this.callback = callback;
        }

        @Override
        public void parse(Bitmap bitmap) {
            callback.parse(bitmap);
        }
    }

    /**
     * Runs from the delayed post in loadBitmap.
     */
    private void showImage() {
        this.gpuImageView.setImage(this.originalBitmap);
    }

    /**
     * Closes the fragment the same way as the exit button, without saving.
     */
    @Override
    public void goBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
