package com.example.dell.xiaoyu.bean;

public class RangeControl {
    private String displayName;
    private int minValue;
    private int maxValue;
    private String unit;
    private String iconName;
    private String groupName;
    private int sortIndex;
    private String commandText;
    private String commandCode;
    private String commandHint;
    private String label;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getCommandText() {
        return commandText;
    }

    public void setCommandText(String commandText) {
        this.commandText = commandText;
    }

    public String getCommandCode() {
        return commandCode;
    }

    public void setCommandCode(String commandCode) {
        this.commandCode = commandCode;
    }

    public void setCommandHint(String commandHint) {
        this.commandHint = commandHint;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
