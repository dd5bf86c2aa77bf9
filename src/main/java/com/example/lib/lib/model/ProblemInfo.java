/*
 * One page of problem entries together with the total count. list starts as an empty list, but
 * setList can replace it with any list, including null.
 */
package com.example.lib.lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题列表: one page of problems, {"totalCount": n, "list": [...]}.
 */
public class ProblemInfo {
    private int totalCount;
    private List<ProblemDetailInfo> list = new ArrayList<>();

    public List<ProblemDetailInfo> getList() {
        return list;
    }

    public void setList(List<ProblemDetailInfo> list) {
        this.list = list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
