/*
 * Round-trips the product chat attachments through JSON. toJson wraps a payload in an object with
 * a numeric "type" and a "data" object, and fromJson reads back only the inner "data".
 * ProductAttachment carries a ProductShare. SendProductAttachment and ReceiveProductAttachment
 * both carry a ProductSend and differ only in the type number they write.
 */
package cn.sylarel.xinangou.lib.base.nim;

import static org.junit.Assert.assertEquals;

import cn.sylarel.xinangou.lib.base.http.GsonUtils;
import cn.sylarel.xinangou.lib.base.model.ProductShare;
import cn.sylarel.xinangou.lib.base.model.response.ProductSend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductAttachmentTest {
    /**
     * The same product JSON feeds both the sent and the received card, so any difference in the
     * output comes from the attachment class alone.
     */
    private static final String PRODUCT = "{\"pic\":\"p.png\",\"name\":\"棉布\",\"price\":\"12.5\",\"url\":\"sylarel://product?id=7\"}";

    @Test
    public void shareCardPacksTypeAndKeysAndParsesBack() throws Exception {
        ProductAttachment attachment = new ProductAttachment();
        attachment.setValue(GsonUtils.string2obj(
                "{\"picUrl\":\"p.png\",\"recommendation\":\"热卖\",\"title\":\"棉布\",\"linkUrl\":\"sylarel://product?id=7\"}",
                ProductShare.class));

        // The output is a wrapper: a top-level "type" plus a "data" object holding the payload's
        // fields.
        JSONObject json = new JSONObject(attachment.toJson(true));
        assertEquals(CustomAttachmentType.Product, json.getInt("type"));
        JSONObject data = json.getJSONObject("data");
        assertEquals("热卖", data.getString("recommendation"));
        assertEquals("sylarel://product?id=7", data.getString("linkUrl"));

        ProductAttachment parsed = new ProductAttachment();
        // fromJson is given the inner data object, not the whole wrapper.
        parsed.fromJson(data);
        assertEquals("棉布", parsed.getValue().getTitle());
        assertEquals("p.png", parsed.getValue().getPicUrl());
    }

    @Test
    public void sentAndReceivedCardsAreToldApartByType() throws Exception {
        SendProductAttachment send = new SendProductAttachment();
        send.setValue(GsonUtils.string2obj(PRODUCT, ProductSend.class));
        ReceiveProductAttachment receive = new ReceiveProductAttachment();
        receive.setValue(GsonUtils.string2obj(PRODUCT, ProductSend.class));

        JSONObject sent = new JSONObject(send.toJson(true));
        JSONObject received = new JSONObject(receive.toJson(false));
        // Payloads are identical, so only the type tells the two apart: 100 for sent and 2 for
        // received.
        assertEquals(100, sent.getInt("type"));
        assertEquals(2, received.getInt("type"));
        assertEquals("12.5", sent.getJSONObject("data").getString("price"));

        ReceiveProductAttachment parsed = new ReceiveProductAttachment();
        parsed.fromJson(received.getJSONObject("data"));
        assertEquals("棉布", parsed.getValue().getName());
        assertEquals("sylarel://product?id=7", parsed.getValue().getUrl());
        SendProductAttachment parsedSend = new SendProductAttachment();
        // The sent card's data parses back the same way as the received one's.
        parsedSend.fromJson(sent.getJSONObject("data"));
        assertEquals("p.png", parsedSend.getValue().getPic());
    }
}
