package cn.sylarel.xinangou.lib.base.http;

import com.orhanobut.logger.Logger;

import rx.Subscriber;

/**
 * Subscriber whose completion is ignored and whose errors are logged unless overridden.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(e, "request failed");
    }
}
