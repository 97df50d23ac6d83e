/*
 * Wraps a data list of FeedBackBean entries; getData() returns it directly, or null.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class FeedBackListBean {
    private List<FeedBackBean> data;

    public List<FeedBackBean> getData() {
        return data;
    }
}
