/*
 * Serializable bean for one supply record, with a getter and setter for each field. The Javadoc
 * lists snake_case keys while the fields use camelCase names. Only supplyId is numeric. Every
 * other field is a String, including itemId, the dates and supplyPeriod, which have numeric
 * samples in the Javadoc.
 */
package com.example.lib.lib.model;

import java.io.Serializable;

public class FeedAndNeedInfo implements Serializable {
    /**
     * supply_id : 345
     * submit_name
     * supply_kind : 需求
     * supply_desc
     * item_id : 888
     * contact
     * mobile_phone
     * create_dt : 1510119514000
     * update_dt : 1510119514000
     * supply_type : 综合
     * work_unit : 市直
     * supply_result : 111
     * supply_period : 1
     * submit_id
     */

    private int supplyId;
    private String submitName;
    private String supplyKind;
    private String supplyDesc;
    /**
     * Stored as a String even though the Javadoc sample is a number. Comparisons are textual
     * unless callers parse the value.
     */
    private String itemId;
    private String contact;
    /**
     * Free-form text with no format check. Whatever string is set is returned unchanged.
     */
    private String mobilePhone;
    /**
     * Both timestamps are Strings. The Javadoc samples are long digit strings, so callers must
     * parse them before any date arithmetic.
     */
    private String createDt;
    private String updateDt;
    private String supplyType;
    private String workUnit;
    private String supplyResult;
    /**
     * Also a String, despite a numeric sample in the Javadoc.
     */
    private String supplyPeriod;
    /**
     * submitId and submitName are separate fields. Setting one does not fill the other.
     */
    private String submitId;

    public int getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(int supplyId) {
        this.supplyId = supplyId;
    }

    public String getSupplyKind() {
        return supplyKind;
    }

    public void setSupplyKind(String supplyKind) {
        this.supplyKind = supplyKind;
    }

    public String getSupplyDesc() {
        return supplyDesc;
    }

    public void setSupplyDesc(String supplyDesc) {
        this.supplyDesc = supplyDesc;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getSubmitId() {
        return submitId;
    }

    public void setSubmitId(String submitId) {
        this.submitId = submitId;
    }

    public String getSupplyResult() {
        return supplyResult;
    }

    public void setSupplyResult(String supplyResult) {
        this.supplyResult = supplyResult;
    }

    public String getSupplyPeriod() {
        return supplyPeriod;
    }

    public void setSupplyPeriod(String supplyPeriod) {
        this.supplyPeriod = supplyPeriod;
    }

    public String getUpdateDt() {
        return updateDt;
    }

    public void setUpdateDt(String updateDt) {
        this.updateDt = updateDt;
    }

    public String getSupplyType() {
        return supplyType;
    }

    public void setSupplyType(String supplyType) {
        this.supplyType = supplyType;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }


    public String getSubmitName() {
        return submitName;
    }

    public void setSubmitName(String submitName) {
        this.submitName = submitName;
    }
}
