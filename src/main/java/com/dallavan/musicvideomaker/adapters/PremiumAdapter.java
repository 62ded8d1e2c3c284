/*
 * Lists PremiumItem options by name, with pro items tinted in the accent color and marked with a
 * badge, and passes the position of each tap to an OnItemSelectedListener. The constructor scans
 * the list once to find the first item flagged as selected.
 */
package com.dallavan.musicvideomaker.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.dallavan.musicvideomaker.model.PremiumItem;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.List;

public class PremiumAdapter extends RecyclerView.Adapter<PremiumAdapter.PremiumViewHolder> {
    /**
     * Index of the first item with isSelected set; it stays 0 when no item is flagged or the list
     * is empty.
     */
    private int selectedIndex = 0;
    private final List<PremiumItem> items;
    private final OnItemSelectedListener listener;
    private final Context context;

    public PremiumAdapter(List<PremiumItem> items, OnItemSelectedListener listener, Context context) {
        this.items = items;
        this.context = context;
        // The loop stops at the first match, so if items 2 and 4 are both flagged, selectedIndex
        // is 2.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected) {
                selectedIndex = i;
                break;
            }
        }
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull PremiumViewHolder holder, int position) {
        PremiumItem item = items.get(position);
        holder.nameText.setText(item.name);
        // Both branches set a color, so a recycled row never keeps the tint from the item it
        // showed before.
        holder.nameText.setTextColor(item.isPro ? context.getResources().getColor(R.color.colorAccent) : Color.BLACK);
        // The badge is likewise shown or hidden on every bind, so recycled rows are reset.
        holder.proBadge.setVisibility(item.isPro ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
    }

    @NonNull
    @Override
    public PremiumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PremiumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_premium, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onItemClick(PremiumViewHolder holder, View v) {
        // The position is read when the tap happens.
        listener.onItemClick(holder.getAdapterPosition());
    }

    public interface OnItemSelectedListener {
        void onItemClick(int position);
    }

    public static class PremiumViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        View proBadge;
        public PremiumViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_name);
            proBadge = itemView.findViewById(R.id.view_pro);
        }
    }
}
