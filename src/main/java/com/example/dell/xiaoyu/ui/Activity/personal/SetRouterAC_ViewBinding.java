/*
 * Connects SetRouterAC's annotated fields to views found under a root view, and sends clicks on
 * the eye icon and Wi-Fi button to SetRouter through Butter Knife's debouncing listener. The
 * fields stay null until the constructor runs. unbind nulls every field, detaches both click
 * listeners, and throws if called a second time.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.example.dell.xiaoyu.R;

public class SetRouterAC_ViewBinding<T extends SetRouterAC> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View ivEyeView;

    private View btnWifiView;

    public SetRouterAC_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout; the text names the field
        // and method for the error message.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'SetRouter'");
        target.ivEye = butterknife.internal.Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
        this.ivEyeView = view;
        // The debouncing listener ignores a second click that arrives in the same frame, so
        // SetRouter runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.SetRouter(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_wifi, "field 'btn_wifi' and method 'SetRouter'");
        target.btn_wifi = butterknife.internal.Utils.castView(view, R.id.btn_wifi, "field 'btn_wifi'", Button.class);
        this.btnWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.SetRouter(v);
            }
        });
        // These views get no listener, only a checked cast to the declared type.
        target.tv_wifi_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tv_wifi_name'", TextView.class);
        target.ed_wifi_pws = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ed_wifi_pws, "field 'ed_wifi_pws'", EditText.class);
        target.ed_add_lock = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ed_add_lock, "field 'ed_add_lock'", EditText.class);
        target.search = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", AutoCompleteTextView.class);
        target.linearLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ly_gowifi, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivEye = null;
        target.btn_wifi = null;
        target.tv_wifi_name = null;
        target.ed_wifi_pws = null;
        target.ed_add_lock = null;
        target.search = null;
        target.linearLayout = null;

        this.ivEyeView.setOnClickListener(null);
        this.ivEyeView = null;
        this.btnWifiView.setOnClickListener(null);
        this.btnWifiView = null;

        this.target = null;
    }
}
