/*
 * Holds one contact as four strings: a true name, a mobile phone, a head image reference and a
 * department name. Each getter and setter stores and returns the value unchanged; nothing is
 * validated, so empty or null values pass straight through.
 */
package com.example.dell.xiaoyu.bean;

public class ContactInfo {
    private String trueName;
    private String mobilePhone;
    private String userHeadImg;
    private String departmentName;

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
