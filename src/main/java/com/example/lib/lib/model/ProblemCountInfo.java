/*
 * Pairs a total count, kept as a string rather than a number, with a list of per-department
 * counts. The accessors are named for the department list but read and write the package-private
 * field list, which toString prints under that shorter name.
 */
package com.example.lib.lib.model;

import java.util.List;

public class ProblemCountInfo {
    String totalCount;
    List<DepartMentProblemCountInfo> list;

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public List<DepartMentProblemCountInfo> getDepartMentProblemCountInfos() {
        return list;
    }

    public void setDepartMentProblemCountInfos(List<DepartMentProblemCountInfo> departMentProblemCountInfos) {
        this.list = departMentProblemCountInfos;
    }

    @Override
    public String toString() {
        return "ProblemCountInfo{" +
                "totalCount='" + totalCount + '\'' +
                ", list=" + list +
                '}';
    }
}
