/*
 * Carries one integer flow id through a single getter and setter.
 */
package com.example.lib.lib.model;

/**
 * 单条流程数据的流程ID
 */

public class SupplyInfo {
    private int supplyId;

    public int getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(int supplyId) {
        this.supplyId = supplyId;
    }
}
