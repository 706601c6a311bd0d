/*
 * Stand-in for the maker's utility library (not served): version of the context's own package.
 */
package cn.sylarel.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageUtils {

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = context == null ? null : info(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = context == null ? null : info(context);
        return info == null ? 0 : info.versionCode;
    }
}
