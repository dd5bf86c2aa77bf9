/*
 * Holds problem counts for one department, identified by departId and dutyUnitName. The three
 * counters are floats, and toString prints every field, quoting the two strings.
 */
package com.example.lib.lib.model;

public class DepartMentProblemCountInfo {

    /**
     * The fields are package-private, so code in this package can set them directly without the
     * setters.
     */
    String departId;
    String dutyUnitName;
    /**
     * The counters are floats rather than the longs used in AccountProblemInfo, so a conversion is
     * needed where the two are combined.
     */
    float overtime;
    float normal;
    float finish;


    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getDutyUnitName() {
        return dutyUnitName;
    }

    public void setDutyUnitName(String dutyUnitName) {
        this.dutyUnitName = dutyUnitName;
    }

    public float getOvertime() {
        return overtime;
    }

    public void setOvertime(float overtime) {
        this.overtime = overtime;
    }

    public float getNormal() {
        return normal;
    }

    public void setNormal(float normal) {
        this.normal = normal;
    }

    public float getFinish() {
        return finish;
    }

    public void setFinish(float finish) {
        this.finish = finish;
    }

    @Override
    public String toString() {
        return "DepartMentProblemCountInfo{" +
                "departId='" + departId + '\'' +
                ", dutyUnitName='" + dutyUnitName + '\'' +
                ", overtime=" + overtime +
                ", normal=" + normal +
                ", finish=" + finish +
                '}';
    }
}
