/*
 * Shows one common feedback entry, reading its title and content from the intent extras set by
 * HelpFeedBackAC. Missing or empty content is replaced by placeholder text. The scroll view's
 * height is set after layout from the screen size, and the button opens the opinion feedback
 * screen.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.DensityUtil;
import com.example.dell.xiaoyu.tools.DeviceUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

public class HelpFeedBackDetailAC extends BaseActivity {
    @BindView(R.id.help_detail_title_bar)
    Titlebar titleBar;
    @BindView(R.id.help_detail_title)
    TextView detailTitle;
    @BindView(R.id.btn_feedback_detail_post)
    Button btnPost;
    @BindView(R.id.help_detail_content)
    TextView detailContent;
    @BindView(R.id.help_scroll_view)
    ScrollView helpScroll;
    private String title;
    private String content;

    @Override
    protected void initView() {
        titleBar.setActivity(this);
        titleBar.setTvTitle("帮助反馈");
        titleBar.setDefaultBackground();

        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");
        detailTitle.setText(title);
        // Both null and the empty string count as no content.
        if (content == null || content.equals("")) {
            detailContent.setText("暂无内容");
        } else {
            detailContent.setText(content);
        }
        // Posted so that titleBar.getHeight() has been measured. It uses the same formula as
        // HelpFeedBackAC, with 206 in place of 154.
        detailContent.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = helpScroll.getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(HelpFeedBackDetailAC.this, DeviceUtils.getScreenSize(HelpFeedBackDetailAC.this)[1] - 206) - DeviceUtils.getStatusBarHeight(HelpFeedBackDetailAC.this) - titleBar.getHeight();
                helpScroll.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_feed_detail;
    }

    @Override
    protected void releaseResources() {
    }


    @OnClick(R.id.btn_feedback_detail_post)
    public void onViewClicked(View view) {
        // A click with any other view id does nothing.
        if (view.getId() == R.id.btn_feedback_detail_post) {
            startActivity(new Intent(this, OinionFeedbackAC.class));
        }
    }
}
