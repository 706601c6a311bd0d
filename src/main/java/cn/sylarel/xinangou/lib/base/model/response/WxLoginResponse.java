/*
 * Gson-mapped result of a WeChat login: whether a phone must still be bound, and the id returned
 * under "unionidUUID".
 */
package cn.sylarel.xinangou.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

public class WxLoginResponse {
    /**
     * Boxed Boolean, so a missing key gives null and unboxing it in a condition would throw.
     */
    @SerializedName("isNeedBindPhone")
    private Boolean needBindPhone;
    @SerializedName("unionidUUID")
    private String unionid;

    public Boolean getNeedBindPhone() {
        return needBindPhone;
    }

    public void setNeedBindPhone(Boolean needBindPhone) {
        this.needBindPhone = needBindPhone;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

}
