/*
 * Wraps one PayInfo under data; getData() returns it, or null when absent.
 */
package com.example.dell.xiaoyu.bean;

public class PayInfoBean {
    private PayInfo data;

    public PayInfo getData() {
        return data;
    }
}
