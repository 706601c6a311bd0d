/*
 * Gson-mapped wrapper for a single integer count read from the "increment" key.
 */
package cn.sylarel.xinangou.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewOrderCount implements Serializable {
    /**
     * Primitive int, so a response without "increment" yields 0.
     */
    @SerializedName("increment")
    private int increment;

    public int getIncrement() {
        return increment;
    }

    public void setIncrement(int increment) {
        this.increment = increment;
    }
}
