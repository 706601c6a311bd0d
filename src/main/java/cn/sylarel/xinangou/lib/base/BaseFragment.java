/*
 * The fragment version of BaseActivity. In onCreate the presenter is created and attached. In
 * onCreateView the layout is inflated and assignViews and registerListeners run, and this can
 * happen more than once for the same fragment instance. onDestroy dismisses the dialog and
 * detaches the presenter. The progress dialog is built on the host activity through
 * BaseActivity.showProgress.
 */
package cn.sylarel.xinangou.lib.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: the layout of getLayoutResId(), then assignViews(view) and registerListeners();
 * the presenter from createPresenter() is attached on create and detached on destroy.
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements IView {

    protected T mPresenter;
    private ProgressDialog mProgressDialog;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        assignViews(view);
        registerListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutResId();

    protected abstract void assignViews(View view);

    protected abstract void registerListeners();

    /**
     * Null means no presenter, and onCreate and onDestroy then skip attach and detach.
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
        // getActivity() supplies the dialog's context, so this only works while the fragment is
        // attached to an activity.
        mProgressDialog = BaseActivity.showProgress(getActivity(), mProgressDialog, title, message, cancelable);
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
