package com.example.dell.xiaoyu.bean;

public class ProfileItem {
    private String profileName;
    private String profileIcon;
    private String profileColor;
    private String profileDesc;

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }

    public void setProfileColor(String profileColor) {
        this.profileColor = profileColor;
    }

    public String getProfileDesc() {
        return profileDesc;
    }

    public void setProfileDesc(String profileDesc) {
        this.profileDesc = profileDesc;
    }
}
