/*
 * Plain holder for four long project counters, each with a getter and setter, starting at 0 until
 * set.
 */
package com.example.lib.lib.model;

/**
 * @des 项目管理实体
 */

public class AccountProjectInfo {

    /**
     * badly : 124
     * overtime : 1
     * advance : 22
     * normal : 1255
     */

    private long badly;
    private long overtime;
    private long advance;
    private long normal;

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

    public long getAdvance() {
        return advance;
    }

    public void setAdvance(long advance) {
        this.advance = advance;
    }

    public long getNormal() {
        return normal;
    }

    public void setNormal(long normal) {
        this.normal = normal;
    }

    /**
     * Returns Object's default text, the class name plus hash code, so the counter values do not
     * show up in logs.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
