/*
 * Loads the config.properties asset the first time getProperties is called. Every later lookup is
 * answered from that one Properties object, under the instance lock.
 */
package cn.sylarel.xinangou.appstub;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Settings from assets/config.properties, read once.
 */
public class PropertiesManager {
    private static final PropertiesManager INSTANCE = new PropertiesManager();

    private Properties mProperties;

    public static PropertiesManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getProperties(Context context, String key) {
        if (mProperties == null) {
            Properties properties = new Properties();
            try {
                InputStream in = context.getAssets().open("config.properties");
                properties.load(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The object is stored even when opening or loading failed, so a failed load is not
            // retried and later lookups on an empty set return null.
            mProperties = properties;
        }
        return mProperties.getProperty(key);
    }
}
