/*
 * Presenter for the web contract that turns JSON strings from the page into image preview and
 * routing calls, and substitutes session values into URLs. It holds no state of its own: shop id
 * and token are read from the ShopManager and AccountManager singletons, and device values from
 * ParamsManager, at each call.
 */
package cn.sylarel.xinangou.lib.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.utils.Routers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseWebPresenter extends BasePresenter<BaseWebContract.View>
        implements BaseWebContract.Presenter {

    @Override
    public void previewImages(Context context, String msg) {
        try {
            // Expects {"position": n, "images": [...]}; position defaults to 0 when absent.
            // Malformed JSON, or a missing "images" array (null from optJSONArray), throws inside
            // the try, so it is only printed and no preview opens.
            JSONObject jsonObject = new JSONObject(msg);
            int position = jsonObject.optInt("position");
            JSONArray jsonArray = jsonObject.optJSONArray("images");
            List<String> images = new ArrayList<>();
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                images.add(jsonArray.getString(i));
            }
            Routers.openImagePreview(context, images, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String formatUrl(String url) {
        // A null or empty url is returned unchanged. Each placeholder is replaced at every
        // occurrence, and the checks run in a fixed order, so a url holding several placeholders
        // gets all of them filled.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("{shopId}")) {
                String shopId = ShopManager.getInstance().getShopId();
                // A missing shop id becomes "" instead of the text "null", so "a/{shopId}/b" turns
                // into "a//b" without a shop, or "a/42/b" with shop id 42.
                if (shopId == null) {
                    shopId = "";
                }
                url = url.replace("{shopId}", shopId);
            }
            if (url.contains("{token}")) {
                String token = AccountManager.getInstance().getToken();
                if (token == null) {
                    token = "";
                }
                url = url.replace("{token}", token);
            }
            if (url.contains("{did}")) {
                // Unlike shopId and token, the IMEI and TTID values are passed to replace without
                // a null fallback.
                url = url.replace("{did}", ParamsManager.getIMEI());
            }
            if (url.contains("{ttid}")) {
                url = url.replace("{ttid}", ParamsManager.getTTID());
            }
        }

        return url;
    }

    @Override
    public void route(String msg, Activity activity) {
        try {
            // Bad JSON, or a missing or empty "url" key, does nothing: optString yields "" and the
            // empty catch swallows parse and routing errors.
            JSONObject jsonObject = new JSONObject(msg);
            String url = jsonObject.optString("url");
            if (!TextUtils.isEmpty(url)) {
                Routers.open(url, activity);
            }
        } catch (Exception e) {
        }
    }
}
