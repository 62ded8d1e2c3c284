/*
 * Lists aspect-ratio choices. Each StickerText supplies a label, a font name that decides the
 * badge icon, and offsetX/offsetY used as the ratio. Each row's box makes its shorter side the
 * _40sdp dimension and stretches the longer side by the ratio; three offsetX values instead select
 * fixed shapes. One row carries the selected stroke. A tap stores the new selection, notifies the
 * listener, then re-binds the new and previous rows so only one stays highlighted.
 */
package com.dallavan.musicvideomaker.edit.photo.make.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import app.sticker.StickerText;

import com.videochallenge.videophotogrid.piccollage.R;

import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder> {
    private final Context context;
    private final List<StickerText> ratios;
    private OnRatioSelectedListener listener;
    private int selectedPosition;
    /**
     * Holds the row to redraw as unselected after a tap. It is only meaningful once onRatioClick
     * has run.
     */
    private int previousSelected = 0;

    public RatioAdapter(Context context, List<StickerText> ratios, int selectedPosition) {
        this.context = context;
        this.ratios = ratios;
        this.selectedPosition = selectedPosition;
    }

    public RatioAdapter setListener(OnRatioSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onBindViewHolder(RatioViewHolder holder, int position) {
        float width, height;

        holder.nameText.setText(ratios.get(position).getLabel());

        // The first substring match wins, in the order Ins, Fb, Youtube, Twitter. A name with none
        // of these hides the badge, which also clears a badge left on a recycled row.
        if (ratios.get(position).getFontName().contains("Ins")) {
            holder.badgeIcon.setVisibility(View.VISIBLE);
        holder.badgeIcon.setImageResource(R.drawable.ic_instagram_crop);
        } else if (ratios.get(position).getFontName().contains("Fb")) {
            holder.badgeIcon.setVisibility(View.VISIBLE);
            holder.badgeIcon.setImageResource(R.drawable.ic_facebook_crop);
        } else if (ratios.get(position).getFontName().contains("Youtube")) {
            holder.badgeIcon.setVisibility(View.VISIBLE);
            holder.badgeIcon.setImageResource(R.drawable.ic_youtube_crop);
        } else if (ratios.get(position).getFontName().contains("Twitter")) {
            holder.badgeIcon.setVisibility(View.VISIBLE);
            holder.badgeIcon.setImageResource(R.drawable.ic_twitter_crop);
        } else {
            holder.badgeIcon.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> onRatioClick(holder, v));

        // Set on every bind because rows are recycled and may carry the other stroke.
        if (selectedPosition == position) {
            holder.itemLayout.setBackgroundResource(R.drawable.stroke_item_ratio_select);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.stroke_item_ratio_default);
        }

        // With D as the _40sdp size, offsets 16 and 9 give height D and width D*16/9. Offsets 9
        // and 16 take the else branch, giving width D and height D*16/9. Equal offsets also take
        // the else branch and give a square.
        if (ratios.get(position).getOffsetX() > ratios.get(position).getOffsetY()) {
            height = context.getResources().getDimension(R.dimen._40sdp);
            width = ((height * ratios.get(position).getOffsetX()) / ratios.get(position).getOffsetY());
        } else {
            width = context.getResources().getDimension(R.dimen._40sdp);
            height = ((width * ratios.get(position).getOffsetY()) / ratios.get(position).getOffsetX());
        }

        // Special values select fixed preview shapes: 0 -> 1:2, 100 -> square, 1000 -> 2:3
        if (ratios.get(position).getOffsetX() == 0) {
            width = context.getResources().getDimension(R.dimen._40sdp);
           height = ((width * 2)/1);

        }else if(ratios.get(position).getOffsetX() == 100){
            width = height = context.getResources().getDimension(R.dimen._40sdp);
        }else if(ratios.get(position).getOffsetX() == 1000){
            width = context.getResources().getDimension(R.dimen._40sdp);
            height = ((width * 3)/2);
        }


        // The int casts drop the fractional pixel, so 105.6 becomes 105.
        ViewGroup.LayoutParams layoutParams = holder.itemLayout.getLayoutParams();
        layoutParams.height = (int) height;
        layoutParams.width = (int) width;
        holder.itemLayout.setLayoutParams(layoutParams);
        holder.itemLayout.requestLayout();
    }

    private void onRatioClick(RatioViewHolder holder, View v) {
        // The old selection is saved before being overwritten. getAdapterPosition reads the row's
        // current position rather than the one captured at bind time.
        previousSelected = selectedPosition;
        selectedPosition = holder.getAdapterPosition();
        if (listener != null) {
            listener.onRatioSelected(selectedPosition);
        }
        // Both rows are re-bound so their strokes swap. Tapping the already selected row notifies
        // the same position twice.
        notifyItemChanged(selectedPosition);
        notifyItemChanged(previousSelected);
    }

    @Override
    @NonNull
    public RatioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ratio_crop_new, parent, false);
        return new RatioViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    public interface OnRatioSelectedListener {
        void onRatioSelected(int position);
    }

    public static class RatioViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final ConstraintLayout itemLayout;
        private final ImageView badgeIcon;

        public RatioViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.txt_name_ratio);
            itemLayout = view.findViewById(R.id.view_item_crop);
            badgeIcon = view.findViewById(R.id.ic_avatar);
        }
    }
}
