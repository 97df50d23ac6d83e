package com.example.dell.xiaoyu.bean;

public class AreaItem {
    private String areaCode;
    private String areaName;

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
