/*
 * Abstract list screen that shows a pull-to-refresh RecyclerView behind a LoadingLayout and hands
 * data fetching to subclasses. assignViews builds the views and the subclass adapter, and
 * registerListeners routes refresh, retry and load-more gestures into requestData. Results return
 * through the IListView callbacks, which fill the adapter and pick which LoadingLayout state to
 * show. Whether the adapter is empty decides whether the loading, error and empty states are shown
 * or the existing content stays visible. The listeners and callbacks use fields set in
 * assignViews, so it must run first.
 */
package cn.sylarel.xinangou.lib.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;

import java.util.List;

/**
 * <pre>
 * 说明:
 *  抽象类
 *  列表基类
 *  具有下拉刷新和加载更多
 * </pre>
 */
public abstract class BaseListFragment<E, T extends BasePresenter> extends BaseFragment<T> implements IListView {

    protected QuickRecyclerAdapter<E> mAdapter;
    protected LoadingLayout mLoadingLayout;
    protected PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    protected RecyclerView mRecyclerView;

    @Override
    protected int getLayoutResId() {
        return R.layout.common_recycler;
    }

    /**
     * 实例化View
     *
     * @param view 父容器
     */
    @Override
    protected void assignViews(View view) {
        // The layout must tag the refresh view "recycler"; if the tag is missing, findViewWithTag
        // returns null and the next line throws.
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewWithTag("recycler");
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshView();
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.layout_loading);

        // createAdapter must not return null, because every show method calls mAdapter.isEmpty().
        mAdapter = createAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

    }

    protected abstract QuickRecyclerAdapter<E> createAdapter();

    /**
     * Called with true on pull-to-refresh and retry, and with false on load-more.
     */
    protected abstract void requestData(boolean pullToRefresh);

    @Override
    protected void registerListeners() {
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This shows the loading state only when the list is empty, so refreshing a filled
                // list keeps its rows visible.
                showLoadingView();
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                requestData(true);
            }
        });
    }

    @Override
    public void showLoadingView() {
        if (mAdapter.isEmpty()) {
            mLoadingLayout.showLoading();
        }
    }

    @Override
    public void showErrorView() {
        // If rows are already loaded, they stay on screen instead of being covered by the error
        // page.
        mPullToRefreshRecyclerView.setRefreshing(false);
        if (mAdapter.isEmpty()) {
            mLoadingLayout.showError();
        } else {
            mLoadingLayout.showContent();
        }
    }

    @Override
    public void showEmptyView() {
        if (mAdapter.isEmpty()) {
            mLoadingLayout.showEmpty();
        } else {
            mLoadingLayout.showContent();
        }

    }

    @Override
    public void onRefreshComplete() {
        mPullToRefreshRecyclerView.setRefreshing(false);
        // After a refresh, an empty adapter shows the empty page; otherwise the content is shown.
        showEmptyView();
    }

    @Override
    public void setHasMoreItems(boolean hasMoreItems) {
        mPullToRefreshRecyclerView.setHasMoreItems(hasMoreItems);
    }


    /**
     * 替换当前列表数据
     */
    @Override
    public void replaceData(List data) {
        // Used for refresh results; the raw List is passed unchecked to the adapter of E.
        mAdapter.replaceAll(data);
    }

    /**
     * 在列表尾部添加更多数据
     */
    @Override
    public void addData(List data) {
        // Used for load-more results; items are appended after the existing rows.
        mAdapter.addAll(data);
    }
}
