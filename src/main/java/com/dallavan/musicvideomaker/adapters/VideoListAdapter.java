/*
 * Lists saved videos with name, size, duration and thumbnail. At every position where position % 7
 * == 1 it inflates an ad row, loads a native ad into it through AdLoader, and still binds that
 * position's video fields into the row. Taps (filtered by ClickDebouncer), long presses and the
 * more button all report the adapter position to a VideoActionListener. setVideos replaces the
 * list and redraws every row.
 */
package com.dallavan.musicvideomaker.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.dallavan.core.AdLoader;
import com.dallavan.musicvideomaker.model.VideoItem2;
import com.dallavan.musicvideomaker.util.ClickDebouncer;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.videochallenge.videophotogrid.piccollage.R;

import java.io.File;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    /**
     * Not final because setVideos swaps in a new list.
     */
    private List<VideoItem2> videos;
    private final Context context;
    private final RequestOptions options;
    private final VideoActionListener listener;
    /**
     * Fixed at construction; decides whether every row shows its more button.
     */
    private final boolean showMoreButton;
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AD = 1;

    public VideoListAdapter(List<VideoItem2> videos, VideoActionListener listener, Context ctx, boolean showMoreButton) {
        this.videos = videos;
        this.listener = listener;
        this.context = ctx;
        this.showMoreButton = showMoreButton;
        this.options = new RequestOptions()
                .placeholder(R.drawable.ic_vd_default)
                .error(R.drawable.ic_vd_default)
                .override(300,300)
                .centerCrop();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // AdViewHolder extends VideoViewHolder, so both row types go through the same bind code.
        // For that to work, item_video_list_ads must also contain tv_name, tv_time, iv_thumb and
        // iv_more, because binding writes to all of them.
        if(viewType == TYPE_AD) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list_ads, parent, false));
        } else {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        if(getItemViewType(position) == TYPE_AD) {
            // The cast holds because onCreateViewHolder built an AdViewHolder for this view type;
            // after loading the ad, binding carries on and fills the video fields as well.
            AdLoader.loadNativeAd(context, ((AdViewHolder)holder).adView, false);
        }

        VideoItem2 video = videos.get(position);
        if(showMoreButton) {
            holder.moreButton.setVisibility(View.VISIBLE);
        }else {
            holder.moreButton.setVisibility(View.GONE);
        }

        holder.nameText.setText(video.getName());
        // The size and the duration are each formatted by MediaUtils and joined by a run of spaces
        // into a single text.
        holder.durationText.setText(MediaUtils.formatFileSize(video.getSize(), true)
                + "     " + MediaUtils.formatDuration(video.getDuration()));

        // Sets options as the defaults on the context's Glide RequestManager, then loads the video
        // file path as a file Uri for the thumbnail.
        com.bumptech.glide.Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(Uri.fromFile(new File(video.getPath())))
                .into(holder.thumbnail);
        // The handlers are set again on every bind; positions are read from the holder when the
        // event happens.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(holder, v));

        holder.moreButton.setOnClickListener(v -> onMoreButtonClick(holder, v));
    }

    public void setVideos(List<VideoItem2> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 1, 8, 15, 22 and so on are ad rows, and 0, 2 to 7, 9 and so on are video rows.
        // The ads take over existing indices rather than adding rows, so the item count stays
        // videos.size().
        if(position%7 == 1) { // Item Position is Ads
            return TYPE_AD;
        }
        // Item Position is Video
        return TYPE_VIDEO;
    }

    private void onItemClick(VideoViewHolder holder, View v) {
        // Only plain taps go through ClickDebouncer; long presses and the more button are
        // forwarded without it.
        if (ClickDebouncer.isTooSoon()) {
            return;
        }
        listener.onItemClicked(holder.getAdapterPosition());
    }

    private boolean onItemLongClick(VideoViewHolder holder, View v) {
        // The listener's return value decides whether the long press counts as handled.
        return listener.onItemLongClicked(holder.getAdapterPosition());
    }

    private void onMoreButtonClick(VideoViewHolder holder, View v) {
        listener.onMoreClicked(holder.getAdapterPosition());
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText, durationText;
        private final ImageView thumbnail;
        private final ImageView moreButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            durationText = itemView.findViewById(R.id.tv_time);
            thumbnail = itemView.findViewById(R.id.iv_thumb);
            moreButton = itemView.findViewById(R.id.iv_more);
        }
    }

    /**
     * Ad row holder; by extending VideoViewHolder it also looks up the video views from the ad
     * layout.
     */
    static class AdViewHolder extends VideoViewHolder {

        NativeAdView adView;

        AdViewHolder(@NonNull View itemView) {
            super(itemView);

            adView = itemView.findViewById(R.id.ad_view);
        }
    }

    /**
     * Each callback receives the adapter position, which is also the index into the videos list,
     * since ad rows do not shift indices.
     */
    public interface VideoActionListener {
        boolean onItemLongClicked(int position);
        void onItemClicked(int position);
        void onMoreClicked(int position);
    }
}
