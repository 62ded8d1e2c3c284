/*
 * Keeps a collage's overlay items in drawing order and tracks which one is selected by its index.
 * drawAll paints from first to last, so later items sit on top, and dispatchTouch searches from
 * the last item down to find the one under a touch; select picks one by index instead. Both paths
 * set selectedIndex and the items' selected flags together, and getSelectedItem and
 * onSelectedTouch read that index. Null entries are skipped by every loop.
 */
package com.dallavan.musicvideomaker.edit.photo.make.custom.text;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;

import java.util.ArrayList;

public class OverlayItemList extends ArrayList<CollageItem> {

    private int selectedIndex = -1;
    private Context context;

    /**
     * Returns null when nothing is selected (index -1) or when the stored index no longer fits the
     * list, for example after items were removed.
     */
    public CollageItem getSelectedItem() {
        if (selectedIndex >= 0 && selectedIndex < size()) {
            return get(selectedIndex);
        }
        return null;
    }

    public void recycleAll() {
        for (CollageItem item : this) {
            if (item != null) item.recycle();
        }
    }

    /**
     * An empty list, or one holding only nulls, counts as all done.
     */
    public boolean isAllDone() {
        for (CollageItem item : this) {
            if (item != null && !item.isDone()) return false;
        }
        return true;
    }

    public boolean hasAnyActive() {
        for (CollageItem item : this) {
            if (item != null && item.isActive()) return true;
        }
        return false;
    }

    /**
     * Gives the opposite of hasAnyActive, so an empty list yields true.
     */
    public boolean noneActive() {
        for (CollageItem item : this) {
            if (item != null && item.isActive()) return false;
        }
        return true;
    }

    public void drawAll(Canvas canvas) {
        for (CollageItem item : this) {
            if (item != null) item.draw(canvas);
        }
    }

    public boolean onSelectedTouch(MotionEvent event) {
        CollageItem item = getSelectedItem();
        return item != null && item.onTouch(event);
    }

    /**
     * An index outside 0 to size()-1 is ignored, and the previous selection and every item's flag
     * stay as they were.
     */
    public void select(int index) {
        if (index < 0 || index >= size()) {
            return;
        } else {
            selectedIndex = index;
        }

        for (int i = 0; i < size(); i++) {
            CollageItem item = get(i);
            if (i != index && item != null) {
                item.setSelected(false);
            }
            if (i == index && item != null) {
                item.setSelected(true);
            }
        }
    }

    // Checks the topmost item first; only the first item hit is selected, all others are deselected.
    public boolean dispatchTouch(MotionEvent event) {
        boolean handled = false;
        for (int i = size() - 1; i >= 0; i--) {
            CollageItem item = get(i);
            if (item != null && item.hitTest(event) && !handled) {
                selectedIndex = i;
                item.setSelected(true);

                // The listener call is posted to this thread's looper, so it runs after the whole
                // loop has finished setting the selection flags rather than partway through it.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (item.getListener()!=null)
                        item.getListener().onItemSelected(item, true);
                    }
                });
                handled = true;
            } else if (item != null) {
                item.setSelected(false);
            }
        }
        // With no hit, every non-null item was deselected by the else branch, so the index is
        // cleared to match.
        if (!handled) selectedIndex = -1;
        return handled;
    }

    public void deselectAll() {
        for (CollageItem item : this) {
            if (item != null) item.setSelected(false);
        }
    }


    @Override
    public boolean remove(Object o) {
        return super.remove(o);
    }
}
