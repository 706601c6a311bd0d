/*
 * Plain stand-in for the NetEase IM SDK (not served): a custom message attachment.
 */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {

    String toJson(boolean send);
}
