package com.example.lib.lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list reply: {"totalCount": n, "list": [...]}.
 */
public class BaseDataInfo<T> {
    private int totalCount;
    private List<T> list = new ArrayList<>();

    public List<T> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
