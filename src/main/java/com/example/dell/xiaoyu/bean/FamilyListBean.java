/*
 * Wraps a data list of Family homes; getData() returns it directly, or null when absent.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class FamilyListBean {
    private List<Family> data;

    public List<Family> getData() {
        return data;
    }
}
