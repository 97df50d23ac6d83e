/*
 * Read-only content and title strings, one element of CommonListBean's data list; both are null
 * when never filled.
 */
package com.example.dell.xiaoyu.bean;

public class CommonFeedBack {
    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
