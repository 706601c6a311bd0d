/*
 * Wraps a view made by a subclass in a SwipeRefreshLayout and adds its own listener type with a
 * load-more callback. The constructor creates the view, fills the layout with it and relays the
 * swipe gesture to mListener.onRefresh. The hasMoreItems flag is true until a caller clears it,
 * and subclasses check it before asking for more.
 */
package cn.sylarel.xinangou.lib.base.widgets.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pull-to-refresh around the view that createRefreshView makes. Subclasses call mListener's
 * onLoadMore when the end of their list is reached while more items remain.
 */
public abstract class PullRefreshLayoutBase<T extends View> extends SwipeRefreshLayout {
    protected OnRefreshListener mListener;
    private final T mRefreshView;
    private boolean mHasMoreItems = true;

    public PullRefreshLayoutBase(Context context) {
        this(context, null);
    }

    public PullRefreshLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs inside the base constructor, so a subclass's createRefreshView executes before
        // that subclass's own field initializers.
        mRefreshView = createRefreshView(context, attrs);
        addView(mRefreshView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
    }

    protected abstract T createRefreshView(Context context, AttributeSet attrs);

    public T getRefreshView() {
        return mRefreshView;
    }

    /**
     * This overload takes the class's own listener type and only stores it; the relay set in the
     * constructor reads it at refresh time, so it can be set later.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        mHasMoreItems = hasMoreItems;
    }

    public boolean isHasMoreItems() {
        return mHasMoreItems;
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
