/*
 * Wraps the applies list of DeviceInfo entries; the getter and setter share one list reference and
 * never copy it.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;

public class DeviceList {
    private ArrayList<DeviceInfo> applies;

    public ArrayList<DeviceInfo> getApplies() {
        return applies;
    }

    public void setApplies(ArrayList<DeviceInfo> applies) {
        this.applies = applies;
    }
}
