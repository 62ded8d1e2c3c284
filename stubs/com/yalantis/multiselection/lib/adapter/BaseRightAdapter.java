// Stand-in for Yalantis multi-selection's BaseRightAdapter (not served): the picked items, in the
// order they were picked.
package com.yalantis.multiselection.lib.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRightAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<T> items = new ArrayList<>();

    public List<T> getItems() {
        return items;
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    /** Adds at the top when first is set, else at the end. */
    public void add(T item, boolean first) {
        int position = first ? 0 : items.size();
        items.add(position, item);
        notifyItemInserted(position);
    }

    public T remove(int position) {
        T item = items.remove(position);
        notifyItemRemoved(position);
        return item;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
