/*
 * Stand-in for the maker's JS-bridge library (not served): hands a handler's answer to the page.
 */
package cn.sylarel.android.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
