package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

/**
 * One home of FamilyListBean.data (Gson). Keys chosen here as the getters spell them: the owner's
 * phone, avatar and device count come as mobilePhone, userHeadImg and deviceNum.
 */
public class Family implements Serializable {
    private String family_name;
    private String family_code;
    private int deviceNum;
    private String mobilePhone;
    private String userHeadImg;
    private int family_id;

    public String getFamily_name() {
        return family_name;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public String getFamily_code() {
        return family_code;
    }

    public void setFamily_code(String family_code) {
        this.family_code = family_code;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public int getFamily_id() {
        return family_id;
    }
}
