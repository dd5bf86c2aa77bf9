/*
 * A mutable pair holding a leader's id and display name, both as strings. Each is null until set.
 */
package com.example.lib.lib.model;

/**
 * 领导
 */
public class LeaderInfo {
    private String leaderId;
    private String leaderName;

    public String getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }
}
