package cn.sylarel.xinangou.lib.base.model;

import com.google.gson.annotations.SerializedName;

/**
 * A chosen picture, video or product image, by its path or url.
 */
public class Picture {
    @SerializedName("p")
    private String p;
    @SerializedName("video")
    private boolean video;
    @SerializedName("product")
    private boolean product;
    /** A video's length in seconds. */
    @SerializedName("duration")
    private long duration;

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isProduct() {
        return product;
    }

    public void setProduct(boolean product) {
        this.product = product;
    }

    public long getDuration() {
        return duration;
    }
}
