/*
 * Stand-in for the Router library (not served): a route URL becomes a VIEW intent for that URI
 * inside this app's package.
 */
package com.lzh.nonview.router;

import android.content.Context;

import com.lzh.nonview.router.route.ActivityRoute;

public class Router {
    private final String mUrl;

    private Router(String url) {
        mUrl = url;
    }

    public static Router create(String url) {
        return new Router(url);
    }

    public ActivityRoute getActivityRoute() {
        return new ActivityRoute(mUrl);
    }

    public void open(Context context) {
        getActivityRoute().open(context);
    }
}
