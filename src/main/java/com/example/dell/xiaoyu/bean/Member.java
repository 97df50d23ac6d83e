/*
 * Read-only record of one member: family_code, mobile_phone, user_id and user_head_img as strings,
 * and role_code as an int that reads 0 when never filled.
 */
package com.example.dell.xiaoyu.bean;

public class Member {
    private String family_code;
    private String mobile_phone;
    private String user_id;
    private int role_code;
    private String user_head_img;

    public String getFamily_code() {
        return family_code;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getRole_code() {
        return role_code;
    }

    public String getUser_head_img() {
        return user_head_img;
    }
}
