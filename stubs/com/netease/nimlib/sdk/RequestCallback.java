/*
 * Plain stand-in for the NetEase IM SDK (not served).
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
