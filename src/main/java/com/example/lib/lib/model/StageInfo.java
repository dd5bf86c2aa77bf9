/*
 * A project stage record, passed between screens as Serializable. It holds the stage id and type,
 * the responsible person, start and end dates, a phone, a description, status and unit, plus three
 * attachment strings for the start, the body and the end of the stage. Only the three file fields
 * have setters, so attachments can be replaced while every other field keeps the value it was
 * built with.
 */
package com.example.lib.lib.model;

import java.io.Serializable;

/**
 * 阶段: stage dates are yyyy/MM/dd; the file fields are file strings "docs|images|videos".
 */
public class StageInfo implements Serializable {
    /**
     * stageId is an int, while type and status are strings, so status must be compared as text.
     */
    private int stageId;
    private String stageType;
    private String stageName;
    private String principal;
    private String stageStartDt;
    /**
     * When a name-matching parser such as Gson fills this object, the field names are the JSON
     * keys. Renaming stagEndDt or stagEndFile would therefore change which key fills them.
     */
    private String stagEndDt;
    private String dutyPhone;
    private String desc;
    private String stageStatus;
    private String stageUnit;
    private String stageStartFile;
    private String stageFile;
    private String stagEndFile;

    public int getStageId() {
        return stageId;
    }

    public String getStageType() {
        return stageType;
    }

    public String getStageName() {
        return stageName;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getStageStartDt() {
        return stageStartDt;
    }

    public String getStagEndDt() {
        return stagEndDt;
    }

    public String getDutyPhone() {
        return dutyPhone;
    }

    public String getDesc() {
        return desc;
    }

    public String getStageStatus() {
        return stageStatus;
    }

    public String getStageUnit() {
        return stageUnit;
    }

    public String getStageStartFile() {
        return stageStartFile;
    }

    /**
     * The setters store the file strings as given, without splitting or checking the three parts.
     */
    public void setStageStartFile(String stageStartFile) {
        this.stageStartFile = stageStartFile;
    }

    public String getStageFile() {
        return stageFile;
    }

    public void setStageFile(String stageFile) {
        this.stageFile = stageFile;
    }

    public String getStagEndFile() {
        return stagEndFile;
    }

    public void setStagEndFile(String stagEndFile) {
        this.stagEndFile = stagEndFile;
    }
}
