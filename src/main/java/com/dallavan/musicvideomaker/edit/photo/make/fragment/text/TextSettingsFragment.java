/*
 * Shows the text settings page: a color picker, a font list and two seek bars for text size and
 * padding, all built in onViewCreated from the inflated layout. Color and font picks arrive
 * through InputListener. Seek bar moves arrive through the progress listener. Each is forwarded to
 * the TextEditListener given to newInstance and dropped when that listener is null. The size bar
 * stores size minus 14, so progress 0 to 30 stands for size 14 to 44, while padding maps one to
 * one from 0 to 50.
 */
package com.dallavan.musicvideomaker.edit.photo.make.fragment.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.ColorInt;

import app.input.InputListener;

import com.dallavan.musicvideomaker.edit.photo.make.adapter.text.ColorPickerAdapter;
import com.dallavan.musicvideomaker.edit.photo.make.adapter.text.FontAdapter;
import com.dallavan.musicvideomaker.util.AppConstants;
import com.soltara.discreteseekbar.DiscreteSeekBar;
import com.videochallenge.videophotogrid.piccollage.R;

public class TextSettingsFragment extends TextFragmentBase implements InputListener, DiscreteSeekBar.OnProgressChangeListener {
    private RecyclerView fontRecycler;
    private DiscreteSeekBar sizeSeekBar, paddingSeekBar;
    private TextEditListener listener;

    private void setupColorPicker(View viewLayout) {
        // One swatch per entry of the color_picker integer array, and this fragment gets each pick
        // through onColorSelected.
        int[] colors = getActivity().getResources().getIntArray(R.array.color_picker);
        ColorPickerAdapter adapter = new ColorPickerAdapter(getActivity(), colors).setListener(this);
        RecyclerView colorPickerRecyclerView = viewLayout.findViewById(R.id.recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        colorPickerRecyclerView.setLayoutManager(layoutManager);
        colorPickerRecyclerView.setAdapter(adapter);
    }

    private void setupFontList(View viewLayout) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        fontRecycler.setLayoutManager(layoutManager);

        FontAdapter fontAdapter = new FontAdapter(getActivity()
                , AppConstants.FONT_NAMES, AppConstants.FONT_PATHS).setListener(this);
        fontRecycler.setAdapter(fontAdapter);
    }

    private void setupSizeAndPadding(View viewLayout) {
        // The font list view is found here rather than in setupFontList, so setupFontList only
        // works after this method has run, which is the order onViewCreated uses.
        fontRecycler = viewLayout.findViewById(R.id.recycle_view_pattenr);
        sizeSeekBar = viewLayout.findViewById(R.id.sb_size_text);
        paddingSeekBar = viewLayout.findViewById(R.id.sb_padding_text);

        // A maximum of 30 with the offset of 14 gives sizes 14 to 44.
        sizeSeekBar.setMax(30);
        // getArguments() must be non-null by now or this throws. With no stored size, the default
        // 30.0 truncates to 30 and the bar starts at 30 - 14 = 16.
        float textSize = getArguments().getFloat(TextEditFragment.KEY_TEXT_SIZE,
                30.0f);
        sizeSeekBar.setProgress((int) textSize - 14);
        paddingSeekBar.setMax(50);
        // A stored float padding is truncated, so 12.9 starts the bar at 12.
        float paddingSize = getArguments().getFloat(TextEditFragment.KEY_PADDING_TEXT, 0.0f);
        paddingSeekBar.setProgress((int) (paddingSize));

        sizeSeekBar.setOnProgressChangeListener(this);
        paddingSeekBar.setOnProgressChangeListener(this);
    }

    /**
     * Only the listener is set here; the size and padding arguments have to be supplied by whoever
     * builds the page.
     */
    public static TextSettingsFragment newInstance(TextEditListener listener) {
        TextSettingsFragment textSettingsDialogFragment = new TextSettingsFragment();
        textSettingsDialogFragment.listener = listener;
        return textSettingsDialogFragment;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        // A drag already reports each step through onProgressChanged, so the final value reaches
        // the listener a second time here. A bar left at 6 sends onSizeChanged(20).
        switch (discreteSeekBar.getId()) {
            case R.id.sb_size_text:
                if (listener != null) {
                    listener.onSizeChanged(discreteSeekBar.getProgress() + 14);
                }
                break;

            case R.id.sb_padding_text:
                if (listener != null) {
                    listener.onPaddingChanged(discreteSeekBar.getProgress());
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int progress, boolean fromUser) {

        switch (discreteSeekBar.getId()) {
            case R.id.sb_size_text:
                if (listener != null) {
                    listener.onSizeChanged(progress + 14);
                }
                break;

            case R.id.sb_padding_text:
                if (listener != null) {
                    listener.onPaddingChanged(progress);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
    }

    /**
     * Takes the padding value itself, which is also the bar's progress.
     */
    public void setPaddingProgress(int padding) {
        // Does nothing until setupSizeAndPadding has run in onViewCreated.
        if (paddingSeekBar == null) return;
        paddingSeekBar.setProgress(padding);
    }

    /**
     * Takes a text size, not a bar position: a size of 24 puts the bar at 10. Before the view is
     * set up the call is ignored.
     */
    public void setSizeProgress(int progress) {
        if (sizeSeekBar == null) return;
        sizeSeekBar.setProgress(progress - 14);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.text_setting_fragment_mv, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppConstants.loadFonts();
        setupSizeAndPadding(view);
        setupColorPicker(view);
        setupFontList(view);
    }

    @Override
    public void onFontSelected(String fontPath) {
        if (listener != null) {
            listener.onFontSelected(fontPath);
        }
    }

    @Override
    public void onColorSelected(@ColorInt int color) {
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }

    /**
     * onSizeChanged receives the size with the 14 offset already added back (14 to 44), and
     * onPaddingChanged receives the raw bar progress (0 to 50).
     */
    public interface TextEditListener {
        void onColorSelected(@ColorInt int color);

        void onFontSelected(String font);

        void onPaddingChanged(int padding);

        void onSizeChanged(int sp);
    }
}
