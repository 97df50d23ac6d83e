package com.example.dell.xiaoyu.bean;

import java.util.List;

public class RuleGroup {
    private int priority;
    private List<SwitchControl> rules;
    private int enabled;
    private List<RangeControl> controls;
    private int sequence;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public List<SwitchControl> getRules() {
        return rules;
    }

    public void setRules(List<SwitchControl> rules) {
        this.rules = rules;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public List<RangeControl> getControls() {
        return controls;
    }

    public void setControls(List<RangeControl> controls) {
        this.controls = controls;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
