/*
 * Asks the server for the latest app version for the current account's role. If its version code
 * is higher than the installed one, it shows an update dialog over the top activity. A checker is
 * built only through Builder and then started with checkVersion, which runs the request on IO
 * schedulers. The listener hears onVersionNotFound when there is no newer version or the request
 * fails, and onCancelUpdate when a non-forced update is closed. A static flag, shared by all
 * checkers, records that a check was started.
 */
package cn.sylarel.xinangou.lib.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylarel.android.utils.ActivityUtils;
import cn.sylarel.android.utils.PackageUtils;
import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.lib.base.R;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.Version;

import java.util.HashMap;
import java.util.Map;

import net.wequick.small.Small;

import rx.Observable;

public class UpdateChecker {

    private boolean mShowTips;
    private OnVersionCheckListener mListener;

    /**
     * Only checkVersion assigns this, and nothing shown resets it, so it stays true for the rest
     * of the process once any check has started.
     */
    private static boolean isChecked = false;

    /**
     * The fields default to false and null, so create() with no setters gives a checker that shows
     * no toast and has no listener.
     */
    public static class Builder {
        private boolean mShowTips;
        private OnVersionCheckListener mListener;

        public UpdateChecker.Builder setShowTips(boolean showTips) {
            this.mShowTips = showTips;
            return this;
        }

        public UpdateChecker.Builder setOnVersionCheckListener
                (OnVersionCheckListener listener) {
            mListener = listener;
            return this;
        }

        public UpdateChecker create() {
            UpdateChecker checker = new UpdateChecker();
            checker.mShowTips = this.mShowTips;
            checker.mListener = this.mListener;
            return checker;
        }
    }

    private UpdateChecker() {

    }

    public void checkVersion() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("roleType", AccountManager.getInstance
                ().getCurrentAccountType().getCode());
        // params is replaced by the map that composeParams returns, so any later put would go to
        // that new map.
        params = ParamsManager.composeParams("mtop.app.getLastVersion", params);
        Observable<HttpResult<Version>> observable = HttpClientManager
                .getInstance().getApiService().checkVersion(params);
        // Each HttpResult is unwrapped to a Version by HttpResultFunc before onNext runs.
        observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Version>())
                .subscribe(new BaseSubscriber<Version>() {
                    @Override
                    public void onNext(Version version) {
                        int versionCode = PackageUtils.getVersionCode(Small
                                .getContext());
                        // The dialog needs both a non-null version name and a strictly higher
                        // code. Example: installed 12 and server 13 shows the dialog, while server
                        // 12 calls onVersionNotFound and then the toast if tips are on.
                        if (version.getVersion() != null && version
                                .getVersionCode
                                        () > versionCode) {
                            processHasNewVersion(version);
                        } else {
                            if (mListener != null) {
                                mListener.onVersionNotFound();
                            }
                            processNoVersion();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only calls the listener and never shows the tips toast.
                        if (mListener != null) {
                            mListener.onVersionNotFound();
                        }
                    }
                });
        // The flag is set as soon as the request is subscribed, before any response arrives.
        isChecked = true;
    }

    public static boolean isChecked() {
        return isChecked;
    }

    private void processHasNewVersion(Version version) {
        showDownloadDialog(version);
    }

    private void processNoVersion() {
        if (mShowTips) {
            Toast.makeText(Small.getContext(), "当前已是最新版本", Toast
                    .LENGTH_SHORT).show();
        }
    }

    private void showDownloadDialog(Version version) {
        Activity activity = ActivityUtils.getTopActivity();
        // With no live top activity, the update is skipped silently and the listener is not
        // called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        UpdateDialog dialog = new UpdateDialog(activity, version);
        dialog.show();
    }

    private class UpdateDialog extends Dialog {
        TextView mTextView;
        ImageButton mBtnUpdate;
        ImageButton mBtnClose;
        TextView mTvVersionName;
        Version mVersion;

        public UpdateDialog(Context context, Version version) {
            super(context, R.style.UpdateDialog);
            mVersion = version;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // requestFeature has to run before super.onCreate and setContentView, because Android
            // rejects window features requested after content is added.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fragment_update);
            mTextView = (TextView) findViewById(android.R.id.text1);
            mBtnUpdate = (ImageButton) findViewById(R.id.btn_update);
            mBtnClose = (ImageButton) findViewById(R.id.btn_close);
            mTvVersionName = (TextView) findViewById(R.id.tv_version_name);

            mTextView.setText(mVersion.getDesc());
            mTvVersionName.setText(mVersion.getVersion());
            Window window = getWindow();
            // This full-screen layout is temporary, since the height check below replaces it with
            // WRAP_CONTENT width.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics d = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(d);

            // Cap the dialog at 80% of the screen height
            int screenHeight = ScreenUtils.getScreenHeight(Small.getContext());
            int maxHeight = (int) (screenHeight * .8f);

            // The content's own height, measured within the screen width, decides whether it wraps
            View content = window.getDecorView();
            content.measure(View.MeasureSpec.makeMeasureSpec(d.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Example: with a 2000 px screen the cap is 1600. Content measured at 1200 wraps its
            // height, while content at 1800 is clipped to 1600.
            if (content.getMeasuredHeight() < maxHeight) {
                getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, maxHeight);
            }
            // Back presses and outside taps are blocked, so only the two buttons can close the
            // dialog.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            mBtnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a forced update, closing ends the whole process with System.exit(0) and
                    // the listener is not called.
                    if (!mVersion.isForce()) {
                        dismiss();
                        if (mListener != null) {
                            mListener.onCancelUpdate();
                        }
                    } else {
                        System.exit(0);
                    }
                }
            });
            mBtnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After dismissing, the top activity is fetched again and the download starts
                    // only if it is still live. DownloadTask is given that activity and the
                    // version, and the listener is not called here.
                    dismiss();
                    Activity activity = ActivityUtils.getTopActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    new DownloadTask(activity, mVersion).execute();
                }
            });
        }
    }

    /**
     * onCancelUpdate comes only from closing a non-forced dialog. onVersionNotFound comes when
     * there is no newer version or the request fails.
     */
    public interface OnVersionCheckListener {
        void onCancelUpdate();

        void onVersionNotFound();
    }
}
