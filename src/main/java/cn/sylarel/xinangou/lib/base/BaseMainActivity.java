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
            SharedPreferences mPrefs = otherAppContext.getSharedPreferences("common", Context.MODE_WORLD_WRITEABLE);
            Map appList = mPrefs.getAll();
            Iterator interator2 = appList.keySet().iterator();
            while (interator2.hasNext()) {
                String key = (String) interator2.next();
                Object o = appList.get(key);
                if (o instanceof String) {
                    PreferencesUtils.putString(this, key, (String)o);
                } else if (o instanceof Integer) {
                    PreferencesUtils.putInt(this, key, (Integer)o);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        InitUtils.init(getApplicationContext());
    }
}
