/*
 * Gson model of the server's update offer: display version, numeric versionCode, description,
 * force flag and package url. DownloadTask reads url to fetch the package and versionCode to name
 * the saved file.
 */
package cn.sylarel.xinangou.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The latest app version the server offers, with its download url.
 */
public class Version {
    @SerializedName("version")
    private String version;
    @SerializedName("versionCode")
    private int versionCode;
    @SerializedName("desc")
    private String desc;
    @SerializedName("force")
    private boolean force;
    @SerializedName("url")
    private String url;

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isForce() {
        return force;
    }

    public String getUrl() {
        return url;
    }
}
