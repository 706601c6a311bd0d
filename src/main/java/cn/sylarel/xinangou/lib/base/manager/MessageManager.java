package cn.sylarel.xinangou.lib.base.manager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * The IM unread message total, kept for the screens that show it.
 */
public class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();

    private int mMessageCount;

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void refreshMessageCount() {
        mMessageCount = NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    public int getMessageCount() {
        return mMessageCount;
    }
}
