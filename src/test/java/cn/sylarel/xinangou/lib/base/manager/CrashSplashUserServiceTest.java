/*
 * Covers three small services against the ApiServer from TestSupport.setUpModule. CrashServiceImpl
 * keeps only the latest crash log and clears it only after an upload that runs with a network
 * present. SplashServiceImpl caches one splash page per account type, reads the type that
 * AccountServiceImpl saved, and clears the cache when the server's ad list is empty.
 * UserServiceImpl returns a default country code until one is saved. Positive checks that depend
 * on the server wait with TestSupport.await.
 */
package cn.sylarel.xinangou.lib.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import apiserver.ApiServer;
import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.xinangou.lib.base.TestSupport;
import cn.sylarel.xinangou.lib.base.enums.AccountType;
import cn.sylarel.xinangou.lib.base.manager.impl.AccountServiceImpl;
import cn.sylarel.xinangou.lib.base.manager.impl.CrashServiceImpl;
import cn.sylarel.xinangou.lib.base.manager.impl.SplashServiceImpl;
import cn.sylarel.xinangou.lib.base.manager.impl.UserServiceImpl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashSplashUserServiceTest {
    private ApiServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.setUpModule();
        mApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void latestCrashIsKeptUntilAnUploadSucceeds() throws Exception {
        CrashServiceImpl crash = new CrashServiceImpl();
        crash.saveCrashLog("first");
        // Each save overwrites the previous one, so only "second" is kept.
        crash.saveCrashLog("second");
        assertEquals("second", PreferencesUtils.getString(mApp, "CRASH_LOG"));

        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be restored after the offline attempt.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, uploadCrashLog leaves the saved log untouched.
        shadowOf(cm).setActiveNetworkInfo(null);
        crash.uploadCrashLog();
        TestSupport.settle();
        assertEquals("second", PreferencesUtils.getString(mApp, "CRASH_LOG"));

        shadowOf(cm).setActiveNetworkInfo(network);
        crash.uploadCrashLog();
        // A successful upload clears CRASH_LOG. The report carries the text under excepMsg and a
        // fixed eventType.
        TestSupport.await(() -> PreferencesUtils.getString(mApp, "CRASH_LOG") == null);
        List<JsonObject> reports = mServer.getCrashReports();
        JsonObject report = reports.get(reports.size() - 1);
        assertEquals("second", report.get("excepMsg").getAsString());
        assertEquals("app_android", report.get("eventType").getAsString());
    }

    @Test
    public void splashCachesFirstAdOfEachTypeAndClearsOnEmptyAnswer() throws Exception {
        AccountServiceImpl account = new AccountServiceImpl();
        final SplashServiceImpl splash = new SplashServiceImpl();
        account.saveAccountType(AccountType.SUPPLIER);
        splash.refreshSplash();
        // The page is cached for the current account type once the refresh answers.
        TestSupport.await(() -> splash.getSplashPage() != null);
        assertEquals("http://127.0.0.1:18080/files/splash-supplier.png", splash.getSplashPage().getPicUrl());

        account.saveAccountType(AccountType.PURCHASING);
        // Switching type hides the other type's cached page until refreshSplash runs for the new
        // type.
        assertNull(splash.getSplashPage());
        splash.refreshSplash();
        TestSupport.await(() -> splash.getSplashPage() != null);
        assertEquals("sylarel://market", splash.getSplashPage().getLinkUrl());

        // getData is the server's live data, so editing it changes later answers. Once that entry
        // is removed, the purchasing-role refresh ends with no page. The finally block restores it
        // for other tests.
        JsonObject ads = mServer.getData().getAsJsonObject("ads");
        JsonElement buyerAds = ads.remove("2005");
        try {
            splash.refreshSplash();
            TestSupport.await(() -> splash.getSplashPage() == null);
        } finally {
            ads.add("2005", buyerAds);
        }
        // UNKNOWN has no page. Switching back to SUPPLIER returns its earlier cached page without
        // a refresh.
        account.saveAccountType(AccountType.UNKNOWN);
        assertNull(splash.getSplashPage());
        account.saveAccountType(AccountType.SUPPLIER);
        assertEquals("sylarel://shop", splash.getSplashPage().getLinkUrl());
    }

    @Test
    public void countryCodeDefaultsToChina() {
        UserServiceImpl user = new UserServiceImpl();
        // Returns "+86" when nothing has been saved.
        assertEquals("+86", user.getCountryCode());
        user.saveCountryCode("+852");
        assertEquals("+852", user.getCountryCode());
    }
}
