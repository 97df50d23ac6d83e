/*
 * Holds one entry as kept in RuleGroup's expired list: user id, names, phone and head image, grant
 * and user-type ints, begin and end times as strings, a weeklySetup int, and the assigner's name.
 * Accessors store and return values unchanged.
 */
package com.example.dell.xiaoyu.bean;

public class RangeControl {
    private String userName;
    private int withGrants;
    private int userType;
    private String userId;
    /**
     * beginTime and endTime are plain strings set separately, so nothing checks that begin comes
     * before end or that either parses as a time.
     */
    private String endTime;
    private String beginTime;
    /**
     * weeklySetup is a single int, and no range is checked here.
     */
    private int weeklySetup;
    private String userHeadImg;
    private String mobilePhone;
    private String assignerName;
    private String trueName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getWithGrants() {
        return withGrants;
    }

    public void setWithGrants(int withGrants) {
        this.withGrants = withGrants;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setWeeklySetup(int weeklySetup) {
        this.weeklySetup = weeklySetup;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setAssignerName(String assignerName) {
        this.assignerName = assignerName;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }
}
