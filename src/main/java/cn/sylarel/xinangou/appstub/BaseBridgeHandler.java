package cn.sylarel.xinangou.appstub;

import cn.sylarel.android.jsbridge.BridgeHandler;

/**
 * A JS-bridge handler that another module adds to JSWebView under its own name.
 */
public interface BaseBridgeHandler {

    String getHandlerName();

    BridgeHandler getHandler();
}
