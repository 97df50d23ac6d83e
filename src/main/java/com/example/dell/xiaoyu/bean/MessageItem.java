/*
 * Holds one message's content, an int status and two time strings; the accessors store values
 * unchanged.
 */
package com.example.dell.xiaoyu.bean;

public class MessageItem {
    private String content;
    private int status;
    private String addTime;
    /**
     * addTime2 is a separate field from addTime. Setting one never updates the other, so both must
     * be set when both are read.
     */
    private String addTime2;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAddTime2() {
        return addTime2;
    }

    public void setAddTime2(String addTime2) {
        this.addTime2 = addTime2;
    }
}
