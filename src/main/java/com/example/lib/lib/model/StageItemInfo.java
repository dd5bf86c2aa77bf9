/*
 * A task record within a stage, passed between screens as Serializable. stageId links it to its
 * parent stage. It holds the name, period, dates, assignee, description, status and remark, plus
 * three attachment strings for the start, the work and the end. Only those three have setters, so
 * attachments can be replaced while every other field keeps its built value.
 */
package com.example.lib.lib.model;

import java.io.Serializable;

/**
 * 阶段任务: task dates are yyyy/MM/dd; the file fields are file strings "docs|images|videos".
 */
public class StageItemInfo implements Serializable {
    private int taskId;
    private int stageId;
    private String taskName;
    /**
     * Period, dates and status are plain strings. Ordering tasks by date means parsing the date
     * text first, and status must be compared as text.
     */
    private String taskPeriod;
    private String taskStartDt;
    private String taskEndDt;
    private String taskMan;
    private String taskDesc;
    private String taskStatus;
    private String remark;
    private String taskStartFile;
    private String taskFile;
    private String taskEndFile;

    public int getTaskId() {
        return taskId;
    }

    public int getStageId() {
        return stageId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskPeriod() {
        return taskPeriod;
    }

    public String getTaskStartDt() {
        return taskStartDt;
    }

    public String getTaskEndDt() {
        return taskEndDt;
    }

    public String getTaskMan() {
        return taskMan;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getTaskStartFile() {
        return taskStartFile;
    }

    /**
     * The setters store the file strings as given, with no splitting or checking.
     */
    public void setTaskStartFile(String taskStartFile) {
        this.taskStartFile = taskStartFile;
    }

    public String getTaskFile() {
        return taskFile;
    }

    public void setTaskFile(String taskFile) {
        this.taskFile = taskFile;
    }

    public String getTaskEndFile() {
        return taskEndFile;
    }

    public void setTaskEndFile(String taskEndFile) {
        this.taskEndFile = taskEndFile;
    }
}
