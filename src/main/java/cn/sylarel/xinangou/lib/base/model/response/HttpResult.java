package cn.sylarel.xinangou.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer: code 0 is success and carries data, any other code an error message.
 */
public class HttpResult<T> {
    public static final int SUCCESS = 0;

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
