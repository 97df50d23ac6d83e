/*
 * Describes a device by its name, code and model, each kept as a string through plain accessors.
 */
package com.example.dell.xiaoyu.bean;

public class TagItem {
    private String deviceName;
    private String deviceCode;
    private String deviceModel;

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

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Writes the same deviceModel field as setDeviceModel, so whichever of the two is called last
     * decides the model.
     */
    public void setModel(String model) {
        this.deviceModel = model;
    }
}
