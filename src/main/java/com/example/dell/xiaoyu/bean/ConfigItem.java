/*
 * Stores an integer retCode and a message string, each replaced outright by its setter.
 */
package com.example.dell.xiaoyu.bean;

public class ConfigItem {
    private int retCode;
    private String message;

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
