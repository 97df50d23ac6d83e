/*
 * Holds one lock or device entry: names, codes, a role number, grant flags, open and wake states,
 * a registration type and a connection flag. Some getters are aliases that read another field, so
 * several names can yield the same value.
 */
package com.example.dell.xiaoyu.bean;

public class ProductItem {
    private int number;
    private int lockType;
    private String deviceName;
    private String deviceCode;
    private String lockName;
    private String lockCode;
    private int grantRole;
    /**
     * lockOpenStatus and openStatus are separate fields, as are lockWakeupStatus and wakeupStatus;
     * setting one of a pair leaves the other unchanged.
     */
    private int lockOpenStatus;
    private int lockWakeupStatus;
    private int quantity;
    private String deviceModel;
    private String userName;
    private int withGrants;
    private int openStatus;
    private int regType;
    private int wakeupStatus;
    /**
     * allowConnection is a raw int flag, and no value range is enforced on it.
     */
    private int allowConnection;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getLockCode() {
        return lockCode;
    }

    public void setLockCode(String lockCode) {
        this.lockCode = lockCode;
    }

    public int getGrantRole() {
        return grantRole;
    }

    public void setGrantRole(int grantRole) {
        this.grantRole = grantRole;
    }

    public int getLockOpenStatus() {
        return lockOpenStatus;
    }

    public void setLockOpenStatus(int lockOpenStatus) {
        this.lockOpenStatus = lockOpenStatus;
    }

    public void setLockWakeupStatus(int lockWakeupStatus) {
        this.lockWakeupStatus = lockWakeupStatus;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Writes deviceModel, the same field setDeviceModel writes, so whichever of the two runs last
     * wins; getDeviceModel reads the result.
     */
    public void setProductModel(String productModel) {
        this.deviceModel = productModel;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWithGrants(int withGrants) {
        this.withGrants = withGrants;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public int getWakeupStatus() {
        return wakeupStatus;
    }

    public void setWakeupStatus(int wakeupStatus) {
        this.wakeupStatus = wakeupStatus;
    }

    public int getAllowConnection() {
        return allowConnection;
    }

    public void setAllowConnection(int allowConnection) {
        this.allowConnection = allowConnection;
    }

    /**
     * Returns openStatus, the value getOpenStatus() also gives, not lockOpenStatus. For example,
     * after setOpenStatus(1) and setLockOpenStatus(0), this returns 1.
     */
    public int getLockStatus() {
        return openStatus;
    }

    /**
     * Reads number, the same field as getNumber() and getRole(); after setNumber(-1), all three
     * return -1.
     */
    public int getPermissionLevel() {
        return number;
    }

    /**
     * Another alias of number, so any change made through setNumber shows in this result too.
     */
    public int getRole() {
        return number;
    }
}
