/*
 * Profile of a user and their enterprise space: names, contact numbers, image addresses,
 * enterprise type, staff counts and two int flags. Every accessor stores or returns its own field
 * unchanged, with one exception: getEnterpriseId reads parentId.
 */
package com.example.dell.xiaoyu.bean;

public class SpaceInfo {
    private String companyName;
    private String introduction;
    private String remark;
    private String accountId;
    /**
     * mobilePhone and phoneNumber are separate fields, and setting one leaves the other as it was.
     */
    private String mobilePhone;
    /**
     * userHeadImg, headImgUrl and avatarUrl are three independent image fields; each has its own
     * setter and none is copied into another.
     */
    private String userHeadImg;
    /**
     * Staff counts are held as strings, both here and in employeesTotalNum, so a caller must parse
     * them before doing any arithmetic.
     */
    private String employeeCount;
    private String enterpriseType;
    private String userName;
    private String phoneNumber;
    /**
     * enterpriseName and companyName are distinct fields, as are enterpriseType and
     * enterpriseTypeName; each getter returns only its own field.
     */
    private String enterpriseName;
    /**
     * issuedOutFlag and issuedOut are separate ints with their own accessors, and each reads 0
     * until its setter is called.
     */
    private int issuedOutFlag;
    private String accountName;
    private String headImgUrl;
    private String avatarUrl;
    private String userId;
    private int issuedOut;
    /**
     * This value is also what getEnterpriseId returns, so setParentId decides the enterprise id
     * callers see.
     */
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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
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

    public String getEmployeeCount() {
        return employeeCount;
    }

    public void setEmployeeCount(String employeeCount) {
        this.employeeCount = employeeCount;
    }

    public String getEnterpriseType() {
        return enterpriseType;
    }

    public void setEnterpriseType(String enterpriseType) {
        this.enterpriseType = enterpriseType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public int getIssuedOutFlag() {
        return issuedOutFlag;
    }

    public void setIssuedOutFlag(int issuedOutFlag) {
        this.issuedOutFlag = issuedOutFlag;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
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

    /**
     * Changes the value returned by both the parent id and getEnterpriseId, since the two share
     * this one field.
     */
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

    /**
     * Returns parentId; there is no separate enterprise id field. If setParentId was never called,
     * the result is null.
     */
    public String getEnterpriseId() {
        return parentId;
    }
}
