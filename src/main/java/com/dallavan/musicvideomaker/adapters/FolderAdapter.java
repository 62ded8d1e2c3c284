/*
 * Shows photo albums as rows with name, item count and first-item thumbnail, and reports a tapped
 * album to FolderClickListener. Two lists are kept: allFolders holds every album, and folders
 * holds the shown subset, which filter() rebuilds by case-insensitive name match. Every position
 * that leaves remainder 1 when divided by 5 gets the ad layout. That row also loads a native ad
 * through AdLoader, and then the album at the same index is bound into it.
 */
package com.dallavan.musicvideomaker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.dallavan.core.AdLoader;
import com.dallavan.musicvideomaker.model.Album;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_AD = 1;
    private final Context context;
    private final List<Album> folders;
    private final List<Album> allFolders;
    private final FolderClickListener listener;
    /**
     * Shared by every thumbnail load: center-crop to 300 by 300 pixels, with placeholder and error
     * drawables.
     */
    private final RequestOptions requestOptions;

    public FolderAdapter(Context context, List<Album> folders, FolderClickListener listener, int layoutMode) {
        this.context = context;
        this.folders = folders;
        // allFolders is the full copy that filter() searches. folders is the list actually
        // displayed, and filter() clears and refills it. This changes the very list the caller
        // passed in.
        this.allFolders = new ArrayList<>();
        this.allFolders.addAll(folders);
        this.listener = listener;
        requestOptions = new RequestOptions()
                .centerCrop()
                .override(300, 300)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_image_error);
    }

    /**
     * Only the search copy is replaced. The shown list and the view stay as they are until the
     * next filter() call rebuilds folders from the new albums.
     */
    public void updateFolders(List<Album> folders) {
        allFolders.clear();
        allFolders.addAll(folders);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_AD) {
            AdLoader.loadNativeAd(context, ((AdFolderViewHolder) holder).adView, false);
        }
        final Album folder = folders.get(position);
        holder.name.setText(folder.name);
        // Shows the item count as text; the empty-string concatenation turns the int into a
        // String.
        holder.path.setText("" + folder.items.size());
        // Uses the first item as the cover, so every album needs at least one item or get(0)
        // throws.
        Glide.with(context)
                .load(folder.items.get(0).path)
                .apply(requestOptions)
                .into(holder.thumbnail);
        holder.itemView.setOnClickListener(view -> onFolderClicked(folder, view));
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_ad, parent, false);
            return new AdFolderViewHolder(view);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false);
            return new FolderViewHolder(itemView);
        }
    }

    /**
     * A query of exactly one space is ignored and leaves the list as it is. An empty query matches
     * every name, since contains("") is true, so all albums come back. Example: "cam" keeps
     * "Camera" and "MyCam" but drops "Screenshots".
     */
    public void filter(String text) {
        if (text.equals(" ")) {
            return;
        }
        folders.clear();
        String query = text.toLowerCase();
        for (Album album : allFolders) {
            if (album.name.toLowerCase().contains(query)) {
                folders.add(album);
            }
        }
        // Filtering can change any row, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    private void onFolderClicked(Album folder, View view) {
        listener.onFolderSelected(folder);
    }

    @Override
    public int getItemViewType(int position) {
        // positions 1, 6, 11, ... carry a native ad
        if ((position % 5) == 1) {
            return TYPE_AD;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public interface FolderClickListener {
        void onFolderSelected(Album folder);
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView name, path;

        public FolderViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.folder_thumbnail);
            name = view.findViewById(R.id.folder_name);
            path = view.findViewById(R.id.folder_path);
        }
    }

    /**
     * Extends FolderViewHolder so the ad row goes through the same album binding as normal rows.
     */
    static class AdFolderViewHolder extends FolderViewHolder {
        NativeAdView adView;

        AdFolderViewHolder(@NonNull View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.ad_view);
        }
    }
}
