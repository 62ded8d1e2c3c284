/*
 * Holds the views of one video or audio file row and fills them from a VideoItem2 through the
 * static bindItem, which an owning adapter calls on bind. The type argument picks both the
 * fallback icon and what Glide loads: the file path for TYPE_VIDEO, and the item's thumbnail
 * otherwise.
 */
package com.dallavan.musicvideomaker.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.model.VideoItem2;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.videochallenge.videophotogrid.piccollage.R;

public class FileViewHolder extends RecyclerView.ViewHolder {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 2;
    TextView nameText;
    ImageView avatar;
    TextView dateText;
    TextView sizeText;

    public FileViewHolder(View view, boolean showDelete) {
        super(view);
        this.nameText = view.findViewById(R.id.name);
        this.avatar = view.findViewById(R.id.avatar);
        this.sizeText = view.findViewById(R.id.size);
        this.dateText = view.findViewById(R.id.dateCreate);
        // The remove button is only made visible on request; otherwise it keeps the visibility set
        // in the layout.
        if (showDelete) {
            view.findViewById(R.id.btn_remove).setVisibility(View.VISIBLE);
        }
    }

    public static void bindItem(Context context, FileViewHolder holder, VideoItem2 video, int type) {
        holder.nameText.setText(video.getName());
        // One line joins the readable size, the path and the added date, separated by two spaces
        // each.
        holder.sizeText.setText(MediaUtils.formatFileSize(video.getSize(), true) +
                "  " + video.getPath() + "  " + MediaUtils.formatDate("yyyy/MM/dd HH:mm:ss", video.getDateAdded()));
        // Placeholder and error share one icon chosen by type; any type other than TYPE_VIDEO gets
        // the audio icon.
        RequestOptions options = new RequestOptions()
                .override(300, 300)
                .centerCrop()
                .placeholder(type == TYPE_VIDEO ? R.drawable.ic_vd_default : R.drawable.ic_audio_default)
                .error(type == TYPE_VIDEO ? R.drawable.ic_vd_default : R.drawable.ic_audio_default);

        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(type == TYPE_VIDEO ? video.getPath() : video.getThumbnail())
                .into(holder.avatar);
    }
}
