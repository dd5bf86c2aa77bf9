/*
 * Holds one investment plan entry: an int planId plus string fields for money type, money year,
 * total money, remark, type, zongTouZi, jiHuaTouZi and beiZhu. Each field has a plain getter and
 * setter with no checks, and toString prints a subset of them for logging or debugging.
 */
package com.example.lib.lib.model;

public class TouziInfo {
     private int planId;
    private String moneyType;
    private String moneyYear;
    /**
     * Money values are strings, so no parsing, rounding or currency handling happens here.
     */
    private String totalMoney;
    private String remark;
    private String type;
    private String zongTouZi;//总投资

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public String getMoneyYear() {
        return moneyYear;
    }

    public void setMoneyYear(String moneyYear) {
        this.moneyYear = moneyYear;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getZongTouZi() {
        return zongTouZi;
    }

    public void setBeiZhu(String beiZhu) {
        this.beiZhu = beiZhu;
    }

    public void setJiHuaTouZi(String jiHuaTouZi) {
        this.jiHuaTouZi = jiHuaTouZi;
    }

    public void setZongTouZi(String zongTouZi) {
        this.zongTouZi = zongTouZi;
    }

    /**
     * beiZhu and jiHuaTouZi are declared below their setters; Java allows fields anywhere in the
     * class body.
     */
    private String beiZhu;

    private String jiHuaTouZi;

    public String getBeiZhu() {
        return beiZhu;
    }



    public String getJiHuaTouZi() {
        return jiHuaTouZi;
    }



    /**
     * Prints only type, zongTouZi, jiHuaTouZi and beiZhu; planId, moneyType, moneyYear, totalMoney
     * and remark are left out, and a null field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "TouziInfo{" +
                "type='" + type + '\'' +
                ", zongTouZi='" + zongTouZi + '\'' +
                ", jiHuaTouZi='" + jiHuaTouZi + '\'' +
                ", beiZhu='" + beiZhu + '\'' +
                '}';
    }
}
