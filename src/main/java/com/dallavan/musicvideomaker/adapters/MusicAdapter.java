/*
 * Shows audio tracks with a search filter and native ad rows, and sends download and play taps to
 * a MusicActionListener by position. Two lists work together. items is the caller's list and is
 * what the RecyclerView displays; allItems is a private copy that filter searches, copying matches
 * back into items. replaceItems refreshes only that search source. Positions that getItemViewType
 * marks as TYPE_AD inflate an ad layout whose holder extends MusicViewHolder, and binding then
 * goes on with the track at that position.
 */
package com.dallavan.musicvideomaker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dallavan.core.AdLoader;
import com.dallavan.musicvideomaker.model.AudioTrack;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {
    private static final int TYPE_AD = 1;
    private static final int TYPE_MUSIC = 0;
    private final Context context;
    private final MusicActionListener listener;
    private final List<AudioTrack> allItems;
    /**
     * The caller's list, cleared and refilled in place by filter, so the caller also sees the
     * filtered contents.
     */
    private final List<AudioTrack> items;

    public MusicAdapter(Context context, List<AudioTrack> list, MusicActionListener listener) {

        this.context = context;
        items = list;
        // allItems holds the full copy that filter searches.
        allItems = new ArrayList<>();
        allItems.addAll(list);
        this.listener = listener;
    }

    /**
     * Replaces only the search source; the displayed list stays as it is until the next filter
     * call.
     */
    public void replaceItems(List<AudioTrack> list) {
        allItems.clear();
        allItems.addAll(list);
    }

    @Override
    public void onBindViewHolder(@NonNull MusicViewHolder musicViewHolder, int position) {
        // Ad rows show the native ad, then binding continues with the track at the same position.
        if (getItemViewType(position) == TYPE_AD) {
            AdViewHolder adViewHolder = (AdViewHolder) musicViewHolder;
            AdLoader.showNativeAd(context, adViewHolder.adView, false);
        }
        AudioTrack item = items.get(position);

        musicViewHolder.titleText.setText(item.title);
        // Remote tracks show a download button instead of a duration; while one is downloading,
        // the icon is swapped for the Lottie animation.
        if (item.isRemote) {
            musicViewHolder.durationText.setVisibility(View.GONE);
            musicViewHolder.downloadButton.setVisibility(View.VISIBLE);
            if (item.isDownloading) {
                musicViewHolder.downloadIcon.setVisibility(View.GONE);
                musicViewHolder.downloadAnimation.setVisibility(View.VISIBLE);
                musicViewHolder.downloadAnimation.playAnimation();
            } else {
                musicViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                musicViewHolder.downloadAnimation.cancelAnimation();
                musicViewHolder.downloadAnimation.setVisibility(View.GONE);
            }
            // Remote rows are not clickable as a whole; the download icon takes the tap.
            musicViewHolder.itemView.setClickable(false);
            musicViewHolder.downloadIcon.setOnClickListener(v -> onDownloadClick(musicViewHolder, v));
        } else {
            musicViewHolder.durationText.setText(MediaUtils.formatDuration(item.duration));
            musicViewHolder.durationText.setVisibility(View.VISIBLE);
            // Cancelling here stops an animation left running on a recycled holder that last
            // showed a downloading track.
            musicViewHolder.downloadAnimation.cancelAnimation();
            musicViewHolder.downloadButton.setVisibility(View.GONE);
            musicViewHolder.itemView.setClickable(true);
            musicViewHolder.itemView.setOnClickListener(v -> onPlayClick(musicViewHolder, v));
        }
    }

    @NonNull
    @Override
    public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_AD) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_music_ad, viewGroup, false);
            return new AdViewHolder(inflate);
        }

        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_music, viewGroup, false);
        return new MusicViewHolder(inflate);
    }

    public void filter(String query) {
        // A single-space query is ignored and leaves the current list in place; an empty query
        // matches every title, since every string contains the empty string.
        if (query.equals(" ")) {
            return;
        }
        items.clear();
        // Matching is a case-insensitive substring test, e.g. the query "Rock" keeps "Soft rock
        // mix".
        String lowerCaseQuery = query.toLowerCase();
        for (AudioTrack item : this.allItems) {
            if (item.title.toLowerCase().contains(lowerCaseQuery)) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    private void onDownloadClick(MusicViewHolder holder, View v) {
        listener.onDownload(holder.getAdapterPosition());
    }

    private void onPlayClick(MusicViewHolder holder, View v) {
        listener.onPlay(holder.getAdapterPosition());
    }

    /**
     * Returns the live search source, not a copy.
     */
    public List<AudioTrack> getAllItems() {
        return this.allItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ad positions are 2, 13, 24 and so on, e.g. 24 % 11 == 2.
     */
    @Override
    public int getItemViewType(int position) {
        // every 11th row, starting at position 2, shows a native ad
        return position % 11 == 2 ? TYPE_AD : TYPE_MUSIC;
    }

    public interface MusicActionListener {
        void onDownload(int position);

        void onPlay(int position);
    }

    /**
     * Extending MusicViewHolder lets onCreateViewHolder return either holder under the adapter's
     * single holder type.
     */
    static class AdViewHolder extends MusicViewHolder {
        NativeAdView adView;

        AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.ad_view);
        }
    }

    static class MusicViewHolder extends RecyclerView.ViewHolder {
        LottieAnimationView downloadAnimation;
        View downloadButton;
        View downloadIcon;
        TextView durationText;
        TextView titleText;

        MusicViewHolder(@NonNull View view) {
            super(view);
            titleText = view.findViewById(R.id.music_title);
            durationText = view.findViewById(R.id.music_duration);
            downloadButton = view.findViewById(R.id.btn_download);
            downloadAnimation = view.findViewById(R.id.lottie_download);
            downloadIcon = view.findViewById(R.id.ic_download);
        }
    }
}
