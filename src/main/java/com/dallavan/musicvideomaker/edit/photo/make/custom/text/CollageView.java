package com.dallavan.musicvideomaker.edit.photo.make.custom.text;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Layer over the photo holding the sticker and text items in draw order. A touch on an item
 * selects it (its listener hears of it) and goes on to it as a move; one on the selected item's
 * handles goes to those handles; a touch on empty space deselects.
 */
public class CollageView extends View {
    private final OverlayItemList items = new OverlayItemList();

    public CollageView(Context context) {
        super(context);
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the item on top, placed for a view of the given height, and selects it. */
    public void addItem(CollageItem item, int height) {
        // The item is added before being selected, so the last index is the new item.
        items.add(item);
        item.centerInView(height);
        items.select(items.size() - 1);
        invalidate();
    }

    public void removeItem(CollageItem item) {
        items.remove(item);
        invalidate();
    }

    public List<CollageItem> getListItem() {
        return items;
    }

    public CollageItem getCurrentItem() {
        return items.getSelectedItem();
    }

    public void clearSelection() {
        items.deselectAll();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        items.drawAll(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CollageItem current = items.getSelectedItem();
        // A press on the selected item's handles skips reselection and goes to that item. Every
        // other press goes through dispatchTouch to pick an item.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !(current != null && current.hitHandle(event))) {
            // The selection is read before dispatchTouch, which may change it.
            boolean wasSelected = current != null && current.selected;
            if (!items.dispatchTouch(event)) {
                // Returning false on empty space means this view gets no further events of that
                // gesture.
                if (wasSelected && current.getListener() != null) current.getListener().onItemDeselected(current);
                invalidate();
                return false;
            }
            // The press that selects an item reaches it with handlesShown false, so it only starts
            // a move.
            return items.getSelectedItem().onTouch(event, false);
        }
        // MOVE, UP and the rest of a gesture go to the selected item.
        return items.onSelectedTouch(event);
    }
}
