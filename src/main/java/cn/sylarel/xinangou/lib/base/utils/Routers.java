package cn.sylarel.xinangou.lib.base.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import cn.sylarel.android.utils.IntentUtils;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.model.ProductImage;

import com.lzh.nonview.router.Router;
import com.lzh.nonview.router.route.BrowserRoute;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class Routers {

    /**
     * A null or empty path does nothing. For a non-empty path, if BrowserRoute accepts it, the
     * path itself becomes the "url" extra of the web route; otherwise the path is handed to Router
     * as its own route.
     */
    public static void open(String path, Context context) {
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.parse(path);
            if (BrowserRoute.getInstance().canOpenRouter(uri)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", path);
                Router.create("sylarel://web").getActivityRoute()
                        .addExtras(bundle).open(context);
            } else {
                Router.create(path).open(context);
            }
        }
    }

    /**
     * The path is parsed before any check, so unlike open it must not be null here.
     */
    public static void openH5(String path, Context context, String title) {
        Uri uri = Uri.parse(path);
        if (BrowserRoute.getInstance().canOpenRouter(uri)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", path);
            bundle.putString("title", title);
            Router.create("sylarel://web").getActivityRoute()
                    .addExtras(bundle).open(context);
        } else {
            // open tests canOpenRouter again, gets the same false result and ends in
            // Router.create(path), so the title is dropped on this branch.
            open(path, context);
        }
    }

    public static void openImagePreview(Context context,
                                        List<String> images,
                                        int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // The list is copied because the Bundle needs an ArrayList, so images must not be null.
        bundle.putStringArrayList("images", new ArrayList<>(images));
        Router.create("sylarel://imagePreview").getActivityRoute()
                .addExtras(bundle).open(context);
    }

    public static void openImagePreview(Context context,
                                        ArrayList<ProductImage> images,
                                        int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // Parcelable images go under the "products" key, not the "images" key that the String
        // overload uses, so the preview screen receives one of two different keys.
        bundle.putParcelableArrayList("products", images);
        Router.create("sylarel://imagePreview").getActivityRoute()
                .addExtras(bundle).open(context);
    }

    public static void openSession(final Context context, String account) {
        // With no product, the chat route carries no prodId.
        openSession(context, account, null);
    }

    public static void openSession(final Context context, String account,
                                   String prodId) {
        // The status is read once. Only the statuses listed below block the chat, and any other
        // status falls through to default and opens it.
        StatusCode code = NIMClient.getStatus();
        switch (code) {
            case KICKOUT:
            case KICK_BY_OTHER_CLIENT:
                new AlertDialog.Builder(context)
                        .setMessage("您的账号同时在线超过10人，暂无法使用聊天功能。")
                        .setNegativeButton("关闭", null)
                        .show();
                break;
            case FORBIDDEN:
                new AlertDialog.Builder(context)
                        .setMessage("您已被禁言，如有疑问请联系客服。")
                        .setNegativeButton("关闭", null)
                        .setPositiveButton("联系客服", new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // context is captured by this listener, which is why the parameter
                                // is final.
                                IntentUtils.call(context, "4001234567");
                            }
                        })
                        .show();
                break;
            case UNLOGIN:
                // The IM info is refreshed before the dialog is shown, but the chat is not opened
                // on this path, so the user has to try again.
                AccountManager.getInstance().refreshIMInfo();
                new AlertDialog.Builder(context)
                        .setMessage("您的聊天功能暂不能用，请联系客服。")
                        .setNegativeButton("关闭", null)
                        .setPositiveButton("联系客服", new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                IntentUtils.call(context, "4001234567");
                            }
                        })
                        .show();
                break;
            default:
                // account and prodId are encoded into the query; a null prodId is left out.
                Router.create("sylarel://chat?account=" + Uri.encode(account)
                        + (prodId == null ? "" : "&prodId=" + Uri.encode(prodId))).getActivityRoute().open(context);
                break;
        }
    }

    /**
     * Same web-or-direct split as open, but returns the Intent without starting it. There is no
     * empty check, and the direct branch asks for an activity route, so the path must be non-null
     * and map to an activity.
     */
    public static Intent resolve(String path, Context context) {
        Uri uri = Uri.parse(path);
        Intent intent;
        if (BrowserRoute.getInstance().canOpenRouter(uri)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", path);
            intent = Router.create("sylarel://web").getActivityRoute()
                    .addExtras(bundle).createIntent(context);
        } else {
            intent = Router.create(path).getActivityRoute()
                    .createIntent(context);
        }
        return intent;
    }
}
