/*
 * Gives each screen a fixed setup order and its own progress dialog. onCreate sets the layout,
 * then creates and attaches the presenter, and only then calls assignViews and registerListeners,
 * so listeners can use both views and mPresenter. onDestroy dismisses the dialog and detaches the
 * presenter before the platform teardown. Every showProgressDialog overload ends in the
 * four-argument form, which swaps in a new dialog through showProgress.
 */
package cn.sylarel.xinangou.lib.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base screen: the layout of getLayoutResId(), then assignViews() and registerListeners(); the
 * presenter from createPresenter() is attached on create and detached on destroy.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements IView {

    protected Context mContext;
    protected T mPresenter;
    private ProgressDialog mProgressDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout goes in first so that view lookups in assignViews find their views.
        setContentView(getLayoutResId());
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        assignViews();
        registerListeners();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutResId();

    protected abstract void assignViews();

    protected abstract void registerListeners();

    /**
     * This default suits screens without a presenter; the null checks in onCreate and onDestroy
     * then skip attach and detach.
     */
    protected T createPresenter() {
        return null;
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(null, "加载中...", true);
    }

    @Override
    public void showProgressDialog(String message) {
        showProgressDialog(null, message, true);
    }

    @Override
    public void showProgressDialog(String message, boolean cancelable) {
        showProgressDialog(null, message, cancelable);
    }

    @Override
    public void showProgressDialog(String title, String message, boolean cancelable) {
        // The field keeps only the latest dialog, so dismissProgressDialog and onDestroy close
        // that one; the one before it is dismissed inside showProgress.
        mProgressDialog = showProgress(this, mProgressDialog, title, message, cancelable);
    }

    @Override
    public void dismissProgressDialog() {
        // The isShowing check makes a repeated call, or a call before any dialog exists, do
        // nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Dismisses dialog and shows a new one with the given texts, since a dialog lays out its
     * title only when first shown; shared with BaseFragment.
     */
    static ProgressDialog showProgress(Context context, ProgressDialog dialog, String title, String message,
                                       boolean cancelable) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
