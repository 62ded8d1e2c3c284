/*
 * Callbacks through which SwipeItemTouchCallback reports a swiped item, a dragged item's new
 * adapter position, and the return to idle.
 */
package app.swipe;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 在滑动过程中，进行一些操作
 */
public interface ItemMoveListener {
    public void onItemSwiped(int position, RecyclerView.ViewHolder fromViewHolder);
    public void onItemMoved(int positionFrom, int positionTo, RecyclerView.ViewHolder fromViewHolder);
    public void onItemClear(RecyclerView.ViewHolder fromViewHolder);
}
