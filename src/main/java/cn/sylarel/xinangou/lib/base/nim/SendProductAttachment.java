/*
 * Custom message attachment for an outgoing product, type code Product_Send (100). It shares
 * ProductSend and the pic/name/price/url layout with ReceiveProductAttachment, converting JSON to
 * value in parseData and back in packData.
 */
package cn.sylarel.xinangou.lib.base.nim;

import cn.sylarel.xinangou.lib.base.http.GsonUtils;
import cn.sylarel.xinangou.lib.base.model.response.ProductSend;

import org.json.JSONException;
import org.json.JSONObject;

public class SendProductAttachment extends CustomAttachment {

    private static final String KEY_PIC = "pic";
    private static final String KEY_NAME = "name";
    private static final String KEY_PRICE = "price";
    private static final String KEY_URL = "url";

    private ProductSend value;

    public SendProductAttachment() {
        super(CustomAttachmentType.Product_Send);
    }

    public ProductSend getValue() {
        return value;
    }

    public void setValue(ProductSend value) {
        this.value = value;
    }

    /**
     * Gson maps the entire incoming JSON onto ProductSend; extra keys are ignored.
     */
    @Override
    protected void parseData(JSONObject data) {
        value = GsonUtils.getGson().fromJson(data.toString(), ProductSend.class);
    }

    /**
     * Call only after setValue with a non-null product: a null value throws outside the catch, and
     * a JSONException returns whatever keys were already written.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put(KEY_PIC, value.getPic());
            data.put(KEY_NAME, value.getName());
            data.put(KEY_PRICE, value.getPrice());
            data.put(KEY_URL, value.getUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
