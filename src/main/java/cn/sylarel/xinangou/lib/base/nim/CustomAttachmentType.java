/*
 * Integer type codes that the attachment classes hand to the CustomAttachment constructor to tag
 * each custom message kind.
 */
package cn.sylarel.xinangou.lib.base.nim;

public interface CustomAttachmentType {
    //发送商品卡片
    int Product = 0x01;
    //自动回复商品消息
    int Product_Receive = 0x02;
    /**
     * Used by SendProductAttachment; its value 100 sits apart from the 0x01/0x02 codes.
     */
    int Product_Send = 100;

}
