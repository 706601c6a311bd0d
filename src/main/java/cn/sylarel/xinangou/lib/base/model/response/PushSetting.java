/*
 * Gson-mapped push option holding one boolean, read from the "rom" key, that is also typed as
 * IRequest.
 */
package cn.sylarel.xinangou.lib.base.model.response;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushSetting implements Serializable, IRequest {
    /**
     * OPEN and CLOSE are int constants, while the only field, rom, is a boolean.
     */
    public static final int OPEN = 1;
    public static final int CLOSE = 0;
    // 配置是否打开了厂商通道
    @SerializedName("rom")
    private boolean rom;

    public boolean isRom() {
        return rom;
    }

    public void setRom(boolean rom) {
        this.rom = rom;
    }
}
