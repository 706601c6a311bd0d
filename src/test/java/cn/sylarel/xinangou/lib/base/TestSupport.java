package cn.sylarel.xinangou.lib.base;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;
import cn.sylarel.xinangou.lib.base.utils.InitUtils;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the tests: the API stand-in on 127.0.0.1:18080, the module set up as its launcher
 * does, and waiting for work that comes back on the main thread.
 */
public final class TestSupport {
    private static ApiServer sServer;

    private TestSupport() {
    }

    public static synchronized ApiServer server() throws Exception {
        if (sServer == null) {
            sServer = ApiServer.start(ApiServer.PORT);
        }
        return sServer;
    }

    /** Starts the server and sets the module up in debug mode, as BaseMainActivity does. */
    public static ApiServer setUpModule() throws Exception {
        ApiServer server = server();
        cn.sylarel.android.utils.PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "DEBUG_MODE", true);
        InitUtils.init(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Lets pending background work finish and its results reach the main thread. */
    public static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
