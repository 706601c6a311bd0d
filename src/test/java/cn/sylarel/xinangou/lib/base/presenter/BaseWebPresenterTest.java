/*
 * Tests BaseWebPresenter's helpers for web pages. formatUrl fills URL placeholders from saved
 * account data and device values. previewImages and route parse a JSON string and start an
 * activity only when the input is well formed. Started intents are read back through the
 * activity's Robolectric shadow.
 */
package cn.sylarel.xinangou.lib.base.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.sylarel.xinangou.lib.base.BaseMainActivity;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.manager.impl.AccountServiceImpl;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseWebPresenterTest {
    private Activity mActivity;
    private BaseWebPresenter mPresenter;

    @Before
    public void setUp() {
        // A fully set-up activity, so activities it starts are recorded by its shadow.
        mActivity = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        mPresenter = new BaseWebPresenter();
    }

    @Test
    public void formatUrlFillsPlaceholders() {
        // shopId appears twice to show that every occurrence is replaced, not just the first.
        String url = "http://m.xinangou.test/p?s={shopId}&t={token}&d={did}&v={ttid}&again={shopId}";
        // With nothing saved, shopId and token become empty strings. did comes from
        // ParamsManager.getIMEI and ttid is a fixed version string.
        assertEquals("http://m.xinangou.test/p?s=&t=&d=" + ParamsManager.getIMEI() + "&v=2.0.0_mcstown@android&again=",
                mPresenter.formatUrl(url));

        AccountServiceImpl account = new AccountServiceImpl();
        account.saveShopId("shop-9");
        account.saveToken("token-1001");
        assertEquals("http://m.xinangou.test/p?s=shop-9&t=token-1001&d=" + ParamsManager.getIMEI()
                + "&v=2.0.0_mcstown@android&again=shop-9", mPresenter.formatUrl(url));
        // A null URL gives null back.
        assertNull(mPresenter.formatUrl(null));
    }

    @Test
    public void previewImagesAndRouteActOnGoodJsonOnly() {
        mPresenter.previewImages(mActivity, "{\"position\":1,\"images\":[\"a.png\",\"b.png\"]}");
        Intent preview = shadowOf(mActivity).getNextStartedActivity();
        // Both the position and the image list from the JSON are passed on as intent extras.
        assertEquals(1, preview.getIntExtra("position", -1));
        assertEquals(Arrays.asList("a.png", "b.png"), preview.getStringArrayListExtra("images"));
        // Neither JSON without images nor non-JSON text starts anything; the single null check
        // below covers both calls.
        mPresenter.previewImages(mActivity, "{\"position\":1}");
        mPresenter.previewImages(mActivity, "not json");
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        mPresenter.route("{\"url\":\"sylarel://shop?id=3\"}", mActivity);
        // A valid url is used as the started intent's data.
        assertEquals("sylarel://shop?id=3", shadowOf(mActivity).getNextStartedActivity().getDataString());
        // Neither an empty url nor non-JSON text starts an activity.
        mPresenter.route("{\"url\":\"\"}", mActivity);
        mPresenter.route("not json", mActivity);
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }
}
