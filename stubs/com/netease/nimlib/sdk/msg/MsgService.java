/*
 * Plain stand-in for the NetEase IM SDK (not served): the unread message total of the signed-in
 * account, as messages arriving set it.
 */
package com.netease.nimlib.sdk.msg;

public class MsgService {
    private int mUnreadCount;

    public int getTotalUnreadCount() {
        return mUnreadCount;
    }

    public void setTotalUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }
}
