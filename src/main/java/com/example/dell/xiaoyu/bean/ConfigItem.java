package com.example.dell.xiaoyu.bean;

public class ConfigItem {
    private int configValue;
    private String configKey;

    public void setConfigValue(int configValue) {
        this.configValue = configValue;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }
}
