/*
 * Drives JSWebView under Robolectric by feeding it bridge messages shaped as a page sends them,
 * with handlerName, data and callbackId. Each check looks at the effect a built-in handler leaves:
 * a started activity, a posted event, a dialog, a finishing activity, or the JavaScript answer
 * loaded back into the WebView. setUp starts the test server, builds a BaseMainActivity and saves
 * the supplier account type, all before the view is created. send drains the main looper before
 * reading the last loaded URL, so queued handler work has run by the time a test checks its
 * result.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.sylarel.android.jsbridge.BridgeHandler;
import cn.sylarel.android.jsbridge.CallBackFunction;
import cn.sylarel.xinangou.appstub.BaseBridgeHandler;
import cn.sylarel.xinangou.lib.base.BaseMainActivity;
import cn.sylarel.xinangou.lib.base.TestSupport;
import cn.sylarel.xinangou.lib.base.enums.AccountType;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.manager.impl.AccountServiceImpl;
import cn.sylarel.xinangou.lib.base.model.event.RefreshProductEvent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JSWebViewTest {
    private Activity mActivity;
    private JSWebView mWebView;
    /**
     * Counts RefreshProductEvent deliveries. This instance is registered on the default EventBus
     * only around the productChangeType message, so the count reflects that one message.
     */
    private int mRefreshEvents;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        mActivity = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        new AccountServiceImpl().saveAccountType(AccountType.SUPPLIER);
        mWebView = new JSWebView(mActivity);
    }

    /** Sends a page message through the bridge and returns the JavaScript that answered it. */
    private String send(String handlerName, String data) throws Exception {
        // Every message uses callback id cb-1, so any answer the bridge writes back names cb-1 as
        // the first argument of its onResponse call.
        JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data).put("callbackId", "cb-1");
        mWebView.send(message.toString());
        // Idling the main looper runs the work the bridge queued; without it the handler's effect
        // and its answer would not yet be visible.
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is read as the last URL the underlying android.webkit.WebView loaded, which
        // is where the expected javascript: calls appear.
        return shadowOf((android.webkit.WebView) mWebView.getView()).getLastLoadedUrl();
    }

    private String started() {
        // Pops the next intent the activity started and returns its data URI, or null when none
        // was started, so each check consumes exactly one navigation.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Subscribe
    public void onRefreshProduct(RefreshProductEvent event) {
        mRefreshEvents++;
    }

    @Test
    public void settingsGiveUserAgentAndRefuseMixedContent() {
        // The user agent must end with the app token after a space, and the page must refuse mixed
        // HTTP content on HTTPS pages.
        assertTrue(mWebView.getSettings().getUserAgentString().endsWith(" xinangou/1-2.0.0"));
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, mWebView.getSettings().getMixedContentMode());
    }

    @Test
    public void pageMessagesReachTheirHandlers() throws Exception {
        send("route", "{\"url\":\"sylarel://shop?id=3\"}");
        assertEquals("sylarel://shop?id=3", started());
        // The chat route is checked only after the IM client status is set to logged in. The
        // expected URI keeps account but renames id to prodId.
        NIMClient.setStatus(StatusCode.LOGINED);
        send("route", "{\"url\":\"sylarel://chat?account=im2002&id=5\"}");
        assertEquals("sylarel://chat?account=im2002&prodId=5", started());

        send("previewImages", "{\"position\":1,\"images\":[\"a.png\"]}");
        assertEquals("sylarel://imagePreview", started());
        // A product preview carries its list as an intent extra named products rather than a data
        // URI, so the intent is read directly instead of through started.
        send("previewImages", "{\"products\":[{\"id\":\"7\",\"url\":\"p.png\"}]}");
        Intent products = shadowOf(mActivity).getNextStartedActivity();
        assertTrue(products.hasExtra("products"));

        String answer = send("h5NeedData", "");
        // h5NeedData answers with a JSON object holding deviceId. The object is passed through
        // JSONObject.quote, so the page receives it as one string argument after the callback id.
        assertEquals("javascript:window.SylarelBridge.onResponse(\"cb-1\","
                + JSONObject.quote(new JSONObject().put("deviceId", ParamsManager.getIMEI()).toString()) + ")", answer);

        // Unregistering in finally means a failing send cannot leave this instance subscribed for
        // later tests.
        EventBus.getDefault().register(this);
        try {
            send("productChangeType", "");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, mRefreshEvents);

        send("checkUpdate", "");
        // checkUpdate shows its dialog asynchronously, so the test waits until the latest dialog
        // exists and is showing.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        send("finish", "");
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void registeredModuleHandlerAndUnknownNamesAnswerThePage() throws Exception {
        mWebView.registerHandler(new BaseBridgeHandler() {
            @Override
            public String getHandlerName() {
                return "share";
            }

            @Override
            public BridgeHandler getHandler() {
                return new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        function.onCallBack("shared " + data);
                    }
                };
            }
        });
        // A handler added with registerHandler is called by its name, and its callback text
        // becomes the quoted second argument. A name with no handler still gets an onResponse with
        // an empty string, so every message is answered.
        assertEquals("javascript:window.SylarelBridge.onResponse(\"cb-1\",\"shared goods\")", send("share", "goods"));
        assertEquals("javascript:window.SylarelBridge.onResponse(\"cb-1\",\"\")", send("unknown", "goods"));
    }
}
