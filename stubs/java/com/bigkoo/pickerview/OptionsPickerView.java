/* Replacement for Android-PickerView 3.x (com.contrarywind:Android-PickerView), which no registry here serves: only the members the app calls,
 * showing one or two linked wheels (framework NumberPickers) in a Dialog and handing the picked positions to the listener on OK. */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder builder;
    private List<T> options1;
    private List<List<T>> options2;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public void show() {
        Context context = builder.context;
        final LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker first = new NumberPicker(context);
        final NumberPicker second = new NumberPicker(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        wheels.addView(first, params);
        fill(first, options1);
        if (options2 != null) {
            wheels.addView(second, params);
            fill(second, options2.get(0));
            first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(second, options2.get(newVal));
                }
            });
        }
        // The library draws its own wheel views in an overlay with its own title bar and buttons.
        // Here a framework AlertDialog holds NumberPickers, so the Cancel and OK labels and the
        // dialog's look come from the platform.
        new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setView(wheels)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int option2 = options2 != null ? second.getValue() : 0;
                        builder.listener.onOptionsSelect(first.getValue(), option2, 0, wheels);
                    }
                })
                .show();
    }

    /** Shows the items of the list (by toString) on the wheel, keeping the position where it can. */
    private static void fill(NumberPicker picker, List<?> items) {
        String[] values = new String[Math.max(items.size(), 1)];
        values[0] = "";
        for (int i = 0; i < items.size(); i++) {
            values[i] = String.valueOf(items.get(i));
        }
        int value = Math.min(picker.getValue(), values.length - 1);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
    }
}
