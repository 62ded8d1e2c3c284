/*
 * Shows an ordered list of VideoItem2 entries that can be reordered by dragging a handle, or
 * shortened with a delete button or a swipe. Edits go directly into the songs list passed in.
 * Removals report the list to SongsChangeListener, while moves only swap entries and notify the
 * RecyclerView. A touch on a row's handle calls DragStartListener, and the ItemMoveListener
 * callbacks drive moves, swipes and clears. Removal is refused with a toast once only two entries
 * remain.
 */
package com.dallavan.musicvideomaker.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallavan.musicvideomaker.model.VideoItem2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.swipe.ItemMoveListener;
import app.swipe.ItemTouchViewHolder;

public class SortableAudioAdapter extends RecyclerView.Adapter<SortableAudioAdapter.SortAudioViewHolder>
        implements ItemMoveListener {
    /**
     * Owned by the caller and edited in place by delete, swipe and move, so the caller's list
     * reflects every change.
     */
    private final List<VideoItem2> songs;
    private final Context context;
    private final RequestOptions requestOptions;
    private final DragStartListener dragListener;
    private final SongsChangeListener listChangeListener;

    public SortableAudioAdapter(List<VideoItem2> songs, Context context,
                                DragStartListener dragListener, SongsChangeListener listChangeListener) {
        this.songs = songs;
        this.context = context;
        this.dragListener = dragListener;
        this.listChangeListener = listChangeListener;
        this.requestOptions = new RequestOptions()
                .override(700, 400)
                .centerCrop();
    }

    /**
     * The range check skips a holder whose adapter position is no longer valid. With 3 songs a
     * delete leaves 2; with 2 songs the toast shows and nothing is removed. A full rebind follows
     * so that every row's number is recomputed.
     */
    private void onDeleteClicked(SortAudioViewHolder holder, View view) {
        if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < songs.size()) {
            if (songs.size() > 2) {
                songs.remove(holder.getAdapterPosition());
                listChangeListener.onSongsChanged(songs);
                notifyDataSetChanged();
            } else {
                Toast.makeText(context, context.getString(R.string.you_need_to_have), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean onDragTouch(SortAudioViewHolder holder, View view, MotionEvent motionEvent) {
        // A drag starts on the first touch of the handle.
        // Returning false leaves the event to other handlers.
        if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
            this.dragListener.onStartDrag(holder);
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull final SortAudioViewHolder holder, int position) {
        VideoItem2 item = songs.get(position);
        holder.title.setText(item.getName());
        holder.artist.setVisibility(View.GONE);
        // Numbers are one-based with two digits, e.g. position 4 shows "05".
        holder.number.setText(String.format(Locale.US, "%02d", position + 1));
        // The listener only toggles the fallback icon. Returning false from both callbacks lets
        // Glide go on and set the result into the thumbnail.
        Glide.with(context).load(item.getPath()).apply(requestOptions).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.defaultIcon.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.defaultIcon.setVisibility(View.VISIBLE);
                return false;
            }
        }).into(holder.thumbnail);
        holder.removeButton.setOnClickListener(view -> onDeleteClicked(holder, view));
        holder.scrollIcon.setOnTouchListener((view, motionEvent) -> onDragTouch(holder, view, motionEvent));
    }

    /**
     * When the swipe is refused, the full rebind brings the swiped row back into view.
     */
    @Override
    public void onItemSwiped(int index, RecyclerView.ViewHolder viewHolder) {
        if (songs.size() > 2) {
            songs.remove(index);
            listChangeListener.onSongsChanged(songs);
            viewHolder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.background_item_sort));
            notifyItemRemoved(index);
        } else {
            Toast.makeText(context, context.getString(R.string.you_need_to_have), Toast.LENGTH_SHORT).show();
            notifyDataSetChanged();
        }
    }

    /**
     * Moves the entry by swapping neighbors one step at a time, so each entry in between shifts by
     * one. Example: from 1 to 3 swaps 1 with 2, then 2 with 3, and the item that was at 1 ends at
     * 3. The songs list is reordered, but SongsChangeListener is not called here.
     */
    @Override
    public void onItemMoved(int from, int to, RecyclerView.ViewHolder viewHolder) {
        // Only the upper bound is checked; both indices must also be non-negative for the swaps.
        if (from < songs.size() && to < songs.size()) {
            if (from < to) {
                for (int i = from; i < to; ++i) {
                    Collections.swap(songs, i, i + 1);
                }
            } else {
                for (int i = from; i > to; --i) {
                    Collections.swap(songs, i, i - 1);
                }
            }

            viewHolder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.background_item_sort));
            notifyItemMoved(from, to);
        }

    }

    @NonNull
    @Override
    public SortAudioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sort_audio, null);
        return new SortAudioViewHolder(view);
    }

    /**
     * A full rebind here renumbers every row, since a move only notifies the moved positions.
     */
    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public interface DragStartListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    public interface SongsChangeListener {
        void onSongsChanged(List<VideoItem2> songs);
    }

    /**
     * onItemSelected and onItemClear show and hide the selectedIcon overlay for the row being
     * handled.
     */
    public static class SortAudioViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        private final ImageView scrollIcon;
        private final TextView title;
        private final TextView artist;
        private final ImageView thumbnail;
        private final ImageView defaultIcon;
        private final ImageView selectedIcon;
        private final TextView number;
        private final View removeButton;

        public SortAudioViewHolder(View itemView) {
            super(itemView);
            this.scrollIcon = itemView.findViewById(R.id.iv_scroll);
            this.title = itemView.findViewById(R.id.tv_title);
            this.artist = itemView.findViewById(R.id.tv_artist);
            this.thumbnail = itemView.findViewById(R.id.iv_thumb);
            this.defaultIcon = itemView.findViewById(R.id.iv_default);
            this.selectedIcon = itemView.findViewById(R.id.iv_selected);
            this.number = itemView.findViewById(R.id.tv_number);
            this.removeButton = itemView.findViewById(R.id.iv_remove);
        }

        @Override
        public void onItemSelected() {
            this.selectedIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onItemClear() {
            this.selectedIcon.setVisibility(View.GONE);
        }
    }
}
