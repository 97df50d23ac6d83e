/*
 * Pairs an equipmentMaster list of AreaItem with a companyInfo list of AlarmInfo. The getters
 * return the stored list itself, not a copy, so edits made through it change this object; each
 * list is null until set.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;

public class AreaInfo {
    private ArrayList<AreaItem> equipmentMaster;
    private ArrayList<AlarmInfo> companyInfo;

    public ArrayList<AreaItem> getEquipmentMaster() {
        return equipmentMaster;
    }

    public void setEquipmentMaster(ArrayList<AreaItem> equipmentMaster) {
        this.equipmentMaster = equipmentMaster;
    }

    public ArrayList<AlarmInfo> getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(ArrayList<AlarmInfo> companyInfo) {
        this.companyInfo = companyInfo;
    }
}
