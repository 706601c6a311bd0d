/*
 * Stand-in for the Router library (not served): the route for web pages, http and https only.
 */
package com.lzh.nonview.router.route;

import android.net.Uri;

public class BrowserRoute {
    private static final BrowserRoute INSTANCE = new BrowserRoute();

    public static BrowserRoute getInstance() {
        return INSTANCE;
    }

    public boolean canOpenRouter(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
