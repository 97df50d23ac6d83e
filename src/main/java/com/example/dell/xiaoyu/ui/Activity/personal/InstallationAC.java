/*
 * Shows the installation-steps screen. It supplies the installation_ac layout, and in initView
 * finds the Titlebar by id, attaches it to this activity, sets its title and applies the default
 * background.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

public class InstallationAC extends BaseActivity {
    private Titlebar titlebar;

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("安装步骤");
        titlebar.setDefaultBackground();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.installation_ac;

    }

    @Override
    protected void releaseResources() {

    }
}
