/*
 * Adds load-more on top of pull-to-refresh for AbsListView. onScroll records whether the end of
 * the list is in view. When scrolling stops there, with no refresh or load running and more items
 * available, onLoadMore fires, and mIsLoading blocks repeats until setRefreshing is called.
 */
package cn.sylarel.xinangou.lib.base.widgets.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

public abstract class PullToRefreshAbsListView <T extends AbsListView> extends PullRefreshLayoutBase<T> implements AbsListView.OnScrollListener {
    public PullToRefreshAbsListView(Context context) {
        super(context);
        getRefreshView().setOnScrollListener(this);
    }

    public PullToRefreshAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshView().setOnScrollListener(this);
    }

    private boolean mLastItemVisible = false;
    private boolean mIsLoading = false;

    @Override public boolean isRefreshing() {
        return super.isRefreshing() || mIsLoading;
    }

    /**
     * Passing false also clears mIsLoading, which is how a finished load-more re-enables the
     * trigger.
     */
    @Override public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        mIsLoading = refreshing;
    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mListener != null) {
            if (mLastItemVisible && !isRefreshing() && isHasMoreItems()) {
                mIsLoading = true;
                mListener.onLoadMore();
            }
        }
    }

    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mListener != null) {
            // The second-to-last item already counts as the end. For example, first 10, visible 5
            // and total 16 gives 15 >= 15, which is true.
            mLastItemVisible = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount -1 );
        }
    }
}
