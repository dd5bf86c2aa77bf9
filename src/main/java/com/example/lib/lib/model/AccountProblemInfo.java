/*
 * Plain holder for four long problem counters, with a getter and setter for each and a toString
 * that prints all four.
 */
package com.example.lib.lib.model;

/**
 * @des 问题管理
 */

public class AccountProblemInfo {

    /**
     * badly : 0
     * overtime : 2624
     * normal : 5693
     * finish : 2624
     */

    private long badly;
    /**
     * All four counters default to 0 when unset. toString then prints them as, for example,
     * "AccountProblemInfo{badly=1, overtime=0, normal=3, finish=0}".
     */
    private long overtime;
    private long normal;
    private long finish;

    public long getBadly() {
        return badly;
    }

    public void setBadly(long badly) {
        this.badly = badly;
    }

    public long getOvertime() {
        return overtime;
    }

    public void setOvertime(long overtime) {
        this.overtime = overtime;
    }

    public long getNormal() {
        return normal;
    }

    public void setNormal(long normal) {
        this.normal = normal;
    }

    public long getFinish() {
        return finish;
    }

    public void setFinish(long finish) {
        this.finish = finish;
    }

    @Override
    public String toString() {
        return "AccountProblemInfo{" +
                "badly=" + badly +
                ", overtime=" + overtime +
                ", normal=" + normal +
                ", finish=" + finish +
                '}';
    }
}
