/*
 * On creation, this activity sets DEBUG_MODE to true in its own preferences. It then copies values
 * from the "common" shared preferences of the cn.sylarel.xinangou package into this app's
 * preferences, and finally calls InitUtils.init. Only String and Integer entries are copied; other
 * types are skipped.
 */
package cn.sylarel.xinangou.lib.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.xinangou.lib.base.utils.InitUtils;

import java.util.Iterator;
import java.util.Map;

public class BaseMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesUtils.putBoolean(this, "DEBUG_MODE", true);
        try {
            // 从主应用的 common 配置中复制字符串和整型值
            Context otherAppContext = createPackageContext("cn.sylarel.xinangou", Context.CONTEXT_IGNORE_SECURITY);
            SharedPreferences prefs = otherAppContext.getSharedPreferences("common", Context.MODE_WORLD_WRITEABLE);
            Map values = prefs.getAll();
            Iterator iterator = values.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object o = values.get(key);
                // Entries of other types, such as booleans, longs or floats, are not copied.
                if (o instanceof String) {
                    PreferencesUtils.putString(this, key, (String)o);
                } else if (o instanceof Integer) {
                    PreferencesUtils.putInt(this, key, (Integer)o);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs whether or not the copy succeeded.
        InitUtils.init(getApplicationContext());
    }
}
