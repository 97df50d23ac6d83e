/*
 * Plain data holder for one entry of AreaInfo's companyInfo list. It pairs an alarm name and time
 * with a logo, two counters, a role code and a company's name and code. Every accessor reads or
 * writes its field directly with no checks, so an unset string reads as null and an unset int as
 * 0.
 */
package com.example.dell.xiaoyu.bean;

public class AlarmInfo {
    private String alarmName;
    private String alarmTime;
    private String logo;
    /**
     * number and enumber are separate ints: setting one leaves the other untouched, and any value,
     * negatives included, is stored as given.
     */
    private int number;
    private int enumber;
    private int roleCode;
    private String companyName;
    private String companyCode;

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getEnumber() {
        return enumber;
    }

    public void setEnumber(int enumber) {
        this.enumber = enumber;
    }

    public int getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(int roleCode) {
        this.roleCode = roleCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }
}
