/*
 * Provides a list screen with a toolbar, a pull-to-refresh RecyclerView and a loading layout, and
 * a subclass supplies the adapter and requestData. A pull-down or a retry tap calls
 * requestData(true), and loading more calls requestData(false). Results come back through the
 * IListView methods, which replace or append adapter data and end the refresh. The loading, error
 * and empty states of the loading layout appear only while the adapter is empty, so items already
 * shown stay visible when a later request fails or returns nothing.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.IListView;
import cn.sylarel.xinangou.lib.base.R;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 通用标题列表页面基类，只需要实现createAdapter()、requestData(boolean isRefresh)
 **/
public abstract class BaseListActivity<E, T extends BasePresenter> extends BaseActivity<T> implements IListView {
    protected MaterialToolBar toolBar;
    protected PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    protected RecyclerView mRecyclerView;
    protected LoadingLayout mLoadingLayout;

    protected QuickRecyclerAdapter<E> mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_activity;
    }

    @Override
    protected void assignViews() {
        toolBar = findViewById(R.id.tool_bar);
        mPullToRefreshRecyclerView = findViewById(R.id.rv_list);
        // The RecyclerView sits inside the pull-to-refresh wrapper, so the layout manager and the
        // adapter are set on it and not on the wrapper.
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshView();
        mLoadingLayout = findViewById(R.id.layout_loading);

        // createAdapter is called from here, so it must not rely on subclass state that is set up
        // later.
        mAdapter = createAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListeners() {
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
        mPullToRefreshRecyclerView.setRefreshing(false);
        // If items are already listed, an error returns to the content state and does not hide
        // them behind the error view.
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
        // The pull state ends first, then showEmptyView picks empty or content from the current
        // adapter data, so replaceData or addData must run before this call.
        mPullToRefreshRecyclerView.setRefreshing(false);
        showEmptyView();
    }

    @Override
    public void setHasMoreItems(boolean hasMoreItems) {
        mPullToRefreshRecyclerView.setHasMoreItems(hasMoreItems);
    }

    @Override
    public void replaceData(List datas) {
        mAdapter.replaceAll(datas);
    }

    @Override
    public void addData(List datas) {
        mAdapter.addAll(datas);
    }

    protected abstract QuickRecyclerAdapter<E> createAdapter();

    protected abstract void requestData(boolean isRefresh);
}
