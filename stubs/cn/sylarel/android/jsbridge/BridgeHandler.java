/*
 * Stand-in for the maker's JS-bridge library (not served): handles one named page message.
 */
package cn.sylarel.android.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
