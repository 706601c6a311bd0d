/*
 * Plain stand-in for the NetEase IM SDK (not served): login states.
 */
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINING, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN
}
