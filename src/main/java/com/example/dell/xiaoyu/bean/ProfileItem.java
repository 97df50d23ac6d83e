/*
 * Holds a user's id, user name, head image and true name, all strings stored unchanged by their
 * setters; unset fields read null.
 */
package com.example.dell.xiaoyu.bean;

public class ProfileItem {
    private String userId;
    private String userName;
    private String userHeadImg;
    private String trueName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }
}
