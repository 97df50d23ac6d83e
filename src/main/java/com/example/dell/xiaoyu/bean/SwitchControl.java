package com.example.dell.xiaoyu.bean;

/** A lock's current user; the same record as RangeControl, which holds its expired users. */
public class SwitchControl extends RangeControl {
}
