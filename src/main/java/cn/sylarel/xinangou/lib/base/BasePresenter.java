/*
 * Holds the attached view and a CompositeSubscription of Rx work. attachView sets the view, and
 * detachView cancels everything added through addSubscribe and then clears the view.
 */
package cn.sylarel.xinangou.lib.base;

import cn.sylarel.xinangou.lib.base.http.ApiService;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * <pre>
 * 说明:
 *  基类Presenter
 *  轻易不要自己修改此类
 * </pre>
 */
public class BasePresenter<T extends IView> implements IPresenter<T> {

    protected T mView;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    protected void unSubscribe() {
        // When nothing was added, the composite is left as it is.
        if (mSubscriptions != null && mSubscriptions.hasSubscriptions()) {
            mSubscriptions.unsubscribe();
        }
    }

    protected ApiService getApiService() {
        return HttpClientManager.getInstance().getApiService();
    }

    protected void addSubscribe(Subscription s) {
        mSubscriptions.add(s);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
        // An unsubscribed composite would cancel each new subscription straight away, so a fresh
        // one is needed before the view is attached again.
        if (mSubscriptions.isUnsubscribed()) {
            mSubscriptions = new CompositeSubscription();
        }
    }

    @Override
    public void detachView() {
        unSubscribe();
        mView = null;
    }
}
