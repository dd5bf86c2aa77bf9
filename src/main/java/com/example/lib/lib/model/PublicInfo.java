/*
 * A read-only notice made of an id, a title and a body. There are no setters, so its values come
 * only from deserialization.
 */
package com.example.lib.lib.model;

import java.io.Serializable;

/**
 * 公共信息: content is HTML.
 */
public class PublicInfo implements Serializable {
    private long id;
    private String title;
    private String content;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
