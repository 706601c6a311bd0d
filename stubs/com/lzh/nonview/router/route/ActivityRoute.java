/*
 * Stand-in for the Router library (not served): an activity route with its extras.
 */
package com.lzh.nonview.router.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class ActivityRoute {
    private final String mUrl;
    private final Bundle mExtras = new Bundle();

    public ActivityRoute(String url) {
        mUrl = url;
    }

    public ActivityRoute addExtras(Bundle extras) {
        mExtras.putAll(extras);
        return this;
    }

    public Intent createIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
        intent.setPackage(context.getPackageName());
        intent.putExtras(mExtras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public void open(Context context) {
        context.startActivity(createIntent(context));
    }
}
