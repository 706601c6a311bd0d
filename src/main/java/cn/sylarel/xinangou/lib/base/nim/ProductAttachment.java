/*
 * Custom message attachment carrying a ProductShare, tagged with type code Product. The base class
 * calls parseData to turn incoming JSON into the value and packData to turn the value back into
 * JSON with four keys.
 */
package cn.sylarel.xinangou.lib.base.nim;

import cn.sylarel.xinangou.lib.base.http.GsonUtils;
import cn.sylarel.xinangou.lib.base.model.ProductShare;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductAttachment extends CustomAttachment {

    private static final String KEY_PIC_URL= "picUrl";
    private static final String KEY_RECOMMENDATION = "recommendation";
    private static final String KEY_TITLE = "title";
    private static final String KEY_LINK_URL = "linkUrl";

    private ProductShare value;

    public ProductAttachment() {
        super(CustomAttachmentType.Product);
    }

    public ProductShare getValue() {
        return value;
    }

    public void setValue(ProductShare value) {
        this.value = value;
    }

    /**
     * Gson reads the whole JSON text into ProductShare, so incoming field names are governed by
     * ProductShare's own mapping, not by the KEY_ constants below.
     */
    @Override
    protected void parseData(JSONObject data) {
        value =  GsonUtils.getGson().fromJson(data.toString(),ProductShare.class);
    }

    /**
     * Precondition: value must be set first, since a null value throws a NullPointerException that
     * the JSONException catch does not handle. If a put does fail, the partly filled object is
     * still returned, because data is assigned before the puts.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put(KEY_PIC_URL, value.getPicUrl());
            data.put(KEY_RECOMMENDATION, value.getRecommendation());
            data.put(KEY_TITLE, value.getTitle());
            data.put(KEY_LINK_URL, value.getLinkUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
