package com.example.lib.lib.model.internal;

/**
 * The reply envelope without data: errCode ("200" = success) and errMsg; code and msg are the
 * numeric form some replies use.
 */
public class GsonBaseInfo {
    private int code;
    private String msg;
    private String errCode;
    private String errMsg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
