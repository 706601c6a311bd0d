/*
 * Gson-mapped sound alert options for visitors, new fans and new orders, each stored as an int
 * flag that also travels as an IRequest.
 */
package cn.sylarel.xinangou.lib.base.model.response;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SoundSetting implements Serializable, IRequest {
    /**
     * OPEN (1) and CLOSE (0) are the two values the three flags use, so compare flags against
     * these constants rather than treating them as booleans.
     */
    public static final int OPEN = 1;
    public static final int CLOSE = 0;
    // 是否打开了来访提醒，1代表打开，0代表关闭。
    @SerializedName("enableVisitor")
    private int enableVisitor;
    // 是否打开了新粉丝声音提醒，1代表打开，0代表关闭。
    @SerializedName("enableFan")
    private int enableFan;
    // 是否打开了新订单声音提醒，1代表打开，0代表关闭。
    @SerializedName("enableSubject")
    private int enableSubject;

    public int getEnableSubject() {
        return enableSubject;
    }

    public void setEnableSubject(int enableSubject) {
        this.enableSubject = enableSubject;
    }

    public int getEnableFan() {
        return enableFan;
    }

    public void setEnableFan(int enableFan) {
        this.enableFan = enableFan;
    }

    public int getEnableVisitor() {
        return enableVisitor;
    }

    public void setEnableVisitor(int enableVisitor) {
        this.enableVisitor = enableVisitor;
    }
}
