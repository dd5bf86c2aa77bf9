/*
 * Maps server error code strings to named errors, each with a display message.
 */
package com.example.lib.lib;

public enum ZaErrorCode {
    UNKNOWN_FAIL("-1", "unknown"),//未知失败
    UNKNOWN("err0000", "内部服务异常"),//内部服务异常
    NETWORK_ERROR("err0006", "网络异常"),//网络连接失败
    SERVICE_ERROR("0", "服务器连接失败"),//服务器连接失败
    NOT_MODIFIED("err0001", "用户账号不存在"),//用户账号不存在
    USER_OVER("err0002", "用户账号已过期"),//用户账号已过期
    USER_UNAUTHORIZED("err0003", "用户账号被禁用（后端暂时没有编写这个状态）"),//用户账号被禁用（后端暂时没有编写这个状态）
    USER_NO_LOGIN("err0004", "用户名或密码不能为空"),
    JSON_ERROR("50000", "json error"),//JSON解析错误
    ARGUMENT_ERROR("err0005","密码错误");

    private String errCode;
    private String msg;


    ZaErrorCode(String errCode, String msg) {
        this.errCode = errCode;
        this.msg = msg;
    }

    public String getValue() {
        return errCode;
    }

    public String getMessage(){
        return msg==null?"":msg;
    }

    /**
     * Looks up by exact code string; a null type throws NullPointerException. An unmatched code,
     * such as "err0099", returns UNKNOWN and also writes that code into UNKNOWN itself. After
     * that, UNKNOWN.getValue() reports the last unmatched code to every caller.
     */
    public static ZaErrorCode valueOfs(String type) {

        for(ZaErrorCode c : values())
        {
            if (type.equals(c.getValue()))
            {
                return c;
            }
        }
        UNKNOWN.errCode=type;
        return UNKNOWN;
    }

    public static ZaErrorCode valueOf(String type,String msg) {
        return valueOfs(type);

    }

}
