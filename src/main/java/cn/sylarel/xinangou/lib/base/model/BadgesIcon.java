/*
 * A Gson model of a badge image. width and height are left at 0 when the JSON omits them, because
 * int fields default to 0.
 */
package cn.sylarel.xinangou.lib.base.model;

import com.google.gson.annotations.SerializedName;

/**
 * A badge image with its natural size; 0 means unknown.
 */
public class BadgesIcon {
    @SerializedName("url")
    private String url;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
