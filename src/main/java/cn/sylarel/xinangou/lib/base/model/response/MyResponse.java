/*
 * Plain data holder that Gson fills from the account profile JSON, mapping each JSON key through
 * @SerializedName to a field that is read and written through plain getters and setters.
 */
package cn.sylarel.xinangou.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyResponse implements Serializable {
    /**
     * The JSON key "qq" lands in the upper-case field QQ, so renaming the field is safe but
     * changing the annotation breaks parsing.
     */
    @SerializedName("qq")
    private String QQ;
    @SerializedName("phone")
    private String phone;
    /**
     * Boxed Boolean, like authStatus below, so an absent key leaves it null rather than false;
     * callers must null-check before unboxing.
     */
    @SerializedName("bindWechat")
    private Boolean bindWechat;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("authStatus")
    private Boolean authStatus;
    /**
     * JSON key "needSetPwd" maps here; being a primitive, a missing key leaves it false, and it is
     * exposed as isNeedPassword/setNeedPassword rather than a get-prefixed accessor.
     */
    @SerializedName("needSetPwd")
    private boolean isNeedPassword;
    @SerializedName("headIcon")
    private String headIcon;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("sex")
    private String sex;
    @SerializedName("nickPhone")
    private String nickPhone;
    /**
     * Score is kept as a String, so any numeric handling must parse it and cope with null or
     * non-numeric text.
     */
    @SerializedName("score")
    private String score;
    @SerializedName("scoreUrl")
    private String scoreUrl;

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Boolean getBindWechat() {
        return bindWechat;
    }

    public void setBindWechat(Boolean bindWechat) {
        this.bindWechat = bindWechat;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Boolean getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(Boolean authStatus) {
        this.authStatus = authStatus;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public boolean isNeedPassword() {
        return isNeedPassword;
    }

    public void setNeedPassword(boolean needPassword) {
        isNeedPassword = needPassword;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNickPhone() {
        return nickPhone;
    }

    public void setNickPhone(String nickPhone) {
        this.nickPhone = nickPhone;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreUrl() {
        return scoreUrl;
    }

    public void setScoreUrl(String scoreUrl) {
        this.scoreUrl = scoreUrl;
    }
}
