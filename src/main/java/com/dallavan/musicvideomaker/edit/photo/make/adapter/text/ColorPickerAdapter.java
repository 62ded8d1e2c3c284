/*
 * Shows each colour of the given array as a square coloured view built in code, with no layout
 * file. Taps go to an optional InputListener. setListener returns the adapter, so the adapter can
 * be created, given a listener and attached in one expression.
 */
package com.dallavan.musicvideomaker.edit.photo.make.adapter.text;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.edit.photo.make.utils.ScreenUtils;

import app.input.InputListener;

/**
 * A row of colour swatches; a tap hands the colour to the listener.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final int[] colors;
    /**
     * May stay null; taps are then ignored.
     */
    private InputListener listener;

    public ColorPickerAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    public ColorPickerAdapter setListener(InputListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View swatch = new View(context);
        // The square's side comes from ScreenUtils.dpToPx for 32 dp.
        int size = ScreenUtils.dpToPx(context, 32);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // Each margin is an eighth of the side, for example 12 px for a 96 px square.
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        swatch.setLayoutParams(params);
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setBackgroundColor(colors[position]);
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still receives the tap.
            if (listener != null) listener.onColorSelected(colors[position]);
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
