/*
 * Builds three state views in code and stacks them centered in this frame: a progress bar, a "no
 * data" label, and an error column with a retry button. Every public show method goes through one
 * private show. For content it makes the layout gone; otherwise it makes the layout visible, shows
 * only the chosen state view and decides whether touches pass through. The white background lets
 * the visible layout hide the content drawn beneath it.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers the content with a loading, empty or error state; showContent uncovers it. The error
 * state has a retry button; the empty state lets touches through to the content.
 */
public class LoadingLayout extends FrameLayout {
    private final View mLoadingView;
    private final View mEmptyView;
    private final View mErrorView;
    private final Button mRetryButton;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        mLoadingView = new ProgressBar(context);
        mEmptyView = createText(context, "暂无数据");
        LinearLayout error = new LinearLayout(context);
        error.setOrientation(LinearLayout.VERTICAL);
        error.setGravity(Gravity.CENTER);
        error.addView(createText(context, "加载失败"));
        mRetryButton = new Button(context);
        mRetryButton.setText("重试");
        error.addView(mRetryButton);
        mErrorView = error;
        // All three use the same centered wrap-content params; once show has run, at most one of
        // them is visible, so their overlap does not matter.
        for (View view : new View[]{mLoadingView, mEmptyView, mErrorView}) {
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // Starting in the content state hides the layout and all three views until a caller asks
        // for a state.
        showContent();
    }

    private static TextView createText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xff666666);
        return textView;
    }

    private void show(View state) {
        // A null state means content, and GONE removes the whole layout from layout passes.
        setVisibility(state == null ? GONE : VISIBLE);
        // The empty state lets touches through, so a pull on the list below refreshes it.
        setClickable(state != mEmptyView);
        mLoadingView.setVisibility(state == mLoadingView ? VISIBLE : GONE);
        mEmptyView.setVisibility(state == mEmptyView ? VISIBLE : GONE);
        mErrorView.setVisibility(state == mErrorView ? VISIBLE : GONE);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showError() {
        show(mErrorView);
    }

    public void showContent() {
        show(null);
    }

    public void setRetryListener(OnClickListener listener) {
        mRetryButton.setOnClickListener(listener);
    }
}
