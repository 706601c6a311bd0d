/*
 * Starts the module's launcher activity under Robolectric and checks the result: which application
 * class is in use, that DEBUG_MODE is on, that the debug HTTP environment is chosen, and which
 * host settings were copied into the module's preferences. The first test installs a host package
 * that has its own shared preferences. The second runs with no host and checks that start still
 * completes, with no token.
 */
package cn.sylarel.xinangou.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.environment.DebugEnvironment;

import net.wequick.small.Small;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The module's own start: BaseApplication, then the launcher BaseMainActivity. Prints what the
 * start did (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMainActivityTest {

    @Test
    public void startCopiesHostSettingsAndPicksDebugEnvironment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo host = new PackageInfo();
        host.packageName = "cn.sylarel.xinangou";
        host.applicationInfo = new ApplicationInfo();
        host.applicationInfo.packageName = host.packageName;
        // The host's data directory is placed as a sibling of the test app's, under the same
        // parent.
        host.applicationInfo.dataDir = app.getDataDir().getParent() + "/cn.sylarel.xinangou";
        host.applicationInfo.targetSdkVersion = 23;
        shadowOf(app.getPackageManager()).installPackage(host);
        // Writes three values to the host's "common" preferences; the asserts below expect TOKEN
        // and ROLE_LEVEL to be copied and IGNORED not to be.
        app.createPackageContext(host.packageName, Context.CONTEXT_IGNORE_SECURITY)
                .getSharedPreferences("common", Context.MODE_PRIVATE).edit()
                .putString("TOKEN", "token-1001").putInt("ROLE_LEVEL", 3).putBoolean("IGNORED", true).commit();

        Robolectric.buildActivity(BaseMainActivity.class).setup();

        assertTrue(Small.getContext() instanceof BaseApplication);
        assertTrue(PreferencesUtils.getBoolean(app, "DEBUG_MODE", false));
        assertEquals("token-1001", PreferencesUtils.getString(app, "TOKEN"));
        assertEquals(3, PreferencesUtils.getInt(app, "ROLE_LEVEL", 0));
        // IGNORED was true in the host, so reading false with a default of false shows it was not
        // copied.
        assertEquals(false, PreferencesUtils.getBoolean(app, "IGNORED", false));
        assertTrue(HttpClientManager.getInstance().getEnvironment() instanceof DebugEnvironment);
        // Prints a one-line summary of the start, including the chosen environment class and its
        // server url.
        System.out.println("start: application " + Small.getContext().getClass().getSimpleName()
                + ", DEBUG_MODE=" + PreferencesUtils.getBoolean(app, "DEBUG_MODE", false)
                + ", host TOKEN copied=" + PreferencesUtils.getString(app, "TOKEN")
                + ", ROLE_LEVEL copied=" + PreferencesUtils.getInt(app, "ROLE_LEVEL", 0)
                + ", environment " + HttpClientManager.getInstance().getEnvironment().getClass().getSimpleName()
                + " at " + HttpClientManager.getInstance().getServerUrl());
    }

    @Test
    public void startWithoutHostStillCompletes() {
        Robolectric.buildActivity(BaseMainActivity.class).setup();

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PreferencesUtils.getBoolean(app, "DEBUG_MODE", false));
        // Without a host package no token is copied, so TOKEN reads as null.
        assertEquals(null, PreferencesUtils.getString(app, "TOKEN"));
        assertTrue(HttpClientManager.getInstance().getEnvironment() instanceof DebugEnvironment);
    }
}
