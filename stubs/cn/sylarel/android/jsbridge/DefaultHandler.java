/*
 * Stand-in for the maker's JS-bridge library (not served): takes messages whose handler name is not
 * registered and answers them with no data, so the page's callback still runs.
 */
package cn.sylarel.android.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("");
    }
}
