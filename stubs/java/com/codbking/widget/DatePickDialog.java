/* Replacement for PickTime (com.github.codbking:PickTime), which no registry here serves: only the members the app calls,
 * a Dialog with framework NumberPickers for the fields of its DateType, starting at the current time, that hands the picked date to the listener on OK. */
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickDialog extends Dialog {
    private static final NumberPicker.Formatter TWO_DIGITS = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.US, "%02d", value);
        }
    };

    private int yearLimit = 10;
    private String title;
    private DateType type = DateType.TYPE_YMDHM;
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;

    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;
    private NumberPicker hour;
    private NumberPicker minute;

    public DatePickDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setYearLimt(int yearLimt) {
        this.yearLimit = yearLimt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    /** The wheels are built on every show, so the type and title set just before show() are used. */
    @Override
    protected void onStart() {
        super.onStart();
        Context context = getContext();
        Calendar now = Calendar.getInstance();
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        if (type == DateType.TYPE_YMDHM) {
            int thisYear = now.get(Calendar.YEAR);
            year = wheel(wheels, thisYear - yearLimit, thisYear + yearLimit, thisYear);
            month = wheel(wheels, 1, 12, now.get(Calendar.MONTH) + 1);
            day = wheel(wheels, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
        } else {
            year = null;
            month = null;
            day = null;
        }
        hour = wheel(wheels, 0, 23, now.get(Calendar.HOUR_OF_DAY));
        minute = wheel(wheels, 0, 59, now.get(Calendar.MINUTE));

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 24, 0, 24);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSureLisener != null) {
                    onSureLisener.onSure(getSelectDate());
                }
            }
        });
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleView);
        root.addView(wheels);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * The library uses its own wheel views. These framework NumberPickers format every field with
     * %02d, which pads hours, minutes, days and months and leaves four-digit years as they are.
     */
    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setFormatter(TWO_DIGITS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (day != null && picker != day) {
                    Calendar month1st = Calendar.getInstance();
                    month1st.clear();
                    month1st.set(year.getValue(), month.getValue() - 1, 1);
                    day.setMaxValue(month1st.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
                if (onChangeLisener != null) {
                    onChangeLisener.onChanged(getSelectDate());
                }
            }
        });
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** The date on the wheels; for TYPE_HM it is today at the picked time. */
    private Date getSelectDate() {
        Calendar calendar = Calendar.getInstance();
        if (day != null) {
            calendar.set(year.getValue(), month.getValue() - 1, day.getValue());
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour.getValue());
        calendar.set(Calendar.MINUTE, minute.getValue());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
