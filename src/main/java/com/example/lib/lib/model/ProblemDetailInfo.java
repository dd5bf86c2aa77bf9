/*
 * Holds one reported problem with its upload, check, assignment and handling details plus its list
 * of ProcessInfo steps, and orders problems by deadline for sorting. Several accessor pairs share
 * one field: the status, the handling department id and the process detail can each be read or
 * written under two or three names, so a write through any of these names shows up in all of them.
 * compareTo parses both deadlines as yyyy/MM/dd and, as a side effect, marks the argument as
 * overdue or not, so sorting a list both orders it and refreshes isSevere on whichever elements
 * are passed as the argument.
 */
package com.example.lib.lib.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 问题详情
 */
public class ProblemDetailInfo implements Serializable, Comparable<ProblemDetailInfo> {
    private int problemId;                             //问题id
    private int itemId;                                //项目id
    /**
     * Read and written by both the NodeDealDepartId and the DealDepartId accessor pairs.
     */
    private String nodeDealDepartId;                        //处理单位id
    private String nodeDealDepartName;                        //处理单位name
    /**
     * Backs three accessor pairs: NodeProblemStatus, the NodePrblemStatus spelling and
     * ProblemStatus; all of them read and write this one field.
     */
    private String nodeProblemStatus;                 //问题状态
    /**
     * Also reached through getProcessDetail and setProcessDetail.
     */
    private String nodeProcessDetail;                //流程详情
    /**
     * Parsed by compareTo with the pattern yyyy/MM/dd; parsing reads only from the start of the
     * string, so trailing text such as a time of day is ignored, and a string in another layout
     * makes its problem sort after every problem with a parsed deadline.
     */
    private String deadlineDt;                         //要求处理时间
    private String uploadName;                         //上报人名称
    /**
     * Longitude and latitude are kept as strings exactly as supplied; nothing here parses or
     * range-checks them.
     */
    private String uploadLng;
    private String uploadLat;
    private String problemDesc;                        //问题描述
    private String uploadDt;
    private int uploadId;
    private String checkFile;                  //核查附件
    private String checkResult;                 //核查结果
    private String checkDt;               //核查时间
    private String checkDesc;               //核查说明
    private String assignView;               //分配意见
    private String dealInstruction;                        //处理说明
    private String dealDt;                        //处理时间


    private String itemName;                           //项目名称(标题)
    private String assignName;                         //分配人名称
    private String departName;                         //机构名称

    /**
     * The problem's workflow steps; ProcessInfo is also Serializable, so its elements can be
     * serialized along with this object.
     */
    private List<ProcessInfo> processList;             //问题流程列表信息
    private String userId;                           //用户登录账号
    private String operaTime;                          //操作时间
    private String overTime;                         //逾期处理
    /**
     * Set through setIsSevere or as a side effect of another problem's compareTo; a deadline
     * counts as passed from midnight of its date in the default time zone.
     */
    private int isSevere;                          //严重超期
    private String issueType;                        //问题类型
    private String issueLevel;                        //问题级别
    private String workUnit;                        //施工单位
    private String issueFile;                      //上报附件
    private String dealWay;                      //处理方式

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public String getDealWay() {
        return dealWay;
    }

    public void setDealWay(String dealWay) {
        this.dealWay = dealWay;
    }

    public String getNodeDealDepartId() {
        return nodeDealDepartId;
    }

    public String getAssignView() {
        return assignView;
    }

    public void setAssignView(String assignView) {
        this.assignView = assignView;
    }

    public String getDealInstruction() {
        return dealInstruction;
    }

    public void setDealInstruction(String dealInstruction) {
        this.dealInstruction = dealInstruction;
    }

    public void setNodeDealDepartId(String nodeDealDepartId) {
        this.nodeDealDepartId = nodeDealDepartId;
    }

    public String getNodeDealDepartName() {
        return nodeDealDepartName;
    }

    public void setNodeDealDepartName(String nodeDealDepartName) {
        this.nodeDealDepartName = nodeDealDepartName;
    }

    public String getNodeProblemStatus() {
        return nodeProblemStatus;
    }

    public void setNodeProblemStatus(String nodeProblemStatus) {
        this.nodeProblemStatus = nodeProblemStatus;
    }

    public String getNodeProcessDetail() {
        return nodeProcessDetail;
    }

    public void setNodeProcessDetail(String nodeProcessDetail) {
        this.nodeProcessDetail = nodeProcessDetail;
    }

    /**
     * Alternate spelling of getNodeProblemStatus; both return the same field.
     */
    public String getNodePrblemStatus() {
        return nodeProblemStatus;
    }

    public void setNodePrblemStatus(String nodePrblemStatus) {
        this.nodeProblemStatus = nodePrblemStatus;
    }

    public String getDeadlineDt() {
        return deadlineDt;
    }

    public void setDeadlineDt(String deadlineDt) {
        this.deadlineDt = deadlineDt;
    }

    public int getProblemId() {
        return problemId;
    }

