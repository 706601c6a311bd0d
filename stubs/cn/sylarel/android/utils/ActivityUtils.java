/*
 * Stand-in for the maker's utility library (not served): the resumed activity, tracked through
 * the activity callbacks of the application that Small is set up with.
 */
package cn.sylarel.android.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityUtils {
    private static Activity sTop;

    public static Activity getTopActivity() {
        return sTop;
    }

    public static void watch(Application app) {
        sTop = null;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                sTop = activity;
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                if (sTop == activity) {
                    sTop = null;
                }
            }
        });
    }
}
