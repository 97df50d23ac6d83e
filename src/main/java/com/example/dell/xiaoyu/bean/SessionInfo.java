/*
 * Holds a server reply as two pairs of values, message with retCode and responseMessage with
 * responseCode. Each setter stores its value as given, and an int code stays 0 until it is set.
 */
package com.example.dell.xiaoyu.bean;

public class SessionInfo {
    private String message;
    private int retCode;
    private String responseMessage;
    private int responseCode;

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
