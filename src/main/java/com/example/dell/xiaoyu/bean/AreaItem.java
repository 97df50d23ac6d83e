/*
 * Holds a device's name and code as strings, each stored through a setter exactly as passed; an
 * unset field stays null.
 */
package com.example.dell.xiaoyu.bean;

public class AreaItem {
    private String deviceName;
    private String deviceCode;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
}
