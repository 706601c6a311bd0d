/*
 * Lets a RecyclerView reorder items by drag only. Each move, selection change and drag end is
 * forwarded to the adapter interface declared in ChooseImageLayout.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private ChooseImageLayout.ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ChooseImageLayout.ItemTouchHelperAdapter itemTouchHelperAdapter) {
        mAdapter = itemTouchHelperAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags, swipeFlags;
        // Grids can drag in all four directions, and other layouts only up and down. Swiping is
        // off in both cases.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP
                    | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT
                    | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        }else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = 0;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press drag off, a drag starts only when startDrag is called on the
        // ItemTouchHelper.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder targetviewHolder) {
        // Returning true tells ItemTouchHelper that the item has moved, so onItemMove is relied on
        // to reorder the adapter's data between the two positions.
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), targetviewHolder.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        mAdapter.clearView(recyclerView, viewHolder);
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When a drag ends, this runs with a null viewHolder and ACTION_STATE_IDLE, so the adapter
        // must accept null.
        mAdapter.onSelectedChanged(viewHolder, actionState);
        super.onSelectedChanged(viewHolder, actionState);
    }
}
