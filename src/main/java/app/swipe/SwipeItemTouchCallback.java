/*
 * ItemTouchHelper callback that lets a RecyclerView's items be dragged after a long press,
 * reporting each move and the end of each gesture to an ItemMoveListener, and telling view holders
 * that implement ItemTouchViewHolder when they are picked up or released. getMovementFlags picks
 * drag directions from the layout manager and the constructor's directions value, and gives 0
 * swipe directions in every case. onChildDraw fades and slides a row itself in the swipe state,
 * and clearView puts its opacity back to full.
 */
package app.swipe;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

/**
 * 滑动监听器
 */
public class SwipeItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * These equal ItemTouchHelper's idle (0) and swipe (1) action states; the drag state (2) takes
     * the non-idle path in onSelectedChanged and the default path in onChildDraw.
     */
    public static final int ACTION_IDLE = 0;
    public static final int ACTION_SWIPE = 1;
    public static final float ALPHA_FULL = 1.0f;

    private final ItemMoveListener listener;
    private final int directions;

    public SwipeItemTouchCallback(ItemMoveListener listener, int directions) {
        this.listener = listener;
        this.directions = directions;
    }

    /**
     * 移动条目
     * @param recyclerView 列表对象
     * @param source 被拖动的条目
     * @param target 目标条目
     * @return 两个条目类型相同时返回true，表示允许移动
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types are never swapped; returning false keeps the dragged row
        // floating over the target with no move reported.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Only adapter positions are reported, e.g. dragging row 2 over row 5 gives (2, 5);
        // nothing in this class changes the adapter or its data.
        this.listener.onItemMoved(
                source.getAdapterPosition(),
                target.getAdapterPosition(),
                source
        );
        return true;
    }

    /**
     * 获取可拖动的方向，不允许滑动删除
     * @param recyclerView 列表视图
     * @param source 条目
     * @return 网格布局可向四个方向拖动，否则directions为0时上下拖动，其余左右拖动
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source) {
        // Grid layouts get all four drag directions whatever directions value was passed in.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                    0
            );
        }
        // For other layouts a directions value of 0 gives vertical drag and any other value gives
        // START and END, which follow layout direction and so swap sides in right-to-left layouts.
        return ItemTouchHelper.Callback.makeMovementFlags(
                directions == 0 ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : ItemTouchHelper.START | ItemTouchHelper.END,
                0
        );
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder fromViewHolder, int swipeDir) {
        this.listener.onItemSwiped(fromViewHolder.getAdapterPosition(), fromViewHolder);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView,
                  @NonNull RecyclerView.ViewHolder viewHolder) {
        // Alpha is set back to 1 after the default clearing because onChildDraw lowers it during a
        // swipe.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(ALPHA_FULL);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                             @NonNull RecyclerView.ViewHolder viewHolder,
                             float dX, float dY, int actionState,
                             boolean isCurrentlyActive) {
        if (actionState == ACTION_SWIPE) {
            // Opacity falls in proportion to horizontal travel: on a 400 px wide row, dX of -100
            // gives 1 - 100/400 = 0.75, reaching 0 at a full row width.
            float alpha = ALPHA_FULL - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // The translation is set here rather than by the default drawing, so the row follows
            // the finger while it fades.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Every state other than swipe keeps ItemTouchHelper's default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
                                     int actionState) {
        // Any active state, drag or swipe, tells an ItemTouchViewHolder it was picked up; on idle
        // ItemTouchHelper passes no selected holder, so onItemClear can receive null.
        if (actionState != ACTION_IDLE) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder =
                        (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        } else {
            this.listener.onItemClear(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
}
