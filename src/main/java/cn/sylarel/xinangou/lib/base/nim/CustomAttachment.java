/*
 * Base for IM message attachments that carry an int type and a JSON payload. Subclasses supply
 * parseData and packData, and toJson wraps the result of packData together with the type.
 */
package cn.sylarel.xinangou.lib.base.nim;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An IM attachment of one of the CustomAttachmentType values, sent as {"type": type, "data": {...}}.
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void fromJson(JSONObject data) {
        // A null payload is skipped, so parseData never receives null through this path.
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("data", packData());
        } catch (JSONException e) {
            // If a put fails, the error is only printed and the partly filled object is still
            // returned.
            e.printStackTrace();
        }
        return object.toString();
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
