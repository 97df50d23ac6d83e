/*
 * Holds one department record: a name, a long departmentId and a long pCode, plus int number,
 * level and order. Accessors store and return values unchanged, with no ordering or range checks.
 */
package com.example.dell.xiaoyu.bean;

public class HistoryRecord {
    private int number;
    private int level;
    private long departmentId;
    private String departmentName;
    /**
     * pCode is a long like departmentId, so both carry 64-bit values with no narrowing.
     */
    private long pCode;
    private int order;

    public void setNumber(int number) {
        this.number = number;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setPCode(long pCode) {
        this.pCode = pCode;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
