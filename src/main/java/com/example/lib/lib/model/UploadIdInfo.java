/*
 * A read-only pair of user id and name, both strings. With no setters, values come only from
 * deserialization.
 */
package com.example.lib.lib.model;

/**
 * 可选的上报人
 */
public class UploadIdInfo {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
