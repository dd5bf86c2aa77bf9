package com.example.lib.lib.model;

import java.io.Serializable;

/**
 * 领导批示: file is a file string "docs|images|videos"; createDt is in milliseconds and orders the
 * list newest first.
 */
public class LeaderInstructionInfo implements Serializable, Comparable<LeaderInstructionInfo> {
    private String title;
    private String content;
    private String file;
    private long createDt;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getFile() {
        return file;
    }

    @Override
    public int compareTo(LeaderInstructionInfo o) {
        return Long.compare(o.createDt, createDt);
    }
}
