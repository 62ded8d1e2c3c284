/*
 * Displays overlay choices as rounded thumbnails and draws a border around the selected one.
 * Position 0 is a fixed "none" image, and later positions show the bitmaps of the given
 * FilterItems. The selection index lives in this adapter, and a tap updates it. Only when a
 * listener has been attached through setSelectionListener does the adapter also report the old and
 * new positions and rebind those two rows.
 */
package com.dallavan.musicvideomaker.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.custom.border.BorderImageView;
import com.soltara.filter.gpu.FilterItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.ArrayList;

public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.OverlayViewHolder> {

    private final Context context;
    private OverlaySelectionListener selectionListener = null;
    private final ArrayList<FilterItem> overlays;
    /**
     * Color of the selected thumbnail's border, set once in the constructor.
     */
    private final int borderColor;
    /**
     * Position drawn with a border; it starts from the constructor argument, so a caller can
     * restore an earlier choice.
     */
    private int selectedIndex;

    public static class OverlayViewHolder extends RecyclerView.ViewHolder {
        private final BorderImageView overlayImage;
        private final LinearLayout clickArea;

        public OverlayViewHolder(View itemView) {
            super(itemView);
            this.overlayImage = itemView.findViewById(R.id.img_overlay);
            this.clickArea = itemView.findViewById(R.id.btn_item_overlay);
        }
    }

    public OverlayAdapter(Context context, ArrayList<FilterItem> overlays, int selectedIndex) {

        borderColor = Color.rgb(0, 235, 232);
        this.context = context;
        this.overlays = overlays;
        this.selectedIndex = selectedIndex;
    }

    private void onOverlayClick(OverlayViewHolder holder, View v) {
        int prev = this.selectedIndex;
        int position = holder.getAdapterPosition();
        // The index changes even with no listener attached, but rows are then not refreshed, so
        // the border moves only on a later bind.
        this.selectedIndex = position;
        if (this.selectionListener != null) {
            selectionListener.onOverlaySelected(prev, position);
            notifyItemChanged(prev);
            // Rebinding just the old and new rows moves the border, e.g. tapping 4 while 1 is
            // selected refreshes rows 1 and 4.
            notifyItemChanged(this.selectedIndex);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull OverlayViewHolder overlayViewHolder, int i) {
        // Row 0 ignores its FilterItem's bitmap and shows the none drawable, though the list still
        // needs an entry at index 0 to be counted.
        if (i == 0) {
            Glide.with(this.context)
                    .asBitmap()
                    .load(R.drawable.ic_none_overlay)
                    .transform(new CenterCrop(), new RoundedCorners(8))
                    .into(overlayViewHolder.overlayImage);
        } else {
            Bitmap bitmap = this.overlays.get(i).getBitmap();
            Glide.with(this.context)
                    .asBitmap()
                    .load(bitmap)
                    .transform(new CenterCrop(), new RoundedCorners(8))
                    .into(overlayViewHolder.overlayImage);
        }
        // The border bitmap is decoded on every bind, including rows that end up without a border.
        Bitmap borderBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_border_layout);
        overlayViewHolder.clickArea.setOnClickListener(v -> onOverlayClick(overlayViewHolder,v));
        // Only the selected row gets border settings; other rows just turn the border off, so a
        // recycled view does not keep one.
        if (i == this.selectedIndex) {
            overlayViewHolder.overlayImage.setBorderColor(this.borderColor);
            overlayViewHolder.overlayImage.setShowBorder(true);
            overlayViewHolder.overlayImage.setBorderWidth(1.0f);
            overlayViewHolder.overlayImage.setBorderBitmap(true, borderBitmap);
            return;
        }
        overlayViewHolder.overlayImage.setShowBorder(false);
    }

    @NonNull
    @Override
    public OverlayViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.overlay_item, viewGroup, false);
        return new OverlayViewHolder(inflate);
    }

    /**
     * Returns this so it can be chained onto construction.
     */
    public OverlayAdapter setSelectionListener(OverlaySelectionListener overlaySelectionListener) {
        this.selectionListener = overlaySelectionListener;
        return this;
    }

    @Override
    public int getItemCount() {
        return this.overlays.size();
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    public interface OverlaySelectionListener {
        void onOverlaySelected(int previousPosition, int position);
    }
}
