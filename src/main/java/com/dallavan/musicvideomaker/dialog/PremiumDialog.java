/*
 * Shows a list of PremiumItem rows in an AlertDialog that is made through the nested Builder. The
 * Builder collects the context, the items with their selection listener, a style, and an action
 * title and listener. build then hands all of these to the private constructor, which inflates the
 * layout, creates the dialog and binds a PremiumAdapter to a vertical RecyclerView. Choosing a row
 * reports its index and closes the dialog.
 */
package com.dallavan.musicvideomaker.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.adapters.PremiumAdapter;
import com.dallavan.musicvideomaker.model.PremiumItem;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.List;

public class PremiumDialog {
    private AlertDialog dialog;

    private PremiumDialog(
            Context context,
            int style,
            List<PremiumItem> items,
            PremiumAdapter.OnItemSelectedListener itemListener,
            String title,
            DialogInterface.OnClickListener actionListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_premium, null);
        dialog = new AlertDialog.Builder(context).setView(view).create();

        // The adapter's callback goes through onItemSelected, so a selection both reaches the
        // caller and closes the dialog.
        PremiumAdapter adapter = new PremiumAdapter(items, selected -> onItemSelected(itemListener, selected), context);

        RecyclerView rvItems = view.findViewById(R.id.rv_items);
        rvItems.setLayoutManager(new LinearLayoutManager(context));
        rvItems.setAdapter(adapter);
    }

    /**
     * The caller's listener runs before the dialog closes. setItems must have supplied a non-null
     * listener, or tapping a row throws.
     */
    private void onItemSelected(PremiumAdapter.OnItemSelectedListener listener, int selected) {
        listener.onItemClick(selected);
        dialog.dismiss();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    /**
     * Fields keep their defaults (null, or 0 for style) until their setters are called. Each
     * setter returns this so calls can be chained before build.
     */
    public static class Builder {
        private Context context;
        private int style;
        private List<PremiumItem> items;
        private PremiumAdapter.OnItemSelectedListener itemListener;
        private String actionTitle;
        private DialogInterface.OnClickListener actionListener;
        private Action callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setItems(List<PremiumItem> items, PremiumAdapter.OnItemSelectedListener itemListener) {
            this.items = items;
            this.itemListener = itemListener;
            return this;
        }

        public Builder setAction(String title, DialogInterface.OnClickListener listener) {
            this.actionTitle = title;
            this.actionListener = listener;
            return this;
        }

        public PremiumDialog build() {
            return new PremiumDialog(context, style, items, itemListener, actionTitle, actionListener);
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }
    }

    public interface Action {
        void perform();
    }
}
