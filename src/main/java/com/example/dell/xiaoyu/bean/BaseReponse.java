/*
 * Exposes a message string and an integer retCode read-only; without setters, a plain new instance
 * holds null and 0.
 */
package com.example.dell.xiaoyu.bean;

public class BaseReponse {
    private String message;
    private int retCode;

    public String getMessage() {
        return message;
    }

    public int getRetCode() {
        return retCode;
    }
}
