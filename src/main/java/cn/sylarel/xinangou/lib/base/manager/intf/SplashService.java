package cn.sylarel.xinangou.lib.base.manager.intf;

import cn.sylarel.xinangou.lib.base.model.response.AdvResponse;

/**
 * The splash ad of the current account type, refreshed from the server and read from the cache.
 */
public interface SplashService {

    void refreshSplash();

    AdvResponse.AdvItemEntity getSplashPage();
}
