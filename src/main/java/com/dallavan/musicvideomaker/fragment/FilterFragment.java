/*
 * Runs a GPU filter over every photo in the ProjectManager list on an io thread. Each result is
 * written as a JPEG in the cache's "filter" folder, and the item's path is pointed at that file.
 * PreviewActivity then resets its preview on the main thread. The static ORIGINALS map ties each
 * filtered copy back to its source, so each new filter starts from the source photo instead of an
 * earlier copy. Taps that arrive while a run is still going are ignored.
 */
package com.dallavan.musicvideomaker.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavan.musicvideomaker.activity.PreviewActivity;
import com.dallavan.musicvideomaker.model.ImageItem;
import com.soltara.filter.gpu.FilterFactory;
import com.soltara.filter.gpu.FilterType;
import com.videochallenge.videophotogrid.piccollage.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import data.ProjectManager;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Editor tab: the chosen filter is applied to copies of the project's photos, which then stand in
 * for them in the video; "NOFILTER" brings the originals back.
 */
public class FilterFragment extends BaseFragment {
    private static final FilterType[] FILTERS = {FilterType.NOFILTER, FilterType.GRAYSCALE, FilterType.BRIGHTNESS,
            FilterType.CONTRAST, FilterType.SATURATION, FilterType.HUE, FilterType.GAMMA, FilterType.WHITE_BALANCE,
            FilterType.VIGNETTE, FilterType.LOOKUP_AMATORKA};
    /** Filtered copy -> the photo it was made from. */
    private static final Map<String, String> ORIGINALS = new HashMap<>();
    /**
     * Starts as NOFILTER, so the first row is highlighted when the list is built.
     */
    private FilterType selected = FilterType.NOFILTER;
    private LinearLayout list;
    private Disposable disposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_tab, container, false);
    }

    @Override
    public void initViews() {
        list = findViewById(R.id.filter_list);
        // One TextView is added per FILTERS entry, in order, so child i matches FILTERS[i];
        // showSelected relies on this.
        for (FilterType type : FILTERS) {
            TextView item = new TextView(getContext());
            item.setText(type.name());
            item.setPadding(24, 24, 24, 24);
            item.setOnClickListener(v -> apply(type));
            list.addView(item);
        }
        showSelected();
    }

    private void showSelected() {
        // Uses the same index for rows and FILTERS: the selected row turns orange and all other
        // rows turn white.
        for (int i = 0; i < FILTERS.length; i++) {
            ((TextView) list.getChildAt(i)).setTextColor(FILTERS[i] == selected ? Color.rgb(255, 152, 0) : Color.WHITE);
        }
    }

    private void apply(FilterType type) {
        // While a run is still in progress, the tap is dropped and neither the selection nor the
        // highlight changes.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        selected = type;
        showSelected();
        // The application context is passed to the background work so that it does not hold the
        // activity.
        Context context = requireContext().getApplicationContext();
        disposable = Completable.fromAction(() -> filterPhotos(context, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> ((PreviewActivity) requireActivity()).resetPreview());
    }

    private static void filterPhotos(Context context, FilterType type) throws IOException {
        File dir = new File(context.getCacheDir(), "filter");
        dir.mkdirs();
        for (ImageItem item : ProjectManager.getInstance().getAll()) {
            // For example, if a.jpg was filtered into the copy 1.jpg, choosing another filter
            // finds 1.jpg in ORIGINALS and filters a.jpg again, so filters never stack.
            String source = ORIGINALS.containsKey(item.path) ? ORIGINALS.get(item.path) : item.path;
            if (type == FilterType.NOFILTER) {
                // NOFILTER only points the item back at its source; the filtered copies stay on
                // disk.
                item.path = source;
                continue;
            }
            Bitmap bitmap = FilterFactory.applyFilterType(context, BitmapFactory.decodeFile(source), type);
            // nanoTime keeps file names apart across photos and across runs.
            File out = new File(dir, System.nanoTime() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            }
            // The link is recorded so that the next run can find the source of this copy.
            ORIGINALS.put(out.getPath(), source);
            item.path = out.getPath();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing keeps the completion callback from reaching a fragment whose views are gone.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
