/*
 * Wraps a data list of CommonFeedBack entries; getData() returns the stored list itself, or null.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class CommonListBean {
    private List<CommonFeedBack> data;

    public List<CommonFeedBack> getData() {
        return data;
    }
}
