/*
 * Lists every value from Theme.values() with its name and thumbnail, and marks the row whose
 * position equals ThemeManager's stored theme index. A tap on a theme other than the selected one
 * calls the activity's prepareThemeChange, then the listener, then stores the new index in
 * ThemeManager and rebinds all rows so the highlight moves. The list order equals the order of
 * Theme.values(), so ThemeManager's index and these positions point at the same theme.
 */
package com.dallavan.musicvideomaker.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.dallavan.musicvideomaker.activity.PreviewActivity;
import com.dallavan.musicvideomaker.themes.Theme;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.ArrayList;
import java.util.Arrays;

import data.ThemeManager;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    private final PreviewActivity activity;
    private final ArrayList<Theme> themes;
    private final LayoutInflater inflater;
    private final OnThemeSelectedListener listener;

    public interface OnThemeSelectedListener {
        void onThemeSelected(PreviewActivity activity, int position, ArrayList<Theme> themes);
    }

    public ThemeAdapter(PreviewActivity activity, OnThemeSelectedListener listener) {
        this.activity = activity;
        // Copies the values into a mutable list; positions follow the order of Theme.values().
        this.themes = new ArrayList<>(Arrays.asList(Theme.values()));
        this.inflater = LayoutInflater.from(activity);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ThemeAdapter.ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeViewHolder(inflater.inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeAdapter.ThemeViewHolder holder, int position) {
        Theme theme = themes.get(position);
        holder.nameText.setText(theme.getName());

        com.bumptech.glide.Glide.with(activity).load(theme.getThumbnail()).into(holder.thumbnail);

        // bg_border_select marks the current index and bg_border_selected every other row; both
        // branches set an image so recycled rows are reset.
        if(ThemeManager.getInstance().getThemeIndex() == position) {
            holder.selectIcon.setImageResource(R.drawable.bg_border_select);
        }else {
            holder.selectIcon.setImageResource(R.drawable.bg_border_selected);
        }

        // Captures the bound position; the theme list never changes after construction, so the
        // bound position still picks the same theme.
        holder.clickableView.setOnClickListener(v -> onThemeClick(holder, position, v));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    private void onThemeClick(ThemeViewHolder holder, int position, View v) {
        // A holder in removal or awaiting layout has no position, and its tap is ignored.
        if(holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // A tap on the theme that is already selected does nothing; the check compares by
        // reference with ThemeManager's selected theme.
        if(themes.get(position) == ThemeManager.getInstance().getSelectedTheme()) {
            return;
        }
        // With no listener, a tap changes nothing, not even the stored index.
        if(listener != null) {
            // prepareThemeChange runs before the listener, and the index is stored after it, so
            // inside onThemeSelected getThemeIndex still returns the old index.
            activity.prepareThemeChange();
            listener.onThemeSelected(activity,holder.getAdapterPosition(), themes);
            ThemeManager.getInstance().setThemeIndex(holder.getAdapterPosition());
            // Rebinds every row because both the old and the new highlighted rows change.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, so changes made by the caller show in this adapter.
     */
    public ArrayList<Theme> getThemes() {
        return themes;
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectIcon;
        View clickableView;
        TextView nameText;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivThumb);
            selectIcon = itemView.findViewById(R.id.iv_select);
            clickableView = itemView.findViewById(R.id.clickableView);
            nameText  = itemView.findViewById(R.id.tv_theme_name);
        }
    }
}
