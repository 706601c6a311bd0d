package cn.sylarel.xinangou.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The IM account and password of the signed-in user.
 */
public class NimResponse {
    @SerializedName("accid")
    private String accid;
    @SerializedName("pwd")
    private String pwd;

    public String getAccid() {
        return accid;
    }

    public String getPwd() {
        return pwd;
    }
}
