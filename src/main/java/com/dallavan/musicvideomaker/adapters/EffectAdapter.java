/*
 * Lists a fixed row of effect thumbnails, with position 0 as a "none" entry, and applies the
 * tapped effect to the PreviewActivity. The chosen position is kept in the FrameSelectionManager
 * singleton, and onBindViewHolder reads it to draw the selected border, so the choice outlives
 * this adapter. A tap first reports the position to the listener. Only if the effect differs from
 * the current one does the adapter store the new index, set the effect image on the activity and
 * refresh the rows.
 */
package com.dallavan.musicvideomaker.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.activity.PreviewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.videochallenge.videophotogrid.piccollage.R;

import manager.FrameSelectionManager;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {
    private final PreviewActivity activity;
    private final EffectSelectionListener listener;
    private final RequestOptions requestOptions;

    /**
     * The array index is the row position; the -1 at index 0 marks the no-effect entry, which
     * binds with no thumbnail and with the none icon shown.
     */
    private final int[] effectResIds = {-1, R.drawable.e1, R.drawable.e2, R.drawable.e3, R.drawable.e4, R.drawable.e5, R.drawable.e6, R.drawable.e7, R.drawable.e8, R.drawable.e9, R.drawable.e10, R.drawable.e11, R.drawable.e12, R.drawable.e13, R.drawable.e14, R.drawable.e15, R.drawable.e16};
    /**
     * Last highlighted row, used for targeted refreshes; the border itself is drawn from the
     * manager's index.
     */
    private int selectedPosition = 0;

    public interface EffectSelectionListener {
        void onEffectSelected(int i);
    }

    public static class EffectViewHolder extends RecyclerView.ViewHolder {
        private final ImageView noneIcon;
        private final ImageView thumbImage;
        private final ImageView selectIcon;
        private final TextView effectName;

        public EffectViewHolder(@NonNull View itemView) {
            super(itemView);
            this.noneIcon = itemView.findViewById(R.id.iv_none);
            this.thumbImage = itemView.findViewById(R.id.ivThumb);
            this.selectIcon = itemView.findViewById(R.id.iv_select);
            this.effectName = itemView.findViewById(R.id.tv_name);
        }
    }

    public EffectAdapter(PreviewActivity previewActivity, EffectSelectionListener effectSelectionListener) {

        this.activity = previewActivity;
        this.listener = effectSelectionListener;
        this.requestOptions = new RequestOptions().centerCrop().override(300, 300);
    }

    /**
     * effectResId is the drawable id of the clicked row, not a position; index is its position.
     */
    private void onEffectClick(EffectViewHolder effectVH, int effectResId, View v) {
        int index = effectVH.getAdapterPosition();
        // The listener hears about every tap, even one on the effect that is already chosen.
        this.listener.onEffectSelected(index);
        // Compares drawable ids rather than positions: tapping the current effect, e.g. E-3 while
        // index 3 is stored, changes nothing further.
        if (effectResId != this.effectResIds[FrameSelectionManager.getInstance().getEffectIndex()]) {
            FrameSelectionManager.getInstance().setEffectIndex(index);
            this.activity.setEffectImage(effectResId);
            // For the none entry the targeted refreshes are skipped; the full refresh below covers
            // both cases.
            if (effectResId != -1) {
                notifyItemChanged(this.selectedPosition);
                this.selectedPosition = index;
                notifyItemChanged(index);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull EffectViewHolder effectViewHolder, int i) {
        int e = this.effectResIds[i];
        if (e == -1) {
            effectViewHolder.thumbImage.setImageBitmap(null);
        } else {
            Glide.with(this.activity).load(e).apply(requestOptions).into(effectViewHolder.thumbImage);
        }
        if (i == 0) {
            effectViewHolder.effectName.setText(R.string.none);
        } else {
            // Labels are "E-" plus the position, so row 5 reads E-5 and shows drawable e5.
            effectViewHolder.effectName.setText(new StringBuilder().append("E-").append(i).toString());
        }
        effectViewHolder.noneIcon.setVisibility(e == -1 ? View.VISIBLE : View.GONE);
        // The border follows the shared manager index, not selectedPosition.
        if (FrameSelectionManager.getInstance().getEffectIndex() == i) {
            effectViewHolder.selectIcon.setImageResource(R.drawable.bg_border_select);
        } else {
            effectViewHolder.selectIcon.setImageResource(R.drawable.bg_border_selected);
        }
        // Only the thumbnail is clickable; the drawable id e for this position is captured at bind
        // time.
        effectViewHolder.thumbImage.setOnClickListener(v -> onEffectClick(effectViewHolder, e, v));
    }

    @NonNull
    @Override
    public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        return new EffectViewHolder(from.inflate(R.layout.item_effect, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.effectResIds.length;
    }
}
