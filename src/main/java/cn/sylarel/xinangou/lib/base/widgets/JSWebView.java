/*
 * A bridge-enabled web view whose constructors all configure the same settings, user agent and
 * cookies, then register a fixed set of named handlers that page script can call. The handlers
 * parse the JSON string sent from the page and hand the work to Routers, UpdateChecker or the
 * default EventBus. Most of them send no reply. Failures inside a handler are caught and do not
 * reach the page.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.sylarel.android.jsbridge.BridgeHandler;
import cn.sylarel.android.jsbridge.BridgeWebView;
import cn.sylarel.android.jsbridge.CallBackFunction;
import cn.sylarel.android.jsbridge.DefaultHandler;
import cn.sylarel.android.utils.PackageUtils;
import cn.sylarel.xinangou.appstub.BaseBridgeHandler;
import cn.sylarel.xinangou.appstub.PropertiesManager;
import cn.sylarel.xinangou.lib.base.http.GsonUtils;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.model.ProductImage;
import cn.sylarel.xinangou.lib.base.model.event.RefreshProductEvent;
import cn.sylarel.xinangou.lib.base.utils.CookieUtils;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.utils.UpdateChecker;

import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class JSWebView extends BridgeWebView {
    public JSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        registerHandlers();
    }

    public JSWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        registerHandlers();
    }

    public JSWebView(Context context) {
        super(context);
        init(context);
        registerHandlers();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        // Fallback handler for bridge calls that match no registered name.
        setDefaultHandler(new DefaultHandler());
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // The user agent becomes the default string followed by the configured prefix, the current
        // account type code, a hyphen and the app version name.
        String prefixUserAgent = PropertiesManager.getInstance().getProperties(context, "USER_AGENT_PREFIX");
        WebSettings webSettings = getSettings();
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(webSettings.getUserAgentString())
                .append(prefixUserAgent)
                .append(AccountManager.getInstance().getCurrentAccountType().getCode()).append("-")
                .append(PackageUtils.getVersionName(getContext()));
        webSettings.setUserAgentString(sBuilder.toString());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Long.MAX_VALUE places no practical limit on the app cache size.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setNeedInitialFocus(true);
        // Pages loaded over HTTPS are not allowed to load HTTP subresources.
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Cookies are set once, when the view is constructed.
        CookieUtils.setCookie(getContext());
    }

    private void registerHandlers() {
        // Assumes the view is hosted directly by an Activity; any other context makes the cast
        // throw.
        registerHandler("finish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ((Activity) getContext()).finish();
            }
        });

        registerHandler("route", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // No reply is sent to the page for route, checkUpdate or previewImages.
                handlerRoute(data);
            }
        });

        registerHandler("checkUpdate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                handlerUpdate(data);
            }
        });

        registerHandler("previewImages", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                handlerPreviews(data);
            }
        });

        registerHandler("h5NeedData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // The reply is always sent, as an empty object if adding the device id throws.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceId", ParamsManager.getIMEI());
                } catch (Exception e) {
                    // ignore
                }
                callBackFunction.onCallBack(jsonObject.toString());
            }
        });

        registerHandler("productChangeType", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // The page's data is ignored; the handler only tells subscribers to refresh
                // product data.
                EventBus.getDefault().post(new RefreshProductEvent());
            }
        });
    }

    public void registerHandler(BaseBridgeHandler bridgeHandler) {
        // Lets other code add handlers through BaseBridgeHandler's name and handler.
        registerHandler(bridgeHandler.getHandlerName(), bridgeHandler.getHandler());
    }

    /**
     * 处理交互路由
     *
     * @param data 待处理的路由
     */
    private void handlerRoute(String data) {
        try {
            // Expects an object with a "url" field; a missing or empty url does nothing, and
            // malformed JSON is ignored.
            JSONObject object = new JSONObject(data);
            String url = object.optString("url");
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("sylarel://chat")) {
                    //打开会话页面
                    Uri uri = Uri.parse(url);
                    String account = uri.getQueryParameter("account");
                    String prodId = uri.getQueryParameter("id");
                    Routers.openSession(getContext(), account, prodId);
                } else {
                    // Any other URL is passed to the general router.
                    Routers.open(url, getContext());
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 处理图片预览
     *
     * @param data 待预览的图片数据
     */
    private void handlerPreviews(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // optInt gives 0 when the position is absent, so the preview opens at the first image.
            int position = object.optInt("position");
            // When both keys are present, "products" is used and "images" is ignored; products are
            // deserialised into ProductImage objects with Gson.
            if (object.has("products")) {
                JSONArray products = object.optJSONArray("products");
                ArrayList<ProductImage> list = GsonUtils.getGson().fromJson(products.toString(),
                        new TypeToken<ArrayList<ProductImage>>() {
                        }.getType());
                Routers.openImagePreview(getContext(), list, position);
            } else if (object.has("images")) {
                JSONArray array = object.optJSONArray("images");
                List<String> list = new ArrayList<>();
                // Each entry of "images" is read as a string and collected in order; any failure
                // is printed and no preview opens.
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    list.add(array.getString(i));
                }
                Routers.openImagePreview(getContext(), list, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理版本更新
     */
    private void handlerUpdate(String data) {
        // The page's data is ignored; every call runs a version check with tips shown.
        try {
            UpdateChecker.Builder builder = new UpdateChecker.Builder();
            builder.setShowTips(true);
            UpdateChecker checker = builder.create();
            checker.checkVersion();
        } catch (Exception e) {
            //ignore
        }
    }
}
