/*
 * Shows the list of video frames. Each frame is either built in (loaded, drawn from a resource id)
 * or online (fetched from url to localPath), and position 0 is labeled "none". A tap either
 * selects a usable frame or asks the FrameActionListener to download it. The download flow then
 * calls notifyDownloadStart, onDownloadProgress, onDownloadComplete or onDownloadFailed, which map
 * the url back to a row and send one of three payload strings. The payload bind redraws only the
 * download icon, progress bar or percent, reading progress and download state from
 * FrameDownloadManager by url, while the selection highlight follows FrameSelectionManager.
 */
package com.dallavan.musicvideomaker.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.dallavan.musicvideomaker.model.BackgroundItem;
import com.dallavan.musicvideomaker.util.FrameDownloadManager;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.videochallenge.videophotogrid.piccollage.R;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import manager.FrameSelectionManager;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
    /**
     * Payload markers passed to notifyItemChanged; the three-argument onBindViewHolder compares
     * each payload against them with equals.
     */
    private final String payloadStart = "PAYLOAD_START_DOWNLOAD";
    private final String payloadUpdateView = "PAYLOAD_UPDATE_VIEW_DOWNLOAD";
    private final String payloadUpdatePercent = "PAYLOAD_UPDATE_PERCENT_DOWNLOAD";
    private final Fragment fragment;
    private final List<BackgroundItem> frames;
    private final RequestOptions requestOptions;
    private final FrameActionListener listener;
    /**
     * Index of the highlighted row, updated by refreshSelection and whenever onBindViewHolder
     * finds the frame that FrameSelectionManager holds.
     */
    private int selectedPosition = 0;

    /**
     * Maps a url to its row index for online frames found by findPosition. Entries are never
     * removed, so a cached index stays valid only while frames keeps its order.
     */
    private ConcurrentMap<String, Integer> positionCache = new ConcurrentHashMap<>();

    public FrameAdapter(Fragment fragment, List<BackgroundItem> frames, FrameActionListener listener) {
        this.fragment = fragment;
        this.frames = frames;
        this.listener = listener;
        this.requestOptions = new RequestOptions().centerCrop()
                .override(268, 150);
    }

    /**
     * Returns the index of the first online frame whose url matches, or -1 when none does.
     * Built-in frames are skipped, so a loaded item's url is never matched by the scan.
     */
    private int findPosition(String url) {
        if (positionCache.containsKey(url)) {
            return positionCache.get(url);
        }
        for (int i = 0; i < frames.size(); i++) {
            BackgroundItem item = frames.get(i);
            if (!item.loaded && item.url.equals(url)) {
                positionCache.put(url, i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Built-in and non-online frames are always usable. An online frame becomes usable once a file
     * exists at item.localPath.
     */
    private boolean isAvailable(BackgroundItem item) {
        if (item.loaded) {
            return true;
        }
        if (new File(item.localPath).exists()) {
            return true;
        }
        return item.loaded;
    }

    /**
     * Clicks are ignored while the frame is downloading. An unavailable online frame asks for a
     * download. Any other frame goes to the listener, which stores it in FrameSelectionManager
     * once it may be used; nothing is selected when no listener is set.
     */
    private void onFrameClicked(BackgroundItem item, FrameViewHolder holder, View v) {
        if (isDownloading(item)) {
            return;
        }
        int position = holder.getAdapterPosition();
        if (!item.loaded && !isAvailable(item)) {
            if (listener != null) {
                listener.onDownloadRequested(position, item.url);
            }
        } else {
            if (this.listener != null) {
                this.listener.onFrameSelected(position, item);
            }
        }
    }

    /**
     * Reads the item through getLayoutPosition rather than a passed position. The download icon is
     * hidden for available frames and for row 0. The progress bar shows while FrameDownloadManager
     * holds a callback for the url. The watch-to-use label shows when a frame is available and
     * still enabled. Example: a downloaded online frame with enabled true shows no download icon
     * but shows the label.
     */
    private void bindDownloadState(FrameViewHolder holder) {
        int currentPosition = holder.getLayoutPosition();
        BackgroundItem item = frames.get(currentPosition);
        boolean available = isAvailable(item);
        boolean isDownloading = isDownloading(item);
        boolean isWatchToUse = available && item.enabled;

        holder.downloadIcon.setVisibility((available || currentPosition == 0) ? View.GONE : View.VISIBLE);
        holder.progressBar.setVisibility(isDownloading ? View.VISIBLE : View.GONE);
        holder.watchToUse.setVisibility(isWatchToUse ? View.VISIBLE : View.GONE);
        if (isDownloading) {
            updateProgress(holder, item);
        } else {
            holder.progressBar.setProgress(0);
        }
    }

    /**
     * The old row is notified before selectedPosition is replaced, so both the old and the new row
     * rebind and swap their highlight.
     */
    public void refreshSelection() {
        notifyItemChanged(selectedPosition);
        selectedPosition = FrameSelectionManager.getInstance().getSelectedPosition();
        notifyItemChanged(selectedPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, int position) {
        BackgroundItem item = frames.get(position);
        // Picks the thumbnail source: no resource gives an empty image, a built-in frame loads its
        // resource id, and an online frame passes item.title to Glide as the model.
        if (item.resourceId == BackgroundItem.NO_VALUE) {
            holder.thumbnail.setImageBitmap(null);
        } else if (item.loaded) {
            Glide.with(fragment).load(item.resourceId).apply(requestOptions).into(holder.thumbnail);
        } else {
            Glide.with(fragment).load(item.title).into(holder.thumbnail);
        }
        if (position == 0) {
            holder.name.setText(R.string.none);
        } else {
            // Rows after 0 are numbered by position, e.g. position 3 shows "F-3".
            holder.name.setText(String.format(Locale.getDefault(), "F-%d", position));
        }
        holder.noneIcon.setVisibility(item.resourceId == BackgroundItem.NO_VALUE ? View.VISIBLE : View.GONE);
        BackgroundItem selectedFrame = FrameSelectionManager.getInstance().getSelectedFrame();
        // Built-in selections match by resource id, online ones by localPath ignoring case. A
        // matching online frame also gets enabled set to false, which hides its watch-to-use label
        // in bindDownloadState.
        if (selectedFrame.loaded) {
            if (selectedFrame.resourceId == item.resourceId) {
                selectedPosition = holder.getAdapterPosition();
                holder.selectIcon.setImageResource(R.drawable.bg_border_select);
            } else {
                holder.selectIcon.setImageResource(R.drawable.bg_border_selected);
            }
        } else {
            if (selectedFrame.localPath.equalsIgnoreCase(item.localPath)) {
                selectedPosition = holder.getAdapterPosition();
                item.enabled = false;
                holder.selectIcon.setImageResource(R.drawable.bg_border_select);
            } else {
                holder.selectIcon.setImageResource(R.drawable.bg_border_selected);
            }
        }

        // Both visibilities set here are set again by bindDownloadState below, which decides the
        // final state.
        if (!item.loaded) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.downloadIcon.setVisibility(View.GONE);
        }
        if (isDownloading(item)) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
        bindDownloadState(holder);

        // The lambda captures this bind's item, so a click acts on the frame shown when the row
        // was last bound.
        holder.thumbnail.setOnClickListener(view -> onFrameClicked(item, holder, view));
    }

    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads, the RecyclerView base method falls through to the full two-argument
        // bind. Otherwise each payload in the list is applied in turn, since several notifications
        // can arrive together.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            BackgroundItem item = frames.get(position);
            for (Object payload : payloads) {
                if (payload.equals(payloadStart)) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else if (payload.equals(payloadUpdateView)) {
                    bindDownloadState(holder);
                } else if (payload.equals(payloadUpdatePercent)) {
                    updateProgress(holder, item);
                }
            }
        }
    }

    /**
     * Marks the frame not enabled, then sends payloadUpdateView so that bindDownloadState rechecks
     * localPath on disk and hides the download icon once the file exists.
     */
    public void onDownloadComplete(String url, String path) {
        int posDownload = findPosition(url);
        if (posDownload == -1) {
            return;
        }
        BackgroundItem item = frames.get(posDownload);
        item.enabled = false;
        if (item.loaded) {
            return;
        }
        notifyItemChanged(posDownload, payloadUpdateView);
    }

    public void onDownloadFailed(String url) {
        int posDownload = findPosition(url);
        if (posDownload == -1) {
            return;
        }
        BackgroundItem item = frames.get(posDownload);
        if (item.loaded) {
            return;
        }
        // The message depends on connectivity when the failure is reported: with no network it
        // shows network_unavailable, otherwise the general download-failed text.
        if (!MediaUtils.isNetworkConnected(fragment.getContext())) {
            Toast.makeText(fragment.getContext(), R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getContext(), R.string.exo_download_failed, Toast.LENGTH_SHORT).show();
        }
        notifyItemChanged(posDownload, payloadUpdateView);
    }

    /**
     * Triggers a payload rebind; updateProgress then reads the current percent from
     * FrameDownloadManager by url.
     */
    public void onDownloadProgress(int progress, String url) {
        int posDownload = findPosition(url);
        if (posDownload == -1) {
            return;
        }
        BackgroundItem item = frames.get(posDownload);
        if (item.loaded) {
            return;
        }
        notifyItemChanged(posDownload, payloadUpdatePercent);
    }

    private void updateProgress(FrameViewHolder holder, BackgroundItem item) {
        holder.progressBar.setProgress(getProgress(item));
    }

    private int getProgress(BackgroundItem item) {
        return FrameDownloadManager.getInstance().getProgress(item.url);
    }

    /**
     * Built-in frames never count as downloading. An online frame counts as downloading while
     * FrameDownloadManager holds a callback for its url.
     */
    private boolean isDownloading(BackgroundItem bg) {
        if (!bg.loaded) {
            return FrameDownloadManager.getInstance().hasCallback((bg.url));
        }
        return false;
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, parent, false);
        return new FrameViewHolder(itemView);
    }

    /**
     * Callers pass the row index themselves, so these two methods skip the url lookup that the
     * download callbacks do.
     */
    public void notifyDownloadStart(int posDownload) {
        notifyItemChanged(posDownload, payloadStart);
    }

    public void notifyViewUpdate(int posDownload) {
        notifyItemChanged(posDownload, payloadUpdateView);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    /**
     * Implemented by the host. onDownloadRequested receives the row and url of a frame that has no
     * file at localPath yet.
     */
    public interface FrameActionListener {
        void onFrameSelected(int pos, BackgroundItem item);

        void onDownloadRequested(int position, String url);
    }


    static class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, selectIcon, background, noneIcon;
        TextView name;
        View downloadIcon;
        LinearProgressIndicator progressBar;
        View watchToUse;


        FrameViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivThumb);
            selectIcon = itemView.findViewById(R.id.iv_select);
            background = itemView.findViewById(R.id.ivBg);
            noneIcon = itemView.findViewById(R.id.iv_none);
            name = itemView.findViewById(R.id.tv_name);
            downloadIcon = itemView.findViewById(R.id.iv_download);
            progressBar = itemView.findViewById(R.id.progress_download);
            watchToUse = itemView.findViewById(R.id.tv_watch_to_use);
        }
    }
}
