/*
 * Wraps one LocationInfoBean under data; getData() returns it, or null when absent.
 */
package com.example.dell.xiaoyu.bean;

public class LocationSaveBean {
    private LocationInfoBean data;

    public LocationInfoBean getData() {
        return data;
    }
}
