/*
 * Shows the solution screen opened from the problem list: it supplies its layout id, and initView
 * sets the title bar's activity, title text and default background; there is nothing to release.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

//解决方法
public class ProblemMethodsAC extends BaseActivity  {

    private Titlebar titleBar; //标题




    //--------------------------------------------------------------
    @Override
    protected int getLayoutId() {
        return R.layout.problem_methods_ac;
    }

    @Override
    protected void initView() {
        titleBar = (Titlebar) findViewById(R.id.titlebar);
        titleBar.setActivity(this);
        titleBar.setTvTitle("解决方法");
        titleBar.setDefaultBackground();


    }

    @Override
    protected void releaseResources() {

    }



}
