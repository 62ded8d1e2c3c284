/*
 * Lists fonts as text views built in code, each showing its name drawn in the typeface loaded from
 * the matching asset path. Names and paths are parallel lists matched by index. The item count
 * comes from names, so paths must hold at least as many entries. A tap hands the asset path, not
 * the name, to the optional listener.
 */
package com.dallavan.musicvideomaker.edit.photo.make.adapter.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.input.InputListener;

/**
 * A row of font names, each shown in its own font (an asset path); a tap hands the path to the
 * listener.
 */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<String> names;
    private final List<String> paths;
    private InputListener listener;

    public FontAdapter(Context context, List<String> names, List<String> paths) {
        this.context = context;
        this.names = names;
        this.paths = paths;
    }

    public FontAdapter setListener(InputListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        name.setTextColor(Color.WHITE);
        // These padding values are raw pixels, not dp.
        name.setPadding(24, 16, 24, 16);
        return new RecyclerView.ViewHolder(name) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView name = (TextView) holder.itemView;
        name.setText(names.get(position));
        // A new Typeface is loaded from the assets each time a row is bound.
        name.setTypeface(Typeface.createFromAsset(context.getAssets(), paths.get(position)));
        name.setOnClickListener(v -> {
            // The listener is checked at tap time, so taps before setListener do nothing.
            if (listener != null) listener.onFontSelected(paths.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
