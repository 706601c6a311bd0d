/*
 * Stores one crash report locally and later sends it to the server as a monitoring warning through
 * ApiService. saveCrashLog overwrites a single "CRASH_LOG" entry, so only the latest report is
 * kept. uploadCrashLog sends that entry along with the OS release and the device brand and model.
 */
package cn.sylarel.xinangou.lib.base.manager.impl;

import android.os.Build;
import android.text.TextUtils;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.xinangou.lib.base.http.ApiService;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.manager.intf.CrashService;
import cn.sylarel.xinangou.lib.base.utils.SharedPreferencesKeys;

import java.util.HashMap;
import java.util.Map;

import net.wequick.small.Small;

public class CrashServiceImpl implements CrashService, SharedPreferencesKeys {

    @Override
    public void saveCrashLog(String crash) {
        // Each call replaces any earlier report that has not yet been uploaded.
        PreferencesUtils.putString(Small.getContext(), "CRASH_LOG", crash);
    }

    @Override
    public void uploadCrashLog() {
        String crash = PreferencesUtils.getString(Small.getContext(), "CRASH_LOG");
        // Nothing is sent when no log is stored or the stored log is empty.
        if (!TextUtils.isEmpty(crash)) {
            Map<String, Object> params = new HashMap();
            params.put("eventType", "app_android");
            params.put("systemVerson", Build.VERSION.RELEASE);
            // Brand and model are separated by two spaces, so "ab" and "cd" give "ab  cd".
            params.put("mobileBrand", Build.BRAND + "  " + Build.MODEL);
            params.put("excepMsg", crash);
            params = ParamsManager.composeParams("mtop.monitor.addWarn", params);

            HttpClientManager.getInstance().getApiService(ApiService.class)
                    .addCrashLog(params)
                    .compose(SchedulersCompat.applyIoSchedulers())
                    .flatMap(new HttpResultFunc<Object>())
                    .subscribe(new BaseSubscriber<Object>() {
                        @Override
                        public void onNext(Object response) {
                            // The entry is deleted only once a result reaches onNext, so after a
                            // network or server failure it stays for the next upload.
                            PreferencesUtils.remove(Small.getContext(), "CRASH_LOG");
                        }
                    });
        }
    }

}
