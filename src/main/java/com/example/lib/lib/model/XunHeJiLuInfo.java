/*
 * Holds one river patrol record as ten string fields: planned and actual distance, river name,
 * address, problem found, handling, recording file, uploader, date and status. Each field has a
 * plain getter and setter with no checks. The class is Serializable, so a whole record can be
 * passed or stored as one object through standard Java serialization.
 */
package com.example.lib.lib.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field makes records serialized earlier fail to read with InvalidClassException.
 */
public class XunHeJiLuInfo implements Serializable {
    /**
     * Distances and the date are strings, so nothing here parses units or formats.
     */
    private String planRiverDistance;//巡河距离
    private String riverName;//河道名称*
    private String riverAddress;//河道地址*
    private String riverProblem;//发现问题
    private String riverDeal;//处理情况*
    /**
     * Holds whatever string the caller sets; the class does not open or check the file.
     */
    private String recordFile;//录音文件
    private String uploadName;//上传人
    private String riverDate;//巡河日期*
    private String riverStatus;//河道状态
    private String riverDistance;//河道距离

    public String getPlanRiverDistance() {
        return planRiverDistance;
    }

    public void setPlanRiverDistance(String planRiverDistance) {
        this.planRiverDistance = planRiverDistance;
    }

    public String getRiverName() {
        return riverName;
    }

    public void setRiverName(String riverName) {
        this.riverName = riverName;
    }

    public String getRiverAddress() {
        return riverAddress;
    }

    public void setRiverAddress(String riverAddress) {
        this.riverAddress = riverAddress;
    }

    public String getRiverProblem() {
        return riverProblem;
    }

    public void setRiverProblem(String riverProblem) {
        this.riverProblem = riverProblem;
    }

    public String getRiverDeal() {
        return riverDeal;
    }

    public void setRiverDeal(String riverDeal) {
        this.riverDeal = riverDeal;
    }

    public String getRecordFile() {
        return recordFile;
    }

    public void setRecordFile(String recordFile) {
        this.recordFile = recordFile;
    }

    public String getUploadName() {
        return uploadName;
    }

    public void setUploadName(String uploadName) {
        this.uploadName = uploadName;
    }

    public String getRiverDate() {
        return riverDate;
    }

    public void setRiverDate(String riverDate) {
        this.riverDate = riverDate;
    }

    public String getRiverStatus() {
        return riverStatus;
    }

    public void setRiverStatus(String riverStatus) {
        this.riverStatus = riverStatus;
    }



    public String getRiverDistance() {
        return riverDistance;
    }

    public void setRiverDistance(String riverDistance) {
        this.riverDistance = riverDistance;
    }
}
