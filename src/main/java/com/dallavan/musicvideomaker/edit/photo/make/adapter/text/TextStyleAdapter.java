/*
 * Shows each texture asset path as a 48 dp square image, loaded through GpuImageUtils when the row
 * is bound. A tap hands that same path to the optional TextStyleAdapterListener.
 * TextPagerAdapter's StylePage fills this list from the texture asset folder.
 */
package com.dallavan.musicvideomaker.edit.photo.make.adapter.text;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.edit.photo.make.utils.ScreenUtils;
import com.soltara.filter.gpu.util.GpuImageUtils;

import java.util.List;

/**
 * A row of texture swatches (asset paths) for filling text; a tap hands the path to the listener.
 */
public class TextStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<String> textures;
    private TextStyleAdapterListener listener;

    public TextStyleAdapter(Context context, List<String> textures) {
        this.context = context;
        this.textures = textures;
    }

    public TextStyleAdapter setListener(TextStyleAdapterListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView swatch = new ImageView(context);
        // The square's side comes from ScreenUtils.dpToPx for 48 dp.
        int size = ScreenUtils.dpToPx(context, 48);
        swatch.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // Scales the texture to cover the square and crops whatever overflows.
        swatch.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The path is captured once, so the tap hands back exactly the texture shown in that row.
        String texture = textures.get(position);
        ((ImageView) holder.itemView).setImageBitmap(GpuImageUtils.loadBitmap(context, texture));
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at tap time and may be null.
            if (listener != null) listener.setTextTexture(texture);
        });
    }

    @Override
    public int getItemCount() {
        return textures.size();
    }

    /**
     * Receives the asset path of the chosen texture.
     */
    public interface TextStyleAdapterListener {
        void setTextTexture(String assetTexture);
    }
}
