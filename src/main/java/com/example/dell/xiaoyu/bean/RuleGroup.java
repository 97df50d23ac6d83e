/*
 * Groups the ints amount, autoLockout and master with two lists: notExpired of SwitchControl and
 * expired of RangeControl. The lists have different element types, so entries cannot move between
 * them as is. Getters return the stored lists, which are null until set.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class RuleGroup {
    /**
     * amount is stored on its own and is not derived from the list sizes.
     */
    private int amount;
    private List<SwitchControl> notExpired;
    private int autoLockout;
    private List<RangeControl> expired;
    private int master;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public List<SwitchControl> getNotExpired() {
        return notExpired;
    }

    public void setNotExpired(List<SwitchControl> notExpired) {
        this.notExpired = notExpired;
    }

    public int getAutoLockout() {
        return autoLockout;
    }

    public void setAutoLockout(int autoLockout) {
        this.autoLockout = autoLockout;
    }

    public List<RangeControl> getExpired() {
        return expired;
    }

    public void setExpired(List<RangeControl> expired) {
        this.expired = expired;
    }

    public int getMaster() {
        return master;
    }

    public void setMaster(int master) {
        this.master = master;
    }
}
