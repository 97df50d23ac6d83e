/*
 * Holds a reply that carries two message fields, message and retMessage, and two integer codes,
 * retCode and code. Each field has its own getter and setter, and the int codes read 0 until set.
 */
package com.example.dell.xiaoyu.bean;

public class VersionInfo {
    private String message;
    private String retMessage;
    private int retCode;
    private int code;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
