/*
 * Screen that shows the splash layout and its bound image; the base class's hooks for setting up
 * views and freeing resources are left empty.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.widget.ImageView;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash_iv)
    ImageView splashIv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void releaseResources() {

    }
}
