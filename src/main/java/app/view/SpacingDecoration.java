/*
 * RecyclerView item decoration that pads every item by the same pixel spacing on all four sides.
 */
package app.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;

/**
 * Provides spacing between items in the {@link RecyclerView}.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    public SpacingDecoration(@NonNull Context context, @DimenRes int spacingRes) {
        // Converts the dimension resource to whole pixels, then delegates to the pixel
        // constructor.
        this(context.getResources().getDimensionPixelSize(spacingRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces the zero offsets set by super. Because neighbouring items each add their own
        // spacing, the gap between two items is twice the edge gap: with 8px spacing, items are
        // 16px apart and 8px from the edges.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
