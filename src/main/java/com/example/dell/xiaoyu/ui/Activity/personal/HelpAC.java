/*
 * Help menu with five rows, each of which opens another screen when tapped. Two rows open
 * UserAgreementAC and differ only in the TAG extra: "3" for directions and "2" for the operation
 * guide. The other three rows open the opinion feedback, problem list and installation screens.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;

/**
 * @describe :帮助与反馈
 */
public class HelpAC extends BaseActivity {
    @BindView(R.id.re_opinion)
    RelativeLayout re_opinion;
    @BindView(R.id.re_problems)
    RelativeLayout re_problems;
    private Titlebar titlebar;
    @BindView(R.id.re_steps)
    RelativeLayout re_steps;
    @BindView(R.id.re_operation_guide)
    RelativeLayout re_operation_guide;
    @BindView(R.id.re_directions)
    RelativeLayout re_directions;

    @OnClick({R.id.re_directions, R.id.re_operation_guide, R.id.re_steps, R.id.re_problems, R.id.re_opinion})
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.re_directions:
                Intent intent = new Intent(this, UserAgreementAC.class);
                intent.putExtra("TAG", "3");
                startActivity(intent);
                break;
            case R.id.re_opinion:
                startActivity(new Intent(this, OinionFeedbackAC.class));
                break;
            case R.id.re_operation_guide:
                Intent operation = new Intent(this, UserAgreementAC.class);
                operation.putExtra("TAG", "2");
                startActivity(operation);
                break;
            case R.id.re_problems:
                startActivity(new Intent(this, ProblemListAC.class));
                break;
            case R.id.re_steps:
                startActivity(new Intent(this, InstallationAC.class));
                break;
        }
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        // The title bar is looked up by hand here, while the rows are bound by annotation.
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("帮助反馈");
        titlebar.setDefaultBackground();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.help_ac;
    }

    @Override
    protected void releaseResources() {
    }
}
