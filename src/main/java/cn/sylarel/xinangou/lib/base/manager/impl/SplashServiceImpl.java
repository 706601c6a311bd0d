/*
 * Caches one splash-screen advertisement per account role and returns it for the current role.
 * refreshSplash queries the advertisement list for a position id chosen by role, then stores the
 * first item as JSON under a role-specific key, or removes that key when the list is empty.
 * getSplashPage reads the current role's key back and parses it, so it returns what the last
 * successful refresh stored, or null.
 */
package cn.sylarel.xinangou.lib.base.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.sylarel.android.utils.CollectionUtils;
import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.xinangou.lib.base.enums.AccountType;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.GsonUtils;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.manager.AdvManager;
import cn.sylarel.xinangou.lib.base.manager.intf.SplashService;
import cn.sylarel.xinangou.lib.base.model.response.AdvResponse;

import net.wequick.small.Small;

public class SplashServiceImpl implements SplashService {
    private Context mContext;

    public SplashServiceImpl() {
        mContext = Small.getContext();
    }

    @Override
    public void refreshSplash() {
        // type is captured at call time, so the response is stored under the role that requested
        // it even if the account switches before the response arrives.
        final AccountType type = AccountManager.getInstance().getCurrentAccountType();
        int posId;
        switch (type) {
            case PURCHASING:
                // Position ids are fixed per role: 2005 for PURCHASING, and 1002 for SUPPLIER and
                // for every other type.
                posId = 2005;
                break;
            case SUPPLIER:
            default:
                posId = 1002;
                break;
        }
        AdvManager.getInstance().queryAdvList(posId)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<AdvResponse>() {
                    @Override
                    public void onNext(AdvResponse advResponse) {
                        // A null or empty response removes the cached splash, so getSplashPage
                        // stops returning a stale ad; other types query position 1002 but store or
                        // remove nothing.
                        if (advResponse == null || !CollectionUtils.valid(advResponse.getItems())) {
                            if (type == AccountType.PURCHASING) {
                                PreferencesUtils.remove(mContext, "SPLASH_PURCHASING");
                            } else if (type == AccountType.SUPPLIER) {
                                PreferencesUtils.remove(mContext, "SPLASH_SUPPLIER");
                            }
                        } else {
                            // Only the first item is kept, serialized to JSON with GsonUtils.
                            AdvResponse.AdvItemEntity item = advResponse.getItems().get(0);
                            if (type == AccountType.SUPPLIER) {
                                PreferencesUtils.putString(mContext, "SPLASH_SUPPLIER", GsonUtils.obj2String(item));
                            } else if (type == AccountType.PURCHASING) {
                                PreferencesUtils.putString(mContext, "SPLASH_PURCHASING", GsonUtils.obj2String(item));
                            }
                        }
                    }

                    // Errors are swallowed, and the cached splash stays as it was.
                    @Override
                    public void onError(Throwable t) {
                    }
                });
    }

    @Override
    public AdvResponse.AdvItemEntity getSplashPage() {
        final String advJson;
        AccountType type = AccountManager.getInstance().getCurrentAccountType();
        if (type == AccountType.SUPPLIER) {
            advJson = PreferencesUtils.getString(mContext, "SPLASH_SUPPLIER");
        } else if (type == AccountType.PURCHASING) {
            advJson = PreferencesUtils.getString(mContext, "SPLASH_PURCHASING");
        } else {
            advJson = null;
        }
        // Returns null for a missing or empty entry and for types other than SUPPLIER and
        // PURCHASING.
        return TextUtils.isEmpty(advJson) ? null : GsonUtils.string2obj(advJson, AdvResponse.AdvItemEntity.class);
    }
}
