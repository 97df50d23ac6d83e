/*
 * Holds a reply's message text and its integer retCode, each stored and returned unchanged.
 */
package com.example.dell.xiaoyu.bean;

public class TokenInfo {
    private String message;
    private int retCode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
