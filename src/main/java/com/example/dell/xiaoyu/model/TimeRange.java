package com.example.dell.xiaoyu.model;

import java.util.Calendar;

/**
 * A start and an end time picked in the time-range picker.
 */
public class TimeRange {
    private Calendar start;
    private Calendar end;

    public TimeRange(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
    }

    public Calendar getStart() {
        return start;
    }

    public Calendar getEnd() {
        return end;
    }
}
