package cn.sylarel.xinangou.lib.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import cn.sylarel.xinangou.lib.base.BaseMainActivity;
import cn.sylarel.xinangou.lib.base.TestSupport;
import cn.sylarel.xinangou.lib.base.http.GsonUtils;
import cn.sylarel.xinangou.lib.base.manager.impl.AccountServiceImpl;
import cn.sylarel.xinangou.lib.base.model.ProductImage;

import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RoutersTest {
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        // Starts the test server; the last test waits for an IM login to finish.
        TestSupport.server();
        mActivity = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one, and null
     * means nothing more was started.
     */
    private Intent started() {
        return shadowOf(mActivity).getNextStartedActivity();
    }

    /**
     * Reads the text of the most recent dialog's standard message view.
     */
    private String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void openSendsWebUrlsToWebRouteAndResolveBuildsTheSameIntent() {
        Routers.open("https://m.xinangou.test/item?id=1", mActivity);
        Intent web = started();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("sylarel://web", web.getDataString());
        assertEquals(mActivity.getPackageName(), web.getPackage());
        assertEquals("https://m.xinangou.test/item?id=1", web.getStringExtra("url"));

        Routers.open("sylarel://shop?id=3", mActivity);
        assertEquals("sylarel://shop?id=3", started().getDataString());
        // Neither an empty nor a null URL starts anything.
        Routers.open("", mActivity);
        Routers.open(null, mActivity);
        assertNull(started());

        Routers.openH5("http://m.xinangou.test/help", mActivity, "帮助");
        Intent h5 = started();
        assertEquals("帮助", h5.getStringExtra("title"));
        assertEquals("http://m.xinangou.test/help", h5.getStringExtra("url"));
        Routers.openH5("sylarel://orders", mActivity, "订单");
        Intent route = started();
        assertEquals("sylarel://orders", route.getDataString());
        assertFalse(route.hasExtra("title"));

        // resolve builds the same intent as open but does not start it.
        Intent resolved = Routers.resolve("http://m.xinangou.test/help", mActivity);
        assertNull(started());
        assertEquals("sylarel://web", resolved.getDataString());
        assertEquals("http://m.xinangou.test/help", resolved.getStringExtra("url"));
        assertEquals("sylarel://orders", Routers.resolve("sylarel://orders", mActivity).getDataString());
    }

    @Test
    public void imagePreviewPassesPositionAndEitherList() {
        // A string list travels as the "images" extra.
        Routers.openImagePreview(mActivity, Arrays.asList("a.png", "b.png"), 1);
        Intent images = started();
        assertEquals("sylarel://imagePreview", images.getDataString());
        assertEquals(1, images.getIntExtra("position", -1));
        assertEquals(Arrays.asList("a.png", "b.png"), images.getStringArrayListExtra("images"));

        ArrayList<ProductImage> products = GsonUtils.getGson().fromJson("[{\"id\":\"7\",\"url\":\"p.png\"}]",
                new TypeToken<ArrayList<ProductImage>>() {
                }.getType());
        // A ProductImage list travels as the parcelable "products" extra instead. The position is
        // passed in both cases.
        Routers.openImagePreview(mActivity, products, 0);
        Intent productIntent = started();
        assertEquals(0, productIntent.getIntExtra("position", -1));
        ArrayList<ProductImage> passed = productIntent.getParcelableArrayListExtra("products");
        assertEquals("p.png", passed.get(0).getUrl());
    }

    @Test
    public void openSessionFollowsTheImStatus() throws Exception {
        // When logged in, the chat route carries the account and, if given, the prodId as query
        // parameters.
        NIMClient.setStatus(StatusCode.LOGINED);
        Routers.openSession(mActivity, "im2002", "77");
        assertEquals("sylarel://chat?account=im2002&prodId=77", started().getDataString());
        Routers.openSession(mActivity, "im2002");
        assertEquals("sylarel://chat?account=im2002", started().getDataString());

        // When kicked by another client, a dialog is shown instead of the chat.
        NIMClient.setStatus(StatusCode.KICK_BY_OTHER_CLIENT);
        Routers.openSession(mActivity, "im2002");
        assertEquals("您的账号同时在线超过10人，暂无法使用聊天功能。", dialogMessage());

        // When forbidden, the dialog's positive button starts a dial intent. That intent is
        // recorded on the application, not the activity, and settle lets the click's work run
        // first.
        NIMClient.setStatus(StatusCode.FORBIDDEN);
        Routers.openSession(mActivity, "im2002");
        assertEquals("您已被禁言，如有疑问请联系客服。", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        Intent dial = shadowOf(mActivity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        // With a token saved but the IM logged out, a dialog is shown, no chat starts, and a new
        // IM login is started, which the await confirms.
        new AccountServiceImpl().saveToken("token-1001");
        NIMClient.setStatus(StatusCode.UNLOGIN);
        Routers.openSession(mActivity, "im2002");
        assertEquals("您的聊天功能暂不能用，请联系客服。", dialogMessage());
        assertNull(started());
        TestSupport.await(() -> NIMClient.getStatus() == StatusCode.LOGINED);
    }
}
