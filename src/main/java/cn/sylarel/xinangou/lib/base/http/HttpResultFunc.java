package cn.sylarel.xinangou.lib.base.http;

import cn.sylarel.xinangou.lib.base.model.response.HttpResult;

import rx.Observable;
import rx.functions.Func1;

/**
 * For flatMap: a successful result gives its data, any other an error with the server's message.
 */
public class HttpResultFunc<T> implements Func1<HttpResult<T>, Observable<T>> {

    @Override
    public Observable<T> call(HttpResult<T> result) {
        if (result != null && result.isSuccess()) {
            return Observable.just(result.getData());
        }
        String message = result == null ? "empty result" : result.getCode() + ": " + result.getMsg();
        return Observable.error(new IllegalStateException(message));
    }
}
