/*
 * Chained setters record the context, date, result callback, start and end time strings and title,
 * and each returns the builder for further calls. prepare hands all of them to the TimePickerView
 * constructor, which does the actual work. TimePickerCallback is a separate listener type declared
 * here for the picker dialog's key and close events.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.example.dell.xiaoyu.model.TimeRange;
import com.example.dell.xiaoyu.ui.listener.ResultCallback;
import com.example.dell.xiaoyu.ui.view.TimePickerView;

import java.util.Calendar;

/**
 * Collects the settings of a time range picker and makes the TimePickerView.
 */
public class TimePickerBuilder {

    /**
     * Events of the picker dialog: its key events, and its closing without a choice.
     */
    public interface TimePickerCallback {
        void onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event);

        void onComplete();
    }

    private Context context;
    private Calendar date;
    private ResultCallback<TimeRange> resultCallback;
    private String startTime;
    private String endTime;
    private String title;

    public TimePickerBuilder(Context context) {
        this.context = context;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setResultCallback(ResultCallback<TimeRange> callback) {
        this.resultCallback = callback;
        return this;
    }

    /**
     * Sets all three values at once; a later call replaces all of them, including the title.
     */
    public TimePickerBuilder setTimeRange(String startTime, String endTime, String title) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        return this;
    }

    /**
     * Each call creates a new TimePickerView from the current settings. Nothing is validated here,
     * and any field never set is passed as null.
     */
    public TimePickerView prepare() {
        return new TimePickerView(context, date, startTime, endTime, title, resultCallback);
    }
}
