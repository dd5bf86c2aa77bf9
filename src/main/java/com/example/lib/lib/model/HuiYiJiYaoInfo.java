/*
 * Serializable holder for one meeting record, with a getter and setter for each field. meetingId
 * and itemId are ints, and the title, file, time, remark and point fields are Strings.
 */
package com.example.lib.lib.model;

import java.io.Serializable;

/**
 * @des 会议纪要
 */

public class HuiYiJiYaoInfo implements Serializable {

    /**
     * meeting_id : 1
     * meeting_title : kkkk
     * meeting_file
     * meeting_time : asdfg
     * meeting_remark : 77888
     * item_id : 35
     * meeting_point : uuuuasdff
     */

    private int meetingId;
    private String meetingTitle;
    private String meetingFile;
    /**
     * meetingTime is a String, as the text sample in the Javadoc shows, so no date parsing happens
     * in this class.
     */
    private String meetingTime;
    private String meetingRemark;
    /**
     * An int here, while FeedAndNeedInfo keeps itemId as a String, so matching the two needs a
     * conversion.
     */
    private int itemId;
    private String meetingPoint;

    public int getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public String getMeetingTitle() {
        return meetingTitle;
    }

    public void setMeetingTitle(String meetingTitle) {
        this.meetingTitle = meetingTitle;
    }

    public String getMeetingFile() {
        return meetingFile;
    }

    public void setMeetingFile(String meetingFile) {
        this.meetingFile = meetingFile;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }

    public String getMeetingRemark() {
        return meetingRemark;
    }

    public void setMeetingRemark(String meetingRemark) {
        this.meetingRemark = meetingRemark;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getMeetingPoint() {
        return meetingPoint;
    }

    public void setMeetingPoint(String meetingPoint) {
        this.meetingPoint = meetingPoint;
    }
}
