/*
 * Stand-in for the Small plug-in host (not served). It keeps the application that the module is
 * set up with, hands it out as the shared context and lets ActivityUtils watch its activities.
 */
package net.wequick.small;

import android.app.Application;
import android.content.Context;

import cn.sylarel.android.utils.ActivityUtils;

public class Small {
    private static Application sContext;

    public static void preSetUp(Application context) {
        sContext = context;
        ActivityUtils.watch(context);
    }

    public static Context getContext() {
        return sContext;
    }
}
