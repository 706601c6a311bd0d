/*
 * Runs AccountServiceImpl under Robolectric against the ApiServer that TestSupport.setUpModule
 * returns. It checks that account data written through the service lands in the "common" shared
 * preferences and in the AccountManager and ShopManager singletons. It also checks that logOut
 * clears that data together with the IM session, and that device registration, IM refresh and
 * per-role user info reach the server as expected. Replies from the server arrive asynchronously,
 * so positive checks wait with TestSupport.await. Checks that something did not happen call
 * TestSupport.settle first.
 */
package cn.sylarel.xinangou.lib.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import apiserver.ApiServer;
import cn.sylarel.android.im.utils.LoginHelper;
import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.xinangou.lib.base.TestSupport;
import cn.sylarel.xinangou.lib.base.enums.AccountType;
import cn.sylarel.xinangou.lib.base.manager.impl.AccountServiceImpl;
import cn.sylarel.xinangou.lib.base.model.response.SoundSetting;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceImplTest {
    /**
     * Server from setUpModule; its getDevices list is how the tests see what updateClientId
     * posted.
     */
    private ApiServer mServer;
    private Application mApp;
    private AccountServiceImpl mService;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.setUpModule();
        mApp = RuntimeEnvironment.getApplication();
        // A new service per test, but its state lives in preferences and singletons that outlast
        // the instance.
        mService = new AccountServiceImpl();
        // Ends any IM session so each test starts from UNLOGIN; later tests expect LOGINED only
        // after a login path runs.
        NIMClient.getService(AuthService.class).logout();
    }

    @Test
    public void accountStateIsKeptInBothStoresAndLogOutEndsSession() {
        assertFalse(mService.isLogin());
        // An empty token still counts as logged out.
        mService.saveToken("");
        assertFalse(mService.isLogin());
        assertEquals(AccountType.UNKNOWN, mService.getAccountType());
        // An unmapped code falls back to UNKNOWN instead of throwing.
        assertEquals(AccountType.UNKNOWN, AccountType.valueOfCode("9"));

        mService.saveToken("token-1001");
        mService.saveAccountType(AccountType.SUPPLIER);
        mService.saveShopId("shop-9");
        SharedPreferences common = mApp.getSharedPreferences("common", Context.MODE_PRIVATE);
        assertEquals("token-1001", common.getString("TOKEN", null));
        // The account type is stored as its string code: SUPPLIER is written as "1".
        assertEquals("1", common.getString("ACCOUNT_TYPE", null));
        assertEquals("shop-9", common.getString("SHOP_ID", null));
        assertTrue(mService.isLogin());
        // Writes made through the service are visible through the AccountManager singleton, so
        // both read the same stored state.
        assertEquals("token-1001", AccountManager.getInstance().getToken());
        assertEquals(AccountType.SUPPLIER, AccountManager.getInstance().getCurrentAccountType());
        assertEquals("shop-9", ShopManager.getInstance().getShopId());
        SoundSetting sound = new SoundSetting();
        sound.setEnableFan(SoundSetting.OPEN);
        // The setting is written straight to preferences under SOUND_SETTING and read back through
        // the service.
        PreferencesUtils.putObject(mApp, "SOUND_SETTING", sound);
        assertEquals(SoundSetting.OPEN, mService.getSoundSetting().getEnableFan());
        // The callback is empty because the status is asserted right after the call, without
        // waiting.
        LoginHelper.login(mApp, "im1001", "im-pwd-1001", new RequestCallback<LoginInfo>() {
            public void onSuccess(LoginInfo result) {
            }

            public void onFailed(int code) {
            }

            public void onException(Throwable exception) {
            }
        });
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());

        // A single logOut must clear the token, shop id, sound setting and IM session together;
        // the next asserts check each one.
        mService.logOut();

        assertFalse(mService.isLogin());
        assertNull(common.getString("TOKEN", null));
        assertNull(ShopManager.getInstance().getShopId());
        assertNull(PreferencesUtils.getObject(mApp, "SOUND_SETTING"));
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        // When logged out, getSoundSetting returns null and also removes a value stored
        // afterwards, as the final assert shows.
        PreferencesUtils.putObject(mApp, "SOUND_SETTING", sound);
        assertNull(mService.getSoundSetting());
        assertNull(PreferencesUtils.getObject(mApp, "SOUND_SETTING"));
    }

    @Test
    public void updateClientIdRegistersDeviceOnlyWithClientId() throws Exception {
        mService.saveToken("token-1001");
        mService.saveAccountType(AccountType.PURCHASING);
        // The count is taken first because the server's device list may already hold entries.
        final int before = mServer.getDevices().size();
        // With no client id saved, nothing is posted; settle lets any pending work finish before
        // the count is compared.
        mService.updateClientId();
        TestSupport.settle();
        assertEquals(before, mServer.getDevices().size());

        mService.saveClientId("cid-1");
        // With notify status true, the posted mobileSetting below is "0".
        mService.setNotifyStatus(true);
        mService.updateClientId();

        TestSupport.await(() -> mServer.getDevices().size() == before + 1);
        List<JsonObject> devices = mServer.getDevices();
        JsonObject device = devices.get(devices.size() - 1);
        assertEquals("cid-1", device.get("clientId").getAsString());
        // PURCHASING is sent as roleType "2".
        assertEquals("2", device.get("roleType").getAsString());
        assertEquals("0", device.get("mobileSetting").getAsString());
        assertEquals("2.0.0", device.get("appVersion").getAsString());
        // Brand and model are joined with no separator.
        assertEquals(Build.BRAND + Build.MODEL, device.get("mobileBrand").getAsString());
    }

    @Test
    public void refreshIMInfoSignsInAndRefreshesMessageCountOnlyWhenLoggedIn() throws Exception {
        // The unread count is primed to 7. Without a token, refreshIMInfo neither logs in nor
        // copies the count into MessageManager.
        NIMClient.getService(MsgService.class).setTotalUnreadCount(7);
        mService.refreshIMInfo();
        TestSupport.settle();
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        assertNotEquals(7, MessageManager.getInstance().getMessageCount());

        mService.saveToken("token-1001");
        // Called through the AccountManager singleton. Once a token exists, it logs in and copies
        // the count of 7, which the await observes.
        AccountManager.getInstance().refreshIMInfo();

        TestSupport.await(() -> MessageManager.getInstance().getMessageCount() == 7);
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
    }

    @Test
    public void refreshUserInfoKeepsEachRolesOwnInfo() throws Exception {
        mService.saveToken("token-1001");
        mService.saveAccountType(AccountType.SUPPLIER);
        mService.refreshUserInfo();
        // User info is kept per role: switching type shows null until refreshed, and switching
        // back returns the earlier role's info without a new request.
        TestSupport.await(() -> mService.getUserInfo() != null);
        assertEquals("王记布行", mService.getUserInfo().getNickname());

        mService.saveAccountType(AccountType.PURCHASING);
        assertNull(mService.getUserInfo());
        mService.refreshUserInfo();
        TestSupport.await(() -> mService.getUserInfo() != null);
        assertEquals("采购员小王", mService.getUserInfo().getNickname());

        mService.saveAccountType(AccountType.SUPPLIER);
        assertEquals("王记布行", mService.getUserInfo().getNickname());
    }
}
