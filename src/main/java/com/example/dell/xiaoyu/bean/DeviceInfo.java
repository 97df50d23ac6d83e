/*
 * Holds one entry of DeviceList's applies list: the applicant's note, true name, user name, mobile
 * phone and apply time as strings, plus an integer status and id. Setters store values unchanged;
 * unset strings read null and unset ints read 0.
 */
package com.example.dell.xiaoyu.bean;

public class DeviceInfo {
    private String note;
    private String trueName;
    private String userName;
    private String mobilePhone;
    private String applyTime;
    private int status;
    private int id;

    public void setNote(String note) {
        this.note = note;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    /**
     * 0 is also the default, so an unset status reads the same as a stored 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
