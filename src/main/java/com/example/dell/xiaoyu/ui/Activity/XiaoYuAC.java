/*
 * "About" screen: it shows the app version and an update row whose icon changes when tapped.
 */
package com.example.dell.xiaoyu.ui.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.tools.VersionUtil;

/**
 * 关于"小宇"
 */
public class XiaoYuAC extends BaseActivity {

    /**
     * Not bound by ButterKnife; initView looks it up itself.
     */
    private Titlebar titlebar; //标题
    @BindView(R.id.tv_version)
    TextView tv_version;  //版本号
    @BindView(R.id.img_app_update)
    ImageView img_app_update;
    @BindView(R.id.re_app_update)
    RelativeLayout re_app_update;

    @Override
    protected int getLayoutId() {
        return R.layout.xiaoyu_ac;
    }

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("关于小宇");
        titlebar.setDefaultBackground();

        img_app_update.setBackgroundResource(R.mipmap.new_update);
        // Example: a version name of 1.2 displays as "版本号：V1.2".
        tv_version.setText("版本号：V" + VersionUtil.getVersionName(this));

        re_app_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping only swaps the icon; no update check is started here.
                img_app_update.setBackgroundResource(R.mipmap.go_to);
            }
        });
    }

    @Override
    protected void releaseResources() {

    }
}
