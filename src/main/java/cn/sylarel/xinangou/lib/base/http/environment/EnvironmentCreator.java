/*
 * Picks an Environment by name, with "debug", "release" and "test" recognized.
 */
package cn.sylarel.xinangou.lib.base.http.environment;

import android.text.TextUtils;

public class EnvironmentCreator {

    public static Environment create(String name) {
        // TextUtils.equals accepts null, so a null or unrecognized name falls back to
        // DebugEnvironment.
        return TextUtils.equals(name, "debug") ? new DebugEnvironment() :
                TextUtils.equals(name, "release") ? new ReleaseEnvironment() :
                        TextUtils.equals(name, "test") ? new TestEnvironment() :
                                new DebugEnvironment();
    }
}
