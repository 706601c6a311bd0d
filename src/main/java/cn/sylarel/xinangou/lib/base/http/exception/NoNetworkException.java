/*
 * IOException subclass without a message, so IOException handlers also catch it.
 */
package cn.sylarel.xinangou.lib.base.http.exception;

import java.io.IOException;

public class NoNetworkException extends IOException {
    public NoNetworkException() {

    }
}
