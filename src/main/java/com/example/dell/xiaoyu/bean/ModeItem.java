/*
 * Pairs an int id with a fingerprintName string; the accessors store and return them unchanged,
 * reading 0 and null when unset.
 */
package com.example.dell.xiaoyu.bean;

public class ModeItem {
    private int id;
    private String fingerprintName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFingerprintName() {
        return fingerprintName;
    }

    public void setFingerprintName(String fingerprintName) {
        this.fingerprintName = fingerprintName;
    }
}
