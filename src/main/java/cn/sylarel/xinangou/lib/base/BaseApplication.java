/*
 * Calls Small.preSetUp with this application right after the base onCreate completes.
 */
package cn.sylarel.xinangou.lib.base;

import android.app.Application;

import net.wequick.small.Small;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Small.preSetUp(this);
    }
}
