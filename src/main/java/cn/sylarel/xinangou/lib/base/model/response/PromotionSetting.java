/*
 * Gson-mapped limits for editing a promotion: picture count, category level and count, word count,
 * plus the last chosen system category. Getters never return null for the two category strings.
 */
package cn.sylarel.xinangou.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromotionSetting implements Serializable {
    @SerializedName("picNum")
    private int picNum;

    @SerializedName("cateLevel")
    private int cateLevel;

    @SerializedName("cateNum")
    private int cateNum;

    /**
     * The class has only the implicit no-arg constructor, so Gson runs this initializer and 200
     * survives whenever the response omits "wordsNum"; the other ints default to 0.
     */
    @SerializedName("wordsNum")
    private int wordsNum = 200;

    @SerializedName("sysCateIdLast")
    private String sysCateIdLast;

    @SerializedName("sysCateNameLast")
    private String sysCateNameLast;

    public int getPicNum() {
        return picNum;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public int getCateLevel() {
        return cateLevel;
    }

    public void setCateLevel(int cateLevel) {
        this.cateLevel = cateLevel;
    }

    public int getCateNum() {
        return cateNum;
    }

    public void setCateNum(int cateNum) {
        this.cateNum = cateNum;
    }

    public int getWordsNum() {
        return wordsNum;
    }

    public void setWordsNum(int wordsNum) {
        this.wordsNum = wordsNum;
    }

    /**
     * Null is turned into "" here and in getSysCateNameLast, so callers can compare or display the
     * value without a null check; the field itself may still be null.
     */
    public String getSysCateIdLast() {
        return sysCateIdLast == null ? "" : sysCateIdLast;
    }

    public void setSysCateIdLast(String sysCateIdLast) {
        this.sysCateIdLast = sysCateIdLast;
    }

    public String getSysCateNameLast() {
        return sysCateNameLast == null ? "" : sysCateNameLast;
    }

    public void setSysCateNameLast(String sysCateNameLast) {
        this.sysCateNameLast = sysCateNameLast;
    }
}
