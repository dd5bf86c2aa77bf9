/*
 * One page of project entries together with the total count. list starts empty and has no setter,
 * so it changes only through getList or reflective filling such as JSON parsing.
 */
package com.example.lib.lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目列表: one page of projects, {"totalCount": n, "list": [...]}.
 */
public class ProjectInfo {
    private int totalCount;
    private List<ProjectDetailInfo> list = new ArrayList<>();

    public List<ProjectDetailInfo> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
