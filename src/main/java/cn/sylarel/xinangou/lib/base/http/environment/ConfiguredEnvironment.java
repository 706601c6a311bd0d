/*
 * The base for environments whose server URL is a config.properties value under a key set by the
 * subclass. The value is read through PropertiesManager with Small's context, and the OkHttp
 * client comes from HttpClientManager.createOkHttpClient.
 */
package cn.sylarel.xinangou.lib.base.http.environment;

import cn.sylarel.xinangou.appstub.PropertiesManager;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;

import net.wequick.small.Small;

import okhttp3.OkHttpClient;

/**
 * An environment whose server URL is the config.properties value under its key.
 */
abstract class ConfiguredEnvironment extends Environment {
    private final String mUrlKey;

    ConfiguredEnvironment(String urlKey) {
        mUrlKey = urlKey;
    }

    @Override
    String getServerUrl() {
        // A key missing from the file, or a file that failed to load, gives null here.
        return PropertiesManager.getInstance().getProperties(Small.getContext(), mUrlKey);
    }

    @Override
    OkHttpClient createOkHttp() {
        return HttpClientManager.createOkHttpClient();
    }
}
