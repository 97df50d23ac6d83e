package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;

public class AreaInfo {
    private ArrayList<AreaItem> areaItems;
    private ArrayList<AlarmInfo> alarms;

    public ArrayList<AreaItem> getAreaItems() {
        return areaItems;
    }

    public void setAreaItems(ArrayList<AreaItem> areaItems) {
        this.areaItems = areaItems;
    }

    public ArrayList<AlarmInfo> getAlarms() {
        return alarms;
    }

    public void setAlarms(ArrayList<AlarmInfo> alarms) {
        this.alarms = alarms;
    }
}
