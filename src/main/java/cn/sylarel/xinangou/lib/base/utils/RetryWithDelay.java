/*
 * Gives retryWhen a stream that turns each upstream error into a delay timer while retries remain.
 * The timer's emission resubscribes the source, and the first error past the limit is passed on
 * instead.
 */
package cn.sylarel.xinangou.lib.base.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * For retryWhen: resubscribes up to maxRetries times, delayMillis apart, then passes the error on.
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private final int mMaxRetries;
    private final int mDelayMillis;
    private int mRetryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        mMaxRetries = maxRetries;
        mDelayMillis = delayMillis;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // The count lives on the instance and is never reset, so with maxRetries 2 the
                // third error fails; an instance reused across chains shares the count.
                if (++mRetryCount <= mMaxRetries) {
                    return Observable.timer(mDelayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
