/*
 * Read-only Gson result of four "something new" booleans (fans, visitors, orders, biz); there are
 * no setters, so values come only from deserialization.
 */
package cn.sylarel.xinangou.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

public class VisitorAndFansResult {
    /**
     * 是否有新增的新粉丝
     */
    @SerializedName("showFansAdd")
    private boolean fansAdd;
    /**
     * 是否有新增的来访记录
     */
    @SerializedName("showVisitorsAdd")
    private boolean visitorsAdd;

    /**
     * Unlike the two fields above, the JSON key and the field name match here and for newBizAdd;
     * absent keys read as false.
     */
    @SerializedName("newOrderAdd")
    private boolean newOrderAdd;

    @SerializedName("newBizAdd")
    private boolean newBizAdd;

    public boolean isFansAdd() {
        return fansAdd;
    }

    public boolean isVisitorsAdd() {
        return visitorsAdd;
    }

    public boolean isNewOrderAdd() {
        return newOrderAdd;
    }

    public boolean isNewBizAdd() {
        return newBizAdd;
    }
}
