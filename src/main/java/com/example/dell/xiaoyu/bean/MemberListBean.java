/*
 * Wraps a data list of Member entries; getData() returns it directly, or null.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class MemberListBean {
    private List<Member> data;

    public List<Member> getData() {
        return data;
    }
}
