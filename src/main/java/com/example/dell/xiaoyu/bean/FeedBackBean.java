/*
 * Read-only record of one feedback entry: a type value, add time, proposal text, phone number,
 * reply, and a picList of image strings.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes picList, so the list object held must itself be serializable.
 */
public class FeedBackBean implements Serializable {
    private String type_value;
    private String add_time;
    private String proposal;
    private String mobile_phone;
    private List<String> picList;
    private String reply;

    public String getType_value() {
        return type_value;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getProposal() {
        return proposal;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public List<String> getPicList() {
        return picList;
    }

    public String getReply() {
        return reply;
    }
}
