/*
 * Stand-in for the maker's JS-bridge library (not served), on the real TBS WebView. A page sends
 * {"handlerName", "data", "callbackId"} through window.SylarelBridge.send(json); the message reaches
 * the registered handler (the default handler for unknown names) on the main thread, and the
 * handler's answer is handed back by calling window.SylarelBridge.onResponse(callbackId, data).
 */
package cn.sylarel.android.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeWebView extends WebView {
    public static final String BRIDGE_NAME = "SylarelBridge";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler mDefaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        addJavascriptInterface(this, BRIDGE_NAME);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, BRIDGE_NAME);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addJavascriptInterface(this, BRIDGE_NAME);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    /**
     * Called by the page with one message as JSON.
     */
    @JavascriptInterface
    public void send(String message) {
        final JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (Exception e) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = mHandlers.get(json.optString("handlerName"));
                final String callbackId = json.optString("callbackId");
                (handler != null ? handler : mDefaultHandler).handler(json.optString("data"), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        if (!callbackId.isEmpty()) {
                            loadUrl("javascript:window." + BRIDGE_NAME + ".onResponse(" + JSONObject.quote(callbackId)
                                    + "," + JSONObject.quote(data == null ? "" : data) + ")");
                        }
                    }
                });
            }
        });
    }
}
