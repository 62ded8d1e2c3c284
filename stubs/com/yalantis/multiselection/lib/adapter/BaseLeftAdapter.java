// Stand-in for Yalantis multi-selection's BaseLeftAdapter (not served): the items to pick from,
// kept sorted by their natural order.
package com.yalantis.multiselection.lib.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import java.util.List;

public abstract class BaseLeftAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final SortedList<T> items;

    public BaseLeftAdapter(Class<T> itemClass) {
        items = new SortedList<>(itemClass, new SortedListAdapterCallback<T>(this) {
            @SuppressWarnings("unchecked")
            @Override
            public int compare(T a, T b) {
                return ((Comparable<T>) a).compareTo(b);
            }

            @Override
            public boolean areContentsTheSame(T oldItem, T newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(T a, T b) {
                return a == b;
            }
        });
    }

    public SortedList<T> getItems() {
        return items;
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    public void add(T item) {
        items.add(item);
    }

    public void addAll(List<T> list) {
        items.addAll(list);
    }

    public T remove(int position) {
        return items.removeItemAt(position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
