/*
 * Flat record of one device's settings and state: model, name and code, battery level with its
 * update time, wake and rest timings, fingerprint counts, registration and issuing details,
 * firmware status and the owning company code. Accessors copy values in and out with no checks or
 * conversions. Times stay strings and every status or mode stays a raw int, so callers must
 * interpret those codes themselves.
 */
package com.example.dell.xiaoyu.bean;

public class DeviceDetail {
    private String deviceModel;
    /**
     * Kept as text exactly as received; no date parsing or format check happens here, so comparing
     * two times means parsing them elsewhere.
     */
    private String electricityUpdateTime;
    private int type;
    private int powerSavingMode;
    private int openStatus;
    /**
     * fingerprintTotalNum and fingerprintNum are independent ints; nothing here keeps
     * fingerprintNum at or below the total.
     */
    private int fingerprintTotalNum;
    /**
     * wakeupStatus, wakeupPeriod and wakeupTime are set separately, so a caller updating the wake
     * settings must set each one; changing one never alters the others.
     */
    private int wakeupStatus;
    private String defaultOwner;
    /**
     * restPeriod is an int while restTime is a string, and the two are never cross-checked against
     * each other.
     */
    private int restPeriod;
    private String restTime;
    private int defaultStatus;
    private int fingerprintNum;
    private int regType;
    private String versionName;
    private int wakeupPeriod;
    private int networkSignalStrength;
    private String wakeupTime;
    private String deviceName;
    private int electricityRatio;
    /**
     * deviceCode and companyCode are strings, and ProductItem and SceneResult.SceneAction hold
     * fields of the same names.
     */
    private String deviceCode;
    private String regTime;
    private String logo;
    private int id;
    private String fingerprintModule;
    private String issuedTime;
    private int issuedIn;
    private String companyCode;
    private int waitTime;
    private int firmwareUpgradeStatus;

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getElectricityUpdateTime() {
        return electricityUpdateTime;
    }

    public void setElectricityUpdateTime(String electricityUpdateTime) {
        this.electricityUpdateTime = electricityUpdateTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPowerSavingMode() {
        return powerSavingMode;
    }

    public void setPowerSavingMode(int powerSavingMode) {
        this.powerSavingMode = powerSavingMode;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public int getFingerprintTotalNum() {
        return fingerprintTotalNum;
    }

    public void setFingerprintTotalNum(int fingerprintTotalNum) {
        this.fingerprintTotalNum = fingerprintTotalNum;
    }

    public int getWakeupStatus() {
        return wakeupStatus;
    }

    public void setWakeupStatus(int wakeupStatus) {
        this.wakeupStatus = wakeupStatus;
    }

    public void setDefaultOwner(String defaultOwner) {
        this.defaultOwner = defaultOwner;
    }

    public int getRestPeriod() {
        return restPeriod;
    }

    public void setRestPeriod(int restPeriod) {
        this.restPeriod = restPeriod;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public int getDefaultStatus() {
        return defaultStatus;
    }

    public void setDefaultStatus(int defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    public int getFingerprintNum() {
        return fingerprintNum;
    }

    public void setFingerprintNum(int fingerprintNum) {
        this.fingerprintNum = fingerprintNum;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getWakeupPeriod() {
        return wakeupPeriod;
    }

    public void setWakeupPeriod(int wakeupPeriod) {
        this.wakeupPeriod = wakeupPeriod;
    }

    public void setNetworkSignalStrength(int networkSignalStrength) {
        this.networkSignalStrength = networkSignalStrength;
    }

    public void setWakeupTime(String wakeupTime) {
        this.wakeupTime = wakeupTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getElectricityRatio() {
        return electricityRatio;
    }

    /**
     * Any int is stored with no clamping to a range, so an out-of-range value from the input
     * reaches callers unchanged.
     */
    public void setElectricityRatio(int electricityRatio) {
        this.electricityRatio = electricityRatio;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFingerprintModule(String fingerprintModule) {
        this.fingerprintModule = fingerprintModule;
    }

    public void setIssuedTime(String issuedTime) {
        this.issuedTime = issuedTime;
    }

    public void setIssuedIn(int issuedIn) {
        this.issuedIn = issuedIn;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    /**
     * Returns the stored int as is; it is 0 when never set, which callers cannot tell apart from a
     * real 0.
     */
    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Same raw int behaviour: no mapping from status code to meaning happens in this class.
     */
    public int getFirmwareUpgradeStatus() {
        return firmwareUpgradeStatus;
    }

    public void setFirmwareUpgradeStatus(int firmwareUpgradeStatus) {
        this.firmwareUpgradeStatus = firmwareUpgradeStatus;
    }
}
