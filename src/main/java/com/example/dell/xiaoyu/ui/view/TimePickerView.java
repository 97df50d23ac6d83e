/*
 * Shows a modal range picker with four zero-padded NumberPickers, two for the start time and two
 * for the end time, filled from "H:mm"-style strings. The constructor wires every listener, so
 * callers only build the dialog, optionally attach a TimePickerCallback and call show. Confirm
 * sets the shared picked flag, dismisses, then builds both Calendars on the stored date. The
 * dismiss listener reads that same flag to tell a confirmation from any other way of closing. Key
 * events are passed on but never consumed.
 */
package com.example.dell.xiaoyu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.model.TimeRange;
import com.example.dell.xiaoyu.tools.TimePickerBuilder;
import com.example.dell.xiaoyu.ui.listener.ResultCallback;

import java.util.Calendar;

/**
 * Dialog to pick a time range (start and end, hours and minutes) on the builder's date.
 * Confirm hands the range to the ResultCallback; closing it without a choice calls
 * TimePickerCallback.onComplete(), and its key events go to TimePickerCallback.onDialogKey().
 */
public class TimePickerView extends Dialog {

    public enum Type {
        HOURS_MINS
    }

    /**
     * Day whose year, month and day every result keeps; only its time fields are replaced, on
     * clones.
     */
    private Calendar date;
    private ResultCallback<TimeRange> resultCallback;
    private TimePickerBuilder.TimePickerCallback timePickerCallback;
    private NumberPicker startHour;
    private NumberPicker startMinute;
    private NumberPicker endHour;
    private NumberPicker endMinute;
    /**
     * True only after OK; the dismiss listener reads it to decide whether onComplete() is owed.
     */
    private boolean picked;

    public TimePickerView(Context context, Calendar date, String startTime, String endTime, String title,
                          ResultCallback<TimeRange> resultCallback) {
        super(context);
        // A null date falls back to the current moment, so results land on today.
        this.date = date == null ? Calendar.getInstance() : date;
        this.resultCallback = resultCallback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_time_picker);
        ((TextView) findViewById(R.id.time_picker_title)).setText(title);
        // Hours span 0..23 and minutes 0..59; setupPicker also fixes the minimum at 0.
        startHour = setupPicker(R.id.time_picker_start_hour, 23);
        startMinute = setupPicker(R.id.time_picker_start_minute, 59);
        endHour = setupPicker(R.id.time_picker_end_hour, 23);
        endMinute = setupPicker(R.id.time_picker_end_minute, 59);
        // Unparseable or null strings become 00:00, and out-of-range parts are clamped, so
        // setValue below always gets a legal value.
        int[] start = parseTime(startTime);
        int[] end = parseTime(endTime);
        startHour.setValue(start[0]);
        startMinute.setValue(start[1]);
        endHour.setValue(end[0]);
        endMinute.setValue(end[1]);

        findViewById(R.id.time_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss() so the dismiss listener, whenever it runs, sees a
                // confirmation and skips onComplete().
                picked = true;
                dismiss();
                if (TimePickerView.this.resultCallback != null) {
                    // The pickers still hold their values after dismiss, so reading them here is
                    // fine; with no ResultCallback the choice is simply dropped.
                    TimePickerView.this.resultCallback.onResult(new TimeRange(
                            timeOfDay(startHour.getValue(), startMinute.getValue()),
                            timeOfDay(endHour.getValue(), endMinute.getValue())));
                }
            }
        });
        findViewById(R.id.time_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() ends in a dismiss with picked still false, so onComplete() fires, as it
                // does for the back key.
                cancel();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Covers every close except OK: cancel button, back key, or any other dismiss.
                if (!picked && timePickerCallback != null) {
                    timePickerCallback.onComplete();
                }
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (timePickerCallback != null) {
                    timePickerCallback.onDialogKey(dialog, keyCode, event);
                }
                // Returning false leaves the key to the dialog's default handling, so back still
                // cancels after the callback has seen it.
                return false;
            }
        });
    }

    /**
     * Returns this for chaining; the listeners read the field when they fire, so it may be set any
     * time before closing.
     */
    public TimePickerView setTimePickerCallback(TimePickerBuilder.TimePickerCallback callback) {
        timePickerCallback = callback;
        return this;
    }

    public void show(Type type) {
        show();
    }

    /**
     * Builds labels "00".."max" (5 becomes "05", 12 stays "12"); the array has max+1 entries to
     * match the 0..max range. Blocking descendant focus keeps the inner text field from taking
     * keyboard input, so values change only by scrolling.
     */
    private NumberPicker setupPicker(int id, int max) {
        NumberPicker picker = (NumberPicker) findViewById(id);
        String[] labels = new String[max + 1];
        for (int i = 0; i <= max; i++) {
            labels[i] = i < 10 ? "0" + i : "" + i;
        }
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setDisplayedValues(labels);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private int[] parseTime(String time) {
        int[] result = new int[2];
        if (time == null) {
            return result;
        }
        // "7:5" gives {7, 5}; "8" gives {8, 0}; "25:70" gives {23, 59}. If the minute part fails
        // after the hour succeeded, the catch resets both to 0.
        String[] parts = time.trim().split(":");
        try {
            result[0] = Math.min(23, Math.max(0, Integer.parseInt(parts[0].trim())));
            if (parts.length > 1) {
                result[1] = Math.min(59, Math.max(0, Integer.parseInt(parts[1].trim())));
            }
        } catch (NumberFormatException e) {
            result[0] = 0;
            result[1] = 0;
        }
        return result;
    }

    /**
     * Cloning keeps the shared date untouched; seconds and milliseconds are zeroed so equal picks
     * give equal Calendars.
     */
    private Calendar timeOfDay(int hour, int minute) {
        Calendar calendar = (Calendar) date.clone();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
