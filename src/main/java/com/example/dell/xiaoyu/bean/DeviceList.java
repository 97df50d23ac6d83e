package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;

public class DeviceList {
    private ArrayList<DeviceInfo> devices;

    public ArrayList<DeviceInfo> getDevices() {
        return devices;
    }

    public void setDevices(ArrayList<DeviceInfo> devices) {
        this.devices = devices;
    }
}
