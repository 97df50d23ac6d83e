/*
 * Wires EnterpriseManagementSetAC's annotated fields and its click handler to the views under a
 * given root. Each required view is found by id, cast to its field type and stored on the target,
 * and the twelve clickable ones also get a listener that forwards to target.lick. A missing view
 * or a wrong type makes the lookup throw during construction, with the field named in the message.
 * unbind undoes all of this and works only once.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * The type parameter lets the same binding serve any subclass of the activity.
 */
public class EnterpriseManagementSetAC_ViewBinding<T extends EnterpriseManagementSetAC> implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    protected T target;

    /**
     * Each clickable view is kept so unbind can remove its listener after the target's fields are
     * nulled.
     */
    private View toolbarBtnView;
    private View qrCodeLogoView;
    private View imgEnterpriseLogoView;
    private View tvModifyUserView;
    private View reEnterpriseQrcodeView;
    private View reEnterpriseIntroductionView;
    private View reEnterpriseSizeView;
    private View reEnterpriseTypeView;
    private View reApplyView;
    private View menu1View;
    private View menu2View;
    private View menu3View;

    public EnterpriseManagementSetAC_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable view, which is looked up first and then cast, so the same
        // lookup can serve both the field and the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_btn, "field 'toolbar_btn' and method 'lick'");
        target.toolbar_btn = Utils.castView(view, R.id.toolbar_btn, "field 'toolbar_btn'", ImageView.class);
        toolbarBtnView = view;
        // The debouncing listener drops a repeat click that arrives while an earlier one is still
        // being handled, then calls lick with the clicked view so lick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.qr_code_logo, "field 'qr_code_logo' and method 'lick'");
        target.qr_code_logo = Utils.castView(view, R.id.qr_code_logo, "field 'qr_code_logo'", ImageView.class);
        qrCodeLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_enterprise_logo, "field 'img_enterprise_logo' and method 'lick'");
        target.img_enterprise_logo = Utils.castView(view, R.id.img_enterprise_logo, "field 'img_enterprise_logo'", ImageView.class);
        imgEnterpriseLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.lick(clickedView);
            }
        });
        // Views without a click handler are found and cast in a single call, and no reference is
        // kept for unbind.
        target.tv_enterprise_name = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_name, "field 'tv_enterprise_name'", TextView.class);
        target.tv_enterprise_id = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_id, "field 'tv_enterprise_id'", TextView.class);
        target.tv_lock_num = Utils.findRequiredViewAsType(source, R.id.tv_lock_num, "field 'tv_lock_num'", TextView.class);
        target.tv_enterprise_type = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_type, "field 'tv_enterprise_type'", TextView.class);
        target.tv_enterprise_size = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_size, "field 'tv_enterprise_size'", TextView.class);
        target.enterprise_user_name = Utils.findRequiredViewAsType(source, R.id.enterprise_user_name, "field 'enterprise_user_name'", TextView.class);
        target.enterprise_user_phone = Utils.findRequiredViewAsType(source, R.id.enterprise_user_phone, "field 'enterprise_user_phone'", TextView.class);
        target.enterprise_introduction = Utils.findRequiredViewAsType(source, R.id.enterprise_introduction, "field 'enterprise_introduction'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_modify_user, "field 'tv_modify_user' and method 'lick'");
        target.tv_modify_user = Utils.castView(view, R.id.tv_modify_user, "field 'tv_modify_user'", TextView.class);
        tvModifyUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_enterprise_qrcode, "field 're_enterprise_qrcode' and method 'lick'");
        target.re_enterprise_qrcode = Utils.castView(view, R.id.re_enterprise_qrcode, "field 're_enterprise_qrcode'", RelativeLayout.class);
        reEnterpriseQrcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_enterprise_introduction, "field 're_enterprise_introduction' and method 'lick'");
        target.re_enterprise_introduction = Utils.castView(view, R.id.re_enterprise_introduction, "field 're_enterprise_introduction'", RelativeLayout.class);
        reEnterpriseIntroductionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_enterprise_size, "field 're_enterprise_size' and method 'lick'");
        target.re_enterprise_size = Utils.castView(view, R.id.re_enterprise_size, "field 're_enterprise_size'", RelativeLayout.class);
        reEnterpriseSizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_enterprise_type, "field 're_enterprise_type' and method 'lick'");
        target.re_enterprise_type = Utils.castView(view, R.id.re_enterprise_type, "field 're_enterprise_type'", RelativeLayout.class);
        reEnterpriseTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_apply, "field 're_apply' and method 'lick'");
        target.re_apply = Utils.castView(view, R.id.re_apply, "field 're_apply'", RelativeLayout.class);
        reApplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.lick(clickedView);
            }
        });
        // img_point is bound only as a field; lick has no case for it.
        target.img_point = Utils.findRequiredViewAsType(source, R.id.img_point, "field 'img_point'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.menu1, "field 'menu1' and method 'lick'");
        target.menu1 = Utils.castView(view, R.id.menu1, "field 'menu1'", RelativeLayout.class);
        menu1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu2, "field 'menu2' and method 'lick'");
        target.menu2 = Utils.castView(view, R.id.menu2, "field 'menu2'", RelativeLayout.class);
        menu2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu3, "field 'menu3' and method 'lick'");
        target.menu3 = Utils.castView(view, R.id.menu3, "field 'menu3'", RelativeLayout.class);
        menu3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.lick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the activity from holding views after unbind.
        target.toolbar_btn = null;
        target.qr_code_logo = null;
        target.img_enterprise_logo = null;
        target.tv_enterprise_name = null;
        target.tv_enterprise_id = null;
        target.tv_lock_num = null;
        target.tv_enterprise_type = null;
        target.tv_enterprise_size = null;
        target.enterprise_user_name = null;
        target.enterprise_user_phone = null;
        target.enterprise_introduction = null;
        target.tv_modify_user = null;
        target.re_enterprise_qrcode = null;
        target.re_enterprise_introduction = null;
        target.re_enterprise_size = null;
        target.re_enterprise_type = null;
        target.re_apply = null;
        target.img_point = null;
        target.menu1 = null;
        target.menu2 = null;
        target.menu3 = null;

        // Removing the listeners drops the views' references to the target, which each listener
        // holds because it captures it.
        toolbarBtnView.setOnClickListener(null);
        toolbarBtnView = null;
        qrCodeLogoView.setOnClickListener(null);
        qrCodeLogoView = null;
        imgEnterpriseLogoView.setOnClickListener(null);
        imgEnterpriseLogoView = null;
        tvModifyUserView.setOnClickListener(null);
        tvModifyUserView = null;
        reEnterpriseQrcodeView.setOnClickListener(null);
        reEnterpriseQrcodeView = null;
        reEnterpriseIntroductionView.setOnClickListener(null);
        reEnterpriseIntroductionView = null;
        reEnterpriseSizeView.setOnClickListener(null);
        reEnterpriseSizeView = null;
        reEnterpriseTypeView.setOnClickListener(null);
        reEnterpriseTypeView = null;
        reApplyView.setOnClickListener(null);
        reApplyView = null;
        menu1View.setOnClickListener(null);
        menu1View = null;
        menu2View.setOnClickListener(null);
        menu2View = null;
        menu3View.setOnClickListener(null);
        menu3View = null;

        // Set last so that a second unbind call fails at the check above.
        this.target = null;
    }
}
