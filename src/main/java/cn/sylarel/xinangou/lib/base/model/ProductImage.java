/*
 * A Parcelable product picture, so it can be passed between screens in an Intent. Gson also reads
 * it from JSON by id and url.
 */
package cn.sylarel.xinangou.lib.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A product picture handed to the image preview.
 */
public class ProductImage implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("url")
    private String url;

    /**
     * Reads in the same order writeToParcel writes, id then url. Changing one order without the
     * other swaps the two values.
     */
    protected ProductImage(Parcel in) {
        id = in.readString();
        url = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<ProductImage> CREATOR = new Creator<ProductImage>() {
        @Override
        public ProductImage createFromParcel(Parcel in) {
            return new ProductImage(in);
        }

        @Override
        public ProductImage[] newArray(int size) {
            return new ProductImage[size];
        }
    };
}
