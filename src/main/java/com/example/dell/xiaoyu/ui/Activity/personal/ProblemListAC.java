/*
 * Shows the common-problems screen: initView sets up the title bar, and a tap on the single
 * problem row reaches lick through the bound click listener and opens ProblemMethodsAC.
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

//常见问题
public class ProblemListAC extends BaseActivity  {

    private Titlebar titleBar; //标题
    @BindView(R.id.re_problem1)
    RelativeLayout re_problem1; //问题1





    //被点击的事件
    @OnClick({R.id.re_problem1})
    public void lick(View view) {
        // Only the one row id is registered for clicks, so no other id reaches this switch.
        switch(view.getId()){
            case R.id.re_problem1: //查看解决方法
                startActivity(new Intent(this,ProblemMethodsAC.class));
                break;
        }
    }


    //--------------------------------------------------------------
    @Override
    protected int getLayoutId() {
        return R.layout.problem_list_ac;
    }

    @Override
    protected void initView() {
        // The title bar is looked up by hand rather than bound, so it is found and set up here
        // each time initView runs.
        titleBar = (Titlebar) findViewById(R.id.titlebar);
        titleBar.setActivity(this);
        titleBar.setTvTitle("常见问题");
        titleBar.setDefaultBackground();

    }

    @Override
    protected void releaseResources() {

    }



}
