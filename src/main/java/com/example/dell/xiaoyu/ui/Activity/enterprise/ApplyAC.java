/*
 * Shows the apply screen with a title bar and an image chosen from the shared
 * EnterpriseFragmentAC.hasCompanyApply flag, picking the yes or no picture. The flag is read in
 * onCreate and again in onRestart, so the picture is refreshed when the user comes back from
 * another screen. Tapping the apply row opens EquipmentApplyAC.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

public class ApplyAC extends BaseActivity {
    @BindView(R.id.re_apply_enterprise)
    RelativeLayout re_apply_enterprise;
    @BindView(R.id.img_apply_enterprise)
    ImageView img_apply_enterprise;

    private Titlebar titlebar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (EnterpriseFragmentAC.hasCompanyApply){
            img_apply_enterprise.setImageResource(R.mipmap.apply_enterprise_yes);
        }else{
            img_apply_enterprise.setImageResource(R.mipmap.apply_enterprise_no);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.apply_ac;
    }


    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("申请");
        titlebar.setDefaultBackground();
    }

    /**
     * Only one id is bound to this handler, so the switch has a single case and any other id does
     * nothing.
     */
    @OnClick(R.id.re_apply_enterprise)
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.re_apply_enterprise:
                Intent intent = new Intent(this, EquipmentApplyAC.class);
                startActivity(intent);
                break;

        }
    }
    /**
     * The activity is not recreated when the user returns, so this repeat of the onCreate check is
     * what updates the image afterwards.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (EnterpriseFragmentAC.hasCompanyApply){
            img_apply_enterprise.setImageResource(R.mipmap.apply_enterprise_yes);
        }else{
            img_apply_enterprise.setImageResource(R.mipmap.apply_enterprise_no);
        }
    }

    @Override
    protected void releaseResources() {

    }
}
