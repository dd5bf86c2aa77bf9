/*
 * Records one step in a problem's workflow: the status it set, a detail text, which department and
 * user handled it, and when it was submitted, kept as a string. problemId ties the step to
 * ProblemDetailInfo.problemId, and instances are held in that class's processList. Being
 * Serializable, a step can be serialized along with the problem that holds it.
 */
package com.example.lib.lib.model;

import java.io.Serializable;

/**
 * 流程信息
 */
public class ProcessInfo implements Serializable {
    private int processId;                            //流程Id
    private String problemStatus;                    //问题状态
    private String processDetail;                        //流程信息
    /**
     * Should match the owning problem's problemId; nothing here checks that the two agree.
     */
    private int problemId;                            //问题Id
    /**
     * An int here, while ProblemDetailInfo keeps its handling department id as a String, so moving
     * a value between the two needs a conversion.
     */
    private int dealDepartId;                            //处理单位Id
    private String departName;                           //单位名称
    private String dealUserId;                            //处理人Id
    /**
     * Kept as the string received; no date format is parsed or enforced.
     */
    private String createDt;                          //提交时间


    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public int getProblemId() {
        return problemId;
    }

    public void setProblemId(int problemId) {
        this.problemId = problemId;
    }

    public String getProcessDetail() {
        return processDetail;
    }

    public void setProcessDetail(String processDetail) {
        this.processDetail = processDetail;
    }

    public String getProblemStatus() {
        return problemStatus;
    }

    public void setProblemStatus(String problemStatus) {
        this.problemStatus = problemStatus;
    }

    public int getDealDepartId() {
        return dealDepartId;
    }

    public void setDealDepartId(int dealDepartId) {
        this.dealDepartId = dealDepartId;
    }

    public String getDealUserId() {
        return dealUserId;
    }

    public void setDealUserId(String dealUserId) {
        this.dealUserId = dealUserId;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }
}
