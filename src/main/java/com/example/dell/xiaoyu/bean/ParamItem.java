/*
 * Same retCode and message pair as the other result holders: values go in and out unchanged, with
 * defaults of 0 and null.
 */
package com.example.dell.xiaoyu.bean;

public class ParamItem {
    private int retCode;
    private String message;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
