/*
 * Exercises the HTTP layer against the local test server. It covers parameter signing, a real call
 * through the API service and HttpResultFunc, and server errors reaching the caller as exceptions.
 * It also covers retry counting, cookie persistence with hand-off to the web view, and the
 * no-network path. Before each test the module is set up in debug mode and token-1001 is saved, so
 * every composed request carries that token as mat.
 */
package cn.sylarel.xinangou.lib.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.sylarel.android.utils.MD5Utils;
import cn.sylarel.xinangou.lib.base.TestSupport;
import cn.sylarel.xinangou.lib.base.http.cookie.ClearableCookieJar;
import cn.sylarel.xinangou.lib.base.http.exception.NoNetworkException;
import cn.sylarel.xinangou.lib.base.manager.impl.AccountServiceImpl;
import cn.sylarel.xinangou.lib.base.model.request.BaseRequest;
import cn.sylarel.xinangou.lib.base.model.response.NimResponse;
import cn.sylarel.xinangou.lib.base.utils.CookieUtils;
import cn.sylarel.xinangou.lib.base.utils.RetryWithDelay;

import com.tencent.smtt.sdk.CookieManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.functions.Action0;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUpModule();
        new AccountServiceImpl().saveToken("token-1001");
    }

    /**
     * Rebuilds the expected signature on its own: the MD5 of the fields joined in this fixed
     * order, with lng and lat always empty, so any change to the order or the set of fields breaks
     * the comparisons.
     */
    private static String signOf(Object api, Object v, Object ttid, Object data, Object mat, Object ts, Object did) {
        return MD5Utils.md5("api=" + api + "&v=" + v + "&ttid=" + ttid + "&data=" + data + "&mat=" + mat
                + "&ts=" + ts + "&did=" + did + "&lng=&lat=");
    }

    /**
     * toBlocking().single() turns the call into a plain return, so server errors surface here as
     * thrown RuntimeExceptions.
     */
    private static NimResponse imInfo(Map<String, Object> params) {
        return HttpClientManager.getInstance().getApiService().getUserIMInfo(params)
                .flatMap(new HttpResultFunc<NimResponse>()).toBlocking().single();
    }

    @Test
    public void composeParamsSignsEveryField() {
        Map<String, Object> data = new HashMap<>();
        data.put("posId", 1002);

        // The data map is serialized to compact JSON, so a map holding posId 1002 must become
        // {"posId":1002} both in the data field and inside the signed string.
        Map<String, Object> params = ParamsManager.composeParams("mtop.adv.queryAdvList", data);
        assertEquals("1.0", params.get("v"));
        assertEquals("2.0.0_mcstown@android", params.get("ttid"));
        assertEquals(ParamsManager.getTTID(), params.get("ttid"));
        assertEquals("{\"posId\":1002}", params.get("data"));
        assertEquals("token-1001", params.get("mat"));
        assertEquals(ParamsManager.getIMEI(), params.get("did"));
        assertEquals("", params.get("lng"));
        assertEquals("", params.get("lat"));
        assertEquals(signOf("mtop.adv.queryAdvList", "1.0", params.get("ttid"), params.get("data"), "token-1001",
                params.get("ts"), params.get("did")), params.get("sign"));
        // The three-argument form overrides only v, here 2.0 instead of the default 1.0.
        assertEquals("2.0", ParamsManager.composeParams("mtop.adv.queryAdvList", data, "2.0").get("v"));

        // composeParams2 builds the same fields into a BaseRequest, and its sign is checked with
        // the same recipe.
        BaseRequest request = ParamsManager.composeParams2("mtop.adv.queryAdvList", data);
        assertEquals(signOf("mtop.adv.queryAdvList", "1.0", request.getTtid(), "{\"posId\":1002}", "token-1001",
                request.getTs(), request.getDid()), request.getSign());
    }

    @Test
    public void callReachesServerAndErrorsEndInOnError() {
        // With the valid token, the server answers with the user's IM account, im1001.
        assertEquals("im1001", imInfo(ParamsManager.composeParams("mtop.im.getUserIMInfo", new HashMap<String, Object>())).getAccid());

        final Map<String, Object> badSign = ParamsManager.composeParams("mtop.im.getUserIMInfo", new HashMap<String, Object>());
        // A wrong sign must come back as an error whose message names the bad sign, not as data.
        badSign.put("sign", "0");
        assertTrue(assertThrows(RuntimeException.class, () -> imInfo(badSign)).getMessage().contains("bad sign"));

        // Saving a token the server does not know changes mat for the next composed request, which
        // the server rejects as an invalid token.
        new AccountServiceImpl().saveToken("token-unknown");
        final Map<String, Object> unknown = ParamsManager.composeParams("mtop.im.getUserIMInfo", new HashMap<String, Object>());
        assertTrue(assertThrows(RuntimeException.class, () -> imInfo(unknown)).getMessage().contains("invalid token"));
    }

    @Test
    public void retryWithDelayResubscribesThenFails() {
        final AtomicInteger subscriptions = new AtomicInteger();
        Observable<Object> failing = Observable.error(new IllegalStateException("down")).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                subscriptions.incrementAndGet();
            }
        });
        RuntimeException error = assertThrows(RuntimeException.class,
                () -> failing.retryWhen(new RetryWithDelay(2, 10)).toBlocking().single());
        assertEquals("down", error.getMessage());
        // One first subscription plus two retries: each error before the limit resubscribes after
        // the 10 ms timer, and the third error is passed on unchanged.
        assertEquals(3, subscriptions.get());
    }

    @Test
    public void serverCookieIsPersistedHandedToWebViewAndCleared() {
        imInfo(ParamsManager.composeParams("mtop.im.getUserIMInfo", new HashMap<String, Object>()));
        String url = HttpClientManager.getInstance().getServerUrl();

        // A newly created client still finds the session cookie, which shows it was stored beyond
        // the client that received it.
        OkHttpClient fresh = HttpClientManager.createOkHttpClient();
        List<Cookie> cookies = fresh.cookieJar().loadForRequest(HttpUrl.parse(url));
        assertEquals(1, cookies.size());
        assertEquals("XAG_SESSION", cookies.get(0).name());

        CookieUtils.setCookie(RuntimeEnvironment.getApplication());
        // After setCookie, the web view's cookie store holds the same session value for the server
        // url.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("XAG_SESSION=" + cookies.get(0).value()));

        ((ClearableCookieJar) fresh.cookieJar()).clear();
        // Clearing one client's jar also empties what the next new client loads.
        assertTrue(HttpClientManager.createOkHttpClient().cookieJar().loadForRequest(HttpUrl.parse(url)).isEmpty());
    }

    @Test
    public void noNetworkFailsWithNoNetworkException() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the call fails with a NoNetworkException as its cause.
        shadowOf(cm).setActiveNetworkInfo(null);
        final Map<String, Object> params = ParamsManager.composeParams("mtop.im.getUserIMInfo", new HashMap<String, Object>());
        RuntimeException error = assertThrows(RuntimeException.class, () -> imInfo(params));
        assertTrue(error.getCause() instanceof NoNetworkException);
    }
}
