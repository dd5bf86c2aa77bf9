/*
 * Serializable node holding a department id and name plus a selection flag. It extends
 * GsonBaseInfo, and its accessors follow the usual bean pattern.
 */
package com.example.lib.lib.model;

import com.example.lib.lib.model.internal.GsonBaseInfo;

import java.io.Serializable;

/**
 * @des 供需列表 任务组织节点
 */

public class DepartUnitInfo extends GsonBaseInfo implements Serializable {


    /**
     * depart_id : 1
     * depart_name : 市政府
     */

    private String departId;
    private String departName;
    /** 是否选中 */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getDepartId() {
        return departId;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }
}
