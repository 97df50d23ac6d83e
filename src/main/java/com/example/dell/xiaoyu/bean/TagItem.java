package com.example.dell.xiaoyu.bean;

public class TagItem {
    private String tagName;
    private String tagValue;
    private String tagColor;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public void setTagModel(String tagModel) {
        this.tagColor = tagModel;
    }
}
