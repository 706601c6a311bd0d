/*
 * Adds load-more to the pull-to-refresh base: a scroll listener fires onLoadMore once scrolling
 * settles near the end, and mIsLoading stops it from firing again. isRefreshing reports either the
 * swipe spinner or a pending load, and setRefreshing sets or clears both. Callers therefore end a
 * load-more by calling setRefreshing(false).
 */
package cn.sylarel.xinangou.lib.base.widgets.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Pull-to-refresh RecyclerView that asks for more when scrolling stops with the last or the one
 * before the last item in view, as PullToRefreshAbsListView does.
 */
public class PullToRefreshRecyclerView extends PullRefreshLayoutBase<RecyclerView> {
    private boolean mIsLoading = false;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // All five must hold: scrolling has stopped, a listener exists, the end is in
                // view, nothing is loading, and more items remain.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mListener != null
                        && isLastItemVisible(view) && !isRefreshing() && isHasMoreItems()) {
                    mIsLoading = true;
                    mListener.onLoadMore();
                }
            }
        });
        return recyclerView;
    }

    private static boolean isLastItemVisible(RecyclerView view) {
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        // With 20 items the end counts as visible once position 18 or 19 shows; an empty list, or
        // a layout manager that is not a LinearLayoutManager, never triggers.
        int total = manager == null ? 0 : manager.getItemCount();
        return total > 0 && manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= total - 2;
    }

    @Override
    public boolean isRefreshing() {
        return super.isRefreshing() || mIsLoading;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        mIsLoading = refreshing;
    }
}
