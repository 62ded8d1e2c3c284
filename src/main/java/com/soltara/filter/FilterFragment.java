/*
 * Adds one text row per filter to the list; tapping a row colours it orange and re-renders the
 * preview with that filter. Save runs the chosen filter on the full bitmap through GpuFilter,
 * gives a non-null result to the listener, then leaves. Exit only pops the back stack. The bitmap
 * and listener are set only through newInstance.
 */
package com.soltara.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltara.filter.gpu.FilterFactory;
import com.soltara.filter.gpu.FilterType;
import com.soltara.filter.gpu.GPUImageView;
import com.soltara.filter.gpu.GpuFilter;
import com.videochallenge.videophotogrid.piccollage.R;

/**
 * Lists the filters over a preview of the photo; apply filters the photo with the chosen one and
 * hands the result to the listener.
 */
public class FilterFragment extends Fragment {
    /**
     * The list rows follow this order, and select assumes child i of the list is the row for
     * FILTERS[i], so nothing else may come before these rows.
     */
    private static final FilterType[] FILTERS = {FilterType.NOFILTER, FilterType.GRAYSCALE, FilterType.BRIGHTNESS,
            FilterType.CONTRAST, FilterType.SATURATION, FilterType.HUE, FilterType.GAMMA, FilterType.WHITE_BALANCE,
            FilterType.VIGNETTE, FilterType.LOOKUP_AMATORKA};
    private Bitmap bitmap;
    private FilterListener listener;
    private GPUImageView preview;
    private LinearLayout list;
    private FilterType selected = FilterType.NOFILTER;

    public static FilterFragment newInstance(Bitmap bitmap, FilterListener listener) {
        FilterFragment fragment = new FilterFragment();
        // These are plain fields, not fragment arguments, so a FilterFragment built any way other
        // than newInstance has no bitmap or listener.
        fragment.bitmap = bitmap;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        preview = view.findViewById(R.id.img_filter_gpu);
        list = view.findViewById(R.id.filter_list);
        for (FilterType type : FILTERS) {
            TextView item = new TextView(getContext());
            item.setText(type.name());
            item.setPadding(24, 24, 24, 24);
            item.setOnClickListener(v -> select(type));
            list.addView(item);
        }
        view.findViewById(R.id.btn_filter_exit).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        view.findViewById(R.id.btn_filter_save).setOnClickListener(v -> apply());
        // The image is set before select, because requestRender does nothing while the image is
        // null.
        preview.setImage(bitmap);
        // Applies the default NOFILTER choice, so its row is highlighted and its filter is set
        // before the view is shown.
        select(selected);
        return view;
    }

    private void select(FilterType type) {
        selected = type;
        for (int i = 0; i < FILTERS.length; i++) {
            ((TextView) list.getChildAt(i)).setTextColor(FILTERS[i] == type ? Color.rgb(255, 152, 0) : Color.WHITE);
        }
        preview.setFilter(FilterFactory.create(getContext(), type));
        preview.requestRender();
    }

    private void apply() {
        GpuFilter filter = new GpuFilter();
        filter.setContext(getContext());
        filter.setSourceBitmap(bitmap);
        filter.setFilterType(selected);
        filter.filterAsync(result -> {
            // A null result skips the listener but still closes the fragment.
            if (result != null && listener != null) listener.onPhotoReplaced(result);
            // If the fragment was detached while filtering ran, popBackStack is skipped.
            if (isAdded()) getParentFragmentManager().popBackStack();
        });
    }

    public interface FilterListener {
        void onPhotoReplaced(Bitmap bitmap);

        void applyBlendBitmap(Bitmap bitmap);
    }
}
