package com.example.dell.xiaoyu.ui.Activity.family.event;

/**
 * EventBus event posted when a home was deleted ("delete"), refreshed ("refresh") or renamed ("update").
 */
public class FamilyUpdateEvent {
    private String type;

    public FamilyUpdateEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
