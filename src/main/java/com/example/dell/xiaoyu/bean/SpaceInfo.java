package com.example.dell.xiaoyu.bean;

public class SpaceInfo {
    private String companyName;
    private String areaName;
    private String remark;
    private String roomName;
    private String mobilePhone;
    private String userHeadImg;
    private String iconName;
    private String tagName;
    private String userName;
    private String spaceType;
    private String iconUrl;
    private int sortNo;
    private String spaceCode;
    private String spaceDesc;
    private String descriptionPlaceholder;
    private String userId;
    private int issuedOut;
    private String parentId;
    private String logo;
    private String enterpriseTypeName;
    private String employeesTotalNum;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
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

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSpaceType() {
        return spaceType;
    }

    public void setSpaceType(String spaceType) {
        this.spaceType = spaceType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    public void setSpaceCode(String spaceCode) {
        this.spaceCode = spaceCode;
    }

    public String getSpaceDesc() {
        return spaceDesc;
    }

    public void setSpaceDesc(String spaceDesc) {
        this.spaceDesc = spaceDesc;
    }

    public void setDescriptionPlaceholder(String descriptionPlaceholder) {
        this.descriptionPlaceholder = descriptionPlaceholder;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIssuedOut() {
        return issuedOut;
    }

    public void setIssuedOut(int issuedOut) {
        this.issuedOut = issuedOut;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getEnterpriseTypeName() {
        return enterpriseTypeName;
    }

    public void setEnterpriseTypeName(String enterpriseTypeName) {
        this.enterpriseTypeName = enterpriseTypeName;
    }

    public String getEmployeesTotalNum() {
        return employeesTotalNum;
    }

    public void setEmployeesTotalNum(String employeesTotalNum) {
        this.employeesTotalNum = employeesTotalNum;
    }

    public String getEnterpriseId() {
        return parentId;
    }
}
