/*
 * A department node filled from a reply. children holds nested nodes of the same type, so a walk
 * of the tree must recurse through getChildren, which is null when the field was never filled.
 */
package com.example.lib.lib.model;

import java.io.Serializable;
import java.util.List;

/**
 * 部门树: a department with its sub-departments.
 */
public class DepartmentListInfo implements Serializable {
    private int departId;
    private String departName;
    private List<DepartmentListInfo> children;

    public int getDepartId() {
        return departId;
    }

    public String getDepartName() {
        return departName;
    }

    public List<DepartmentListInfo> getChildren() {
        return children;
    }
}
