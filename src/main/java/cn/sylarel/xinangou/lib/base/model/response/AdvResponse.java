/*
 * Gson target for one ad position's answer: a list of items, each pairing a picture url with the
 * url it links to, read only through getters.
 */
package cn.sylarel.xinangou.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ads of one position.
 */
public class AdvResponse {
    @SerializedName("items")
    private List<AdvItemEntity> items;

    public List<AdvItemEntity> getItems() {
        return items;
    }

    public static class AdvItemEntity {
        @SerializedName("picUrl")
        private String picUrl;
        @SerializedName("linkUrl")
        private String linkUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
