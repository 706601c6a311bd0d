/*
 * Prepares the module at start in a fixed order: first the request parameters, then the HTTP
 * client environment, then logging with a single Android adapter.
 */
package cn.sylarel.xinangou.lib.base.utils;

import android.content.Context;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.environment.EnvironmentCreator;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * Sets the module up: request parameters, the HTTP environment chosen by the DEBUG_MODE flag, and
 * logging.
 */
public class InitUtils {

    public static void init(Context context) {
        ParamsManager.setUp(context);
        boolean debug = PreferencesUtils.getBoolean(context, "DEBUG_MODE", false);
        // A stored DEBUG_MODE of true selects the "debug" environment; when the flag is missing it
        // defaults to false and "release" is used.
        HttpClientManager.getInstance().setUp(EnvironmentCreator.create(debug ? "debug" : "release"));
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
    }
}
