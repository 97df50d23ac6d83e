package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.example.dell.xiaoyu.R;

public class EnterpriseManagementSetAC_ViewBinding<T extends EnterpriseManagementSetAC> implements Unbinder {
    protected T target;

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

        View view;
        view = b.a(source, R.id.toolbar_btn, "field 'toolbar_btn' and method 'lick'");
        target.toolbar_btn = b.b(view, R.id.toolbar_btn, "field 'toolbar_btn'", ImageView.class);
        toolbarBtnView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = b.a(source, R.id.qr_code_logo, "field 'qr_code_logo' and method 'lick'");
        target.qr_code_logo = b.b(view, R.id.qr_code_logo, "field 'qr_code_logo'", ImageView.class);
        qrCodeLogoView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = b.a(source, R.id.img_enterprise_logo, "field 'img_enterprise_logo' and method 'lick'");
        target.img_enterprise_logo = b.b(view, R.id.img_enterprise_logo, "field 'img_enterprise_logo'", ImageView.class);
        imgEnterpriseLogoView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.lick(clickedView);
            }
        });
        target.tv_enterprise_name = b.a(source, R.id.tv_enterprise_name, "field 'tv_enterprise_name'", TextView.class);
        target.tv_enterprise_id = b.a(source, R.id.tv_enterprise_id, "field 'tv_enterprise_id'", TextView.class);
        target.tv_lock_num = b.a(source, R.id.tv_lock_num, "field 'tv_lock_num'", TextView.class);
        target.tv_enterprise_type = b.a(source, R.id.tv_enterprise_type, "field 'tv_enterprise_type'", TextView.class);
        target.tv_enterprise_size = b.a(source, R.id.tv_enterprise_size, "field 'tv_enterprise_size'", TextView.class);
        target.enterprise_user_name = b.a(source, R.id.enterprise_user_name, "field 'enterprise_user_name'", TextView.class);
        target.enterprise_user_phone = b.a(source, R.id.enterprise_user_phone, "field 'enterprise_user_phone'", TextView.class);
        target.enterprise_introduction = b.a(source, R.id.enterprise_introduction, "field 'enterprise_introduction'", TextView.class);
        view = b.a(source, R.id.tv_modify_user, "field 'tv_modify_user' and method 'lick'");
        target.tv_modify_user = b.b(view, R.id.tv_modify_user, "field 'tv_modify_user'", TextView.class);
        tvModifyUserView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = b.a(source, R.id.re_enterprise_qrcode, "field 're_enterprise_qrcode' and method 'lick'");
        target.re_enterprise_qrcode = b.b(view, R.id.re_enterprise_qrcode, "field 're_enterprise_qrcode'", RelativeLayout.class);
        reEnterpriseQrcodeView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = b.a(source, R.id.re_enterprise_introduction, "field 're_enterprise_introduction' and method 'lick'");
        target.re_enterprise_introduction = b.b(view, R.id.re_enterprise_introduction, "field 're_enterprise_introduction'", RelativeLayout.class);
        reEnterpriseIntroductionView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = b.a(source, R.id.re_enterprise_size, "field 're_enterprise_size' and method 'lick'");
        target.re_enterprise_size = b.b(view, R.id.re_enterprise_size, "field 're_enterprise_size'", RelativeLayout.class);
        reEnterpriseSizeView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = b.a(source, R.id.re_enterprise_type, "field 're_enterprise_type' and method 'lick'");
        target.re_enterprise_type = b.b(view, R.id.re_enterprise_type, "field 're_enterprise_type'", RelativeLayout.class);
        reEnterpriseTypeView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = b.a(source, R.id.re_apply, "field 're_apply' and method 'lick'");
        target.re_apply = b.b(view, R.id.re_apply, "field 're_apply'", RelativeLayout.class);
        reApplyView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.lick(clickedView);
            }
        });
        target.img_point = b.a(source, R.id.img_point, "field 'img_point'", ImageView.class);
        view = b.a(source, R.id.menu1, "field 'menu1' and method 'lick'");
        target.menu1 = b.b(view, R.id.menu1, "field 'menu1'", RelativeLayout.class);
        menu1View = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = b.a(source, R.id.menu2, "field 'menu2' and method 'lick'");
        target.menu2 = b.b(view, R.id.menu2, "field 'menu2'", RelativeLayout.class);
        menu2View = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.lick(clickedView);
            }
        });
        view = b.a(source, R.id.menu3, "field 'menu3' and method 'lick'");
        target.menu3 = b.b(view, R.id.menu3, "field 'menu3'", RelativeLayout.class);
        menu3View = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.lick(clickedView);
            }
        });
    }
}
