/*
 * Holds five strings for video login, Token, TokenTimeout, AuthToken, CookieToken and URLToken,
 * each with a getter and setter. No value is checked or converted here.
 */
package com.example.lib.lib.model;

/**
 * [描述]：视频登录基本信息
 */

public class VideoLoginInfo {
    private String Token;
    /**
     * Kept as text; this class neither parses it nor checks expiry.
     */
    private String TokenTimeout;
    private String AuthToken;
    private String CookieToken;
    private String URLToken;

    public String getAuthToken() {
        return AuthToken;
    }

    /**
     * Parameters share the capitalized field names, so this. is needed to reach the field.
     */
    public void setAuthToken(String AuthToken) {
        this.AuthToken = AuthToken;
    }

    public String getCookieToken() {
        return CookieToken;
    }

    public void setCookieToken(String CookieToken) {
        this.CookieToken = CookieToken;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getTokenTimeout() {
        return TokenTimeout;
    }

    public void setTokenTimeout(String TokenTimeout) {
        this.TokenTimeout = TokenTimeout;
    }

    public String getURLToken() {
        return URLToken;
    }

    public void setURLToken(String URLToken) {
        this.URLToken = URLToken;
    }
}
