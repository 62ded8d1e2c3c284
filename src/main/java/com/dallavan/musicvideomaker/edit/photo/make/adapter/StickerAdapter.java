/*
 * Shows a fixed bar of eight sticker-transform buttons. A button's index in stickerIcons decides
 * both the icon drawn and the StickerActionListener method that a tap calls. The icon array and
 * the switch in onStickerClick must therefore stay in the same order. The listener is optional and
 * is attached through the chaining setter.
 */
package com.dallavan.musicvideomaker.edit.photo.make.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.videochallenge.videophotogrid.piccollage.R;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    private final Context context;
    private StickerActionListener listener;

    /**
     * Index to action: 0 rotate right, 1 rotate left, 2 up, 3 down, 4 left, 5 right, 6 zoom in, 7
     * zoom out. getItemCount follows this array, so an icon added without a matching case shows a
     * button that does nothing.
     */
    private final int[] stickerIcons = {
            R.drawable.ic_sticker_rotate_right, R.drawable.ic_sticker_rotate_left, R.drawable.ic_sticker_up,
            R.drawable.ic_sticker_down, R.drawable.ic_sticker_left, R.drawable.ic_sticker_right,
            R.drawable.ic_sticker_zoom_in, R.drawable.ic_sticker_zoom_out
    };

    public StickerAdapter(Context context) {
        this.context = context;
    }

    public StickerAdapter setListener(StickerActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        holder.iconView.setImageResource(stickerIcons[position]);

        // The list never changes, so the position captured at bind time stays correct for the
        // click.
        holder.buttonView.setOnClickListener(v -> onStickerClick(position, v));
    }

    private void onStickerClick(int position, View v) {
        // Each case checks the listener on its own, so taps before setListener are ignored. A
        // position outside 0 to 7 matches no case.
        switch (position) {
            case 0:
                if (listener != null) {
                    listener.onRotateRight();
                }
                break;

            case 1:
                if (listener != null) {
                    listener.onRotateLeft();
                }
                break;

            case 2:
                if (listener != null) {
                    listener.onMoveUp();
                }
                break;

            case 3:
                if (listener != null) {
                    listener.onMoveDown();
                }
                break;

            case 4:
                if (listener != null) {
                    listener.onMoveLeft();
                }
                break;

            case 5:
                if (listener != null) {
                    listener.onMoveRight();
                }
                break;

            case 6:
                if (listener != null) {
                    listener.onZoomIn();
                }
                break;

            case 7:
                if (listener != null) {
                    listener.onZoomOut();
                }
                break;
        }
    }

    /**
     * Receives the transform chosen in the bar. onSeekChanged is not called by this adapter.
     */
    public interface StickerActionListener {
        void onRotateRight();

        void onRotateLeft();

        void onMoveUp();

        void onMoveDown();

        void onMoveLeft();

        void onMoveRight();

        void onZoomIn();

        void onZoomOut();

        void onSeekChanged(int changeData);
    }

    @Override
    @NonNull
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.editer_sticker_item, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return stickerIcons.length;
    }

    /**
     * The click is attached to the button container rather than the icon, so the whole cell is
     * tappable.
     */
    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final LinearLayoutCompat buttonView;

        public StickerViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.editer_sticker);
            buttonView = view.findViewById(R.id.btn_editer_icon);
        }
    }
}