    public void setProblemId(int problemId) {
        this.problemId = problemId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getIssueType() {
        return issueType;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public String getIssueFile() {
        return issueFile;
    }

    public void setIssueFile(String issueFile) {
        this.issueFile = issueFile;
    }

    /**
     * Same field as getNodeDealDepartId, so the two setters overwrite each other.
     */
    public String getDealDepartId() {
        return nodeDealDepartId;
    }

    public void setDealDepartId(String dealDepartId) {
        this.nodeDealDepartId = dealDepartId;
    }

    public String getEndFile() {
        return endFile;
    }

    public void setEndFile(String endFile) {
        this.endFile = endFile;
    }

    private String endFile;          //问题销号文件

    public String getDealDt() {
        return dealDt;
    }

    public void setDealDt(String dealDt) {
        this.dealDt = dealDt;
    }

    public String getUploadDt() {
        return uploadDt;
    }

    public void setUploadDt(String uploadDt) {
        this.uploadDt = uploadDt;
    }

    public int getUploadId() {
        return uploadId;
    }

    public void setUploadId(int uploadId) {
        this.uploadId = uploadId;
    }

    public String getCheckFile() {
        return checkFile;
    }

    public void setCheckFile(String checkFile) {
        this.checkFile = checkFile;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getCheckDt() {
        return checkDt;
    }

    public void setCheckDt(String checkDt) {
        this.checkDt = checkDt;
    }

    public String getCheckDesc() {
        return checkDesc;
    }

    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOperaTime() {
        return operaTime;
    }

    public void setOperaTime(String operaTime) {
        this.operaTime = operaTime;
    }

    public String getUploadLng() {
        return uploadLng;
    }

    public void setUploadLng(String uploadLng) {
        this.uploadLng = uploadLng;
    }

    public String getUploadLat() {
        return uploadLat;
    }

    public void setUploadLat(String uploadLat) {
        this.uploadLat = uploadLat;
    }

    public String getProblemDesc() {
        return problemDesc;
    }

    public void setProblemDesc(String problemDesc) {
        this.problemDesc = problemDesc;
    }

    /**
     * Another name for getNodeProcessDetail over the same field.
     */
    public String getProcessDetail() {
        return nodeProcessDetail;
    }

    public void setProcessDetail(String processDetail) {
        this.nodeProcessDetail = processDetail;
    }

    /**
     * Third name for nodeProblemStatus; a value set here is what getNodeProblemStatus and
     * getNodePrblemStatus return.
     */
    public String getProblemStatus() {
        return nodeProblemStatus;
    }

    public void setProblemStatus(String problemStatus) {
        this.nodeProblemStatus = problemStatus;
    }

    public String getIssueLevel() {
        return issueLevel;
    }

    public void setIssueLevel(String issueLevel) {
        this.issueLevel = issueLevel;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getUploadName() {
        return uploadName;
    }

    public void setUploadName(String uploadName) {
        this.uploadName = uploadName;
    }

    public String getAssignName() {
        return assignName;
    }

    public void setAssignName(String assignName) {
        this.assignName = assignName;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public List<ProcessInfo> getProcessList() {
        return processList;
    }

    public void setProcessList(List<ProcessInfo> processList) {
        this.processList = processList;
    }

    /**
     * Holds 0 or 1 when last written by compareTo; any other int can only come from setIsSevere,
     * and the field starts at 0.
     */
    public int getIsSevere() {
        return isSevere;
    }

    public void setIsSevere(int isSevere) {
        this.isSevere = isSevere;
    }

    /**
     * Orders by deadline, earliest first, so overdue problems come before the others; a deadline
     * that does not parse sorts last. It also writes isSevere on o: 1 when o's deadline has
     * passed, 0 otherwise.
     */
    @Override
    public int compareTo(ProblemDetailInfo o) {
        // A new formatter on each call means no SimpleDateFormat instance, which is not
        // thread-safe, is shared between calls; it is lenient by default and uses the default time
        // zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        // Only the overdue check below uses this instant; the returned ordering depends on the two
        // deadlines alone.
        long curTime = System.currentTimeMillis();
        // Long.MAX_VALUE marks a deadline that failed to parse, so such a problem compares as
        // later than every parsed one, and two unparsed deadlines compare equal (0).
        long dealtime = Long.MAX_VALUE;
        long myDealtime = Long.MAX_VALUE;
        try {
            // Both deadlines must be non-null, because only ParseException is caught; a parsed
            // value is midnight of that date in milliseconds.
            myDealtime = simpleDateFormat.parse(getDeadlineDt()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // The argument is parsed second, so when it fails, this object's deadline has already
            // been parsed and can still be compared.
            dealtime = simpleDateFormat.parse(o.getDeadlineDt()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A deadline in any other format, such as hyphen-separated, ends up here. isSevere
            // keeps its previous value.
            return Long.compare(myDealtime, dealtime);
        }

        // The test is strictly greater: at the exact millisecond of midnight the problem is not
        // yet marked, and one millisecond later it is, so a deadline dated today already counts as
        // passed.
        if (curTime > dealtime) {
            o.setIsSevere(1);
        } else {
            o.setIsSevere(0);
        }
        // Negative when this deadline is earlier, so an ascending sort puts the earliest deadline
        // first; this object's own isSevere is not touched here.
        return Long.compare(myDealtime, dealtime);
    }
}
