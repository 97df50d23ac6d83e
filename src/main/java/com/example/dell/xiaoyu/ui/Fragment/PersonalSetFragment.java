/*
 * Settings page with four rows: feedback, help and about each open their own activity, and the
 * cache row asks for confirmation before clearing cached data. The cache size label is filled from
 * CacheUtils.getTotalCacheSize when the view is created, after each clear attempt, and whenever
 * the fragment is shown again after being hidden.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.CacheUtils;
import com.example.dell.xiaoyu.ui.Activity.XiaoYuAC;
import com.example.dell.xiaoyu.ui.Activity.personal.HelpAC;
import com.example.dell.xiaoyu.ui.Activity.personal.OinionFeedbackAC;

import java.io.File;

public class PersonalSetFragment  extends Fragment{
    /**
     * 意见反馈
     */
    private RelativeLayout opinionLayout;
    /**
     * 帮助
     */
    private RelativeLayout helpLayout;
    /**
     * 清除缓存
     */
    private RelativeLayout cacheLayout;
    /**
     * 关于
     */
    private RelativeLayout xiaoyuLayout;
    private View rootView;
    private TextView tv_cache;

    /**
     * Wires the row clicks first and then fills the size label. tv_cache is assigned before any
     * dialog can open, so the clear handler always finds it set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.personal_set_fragment, container, false);
        opinionLayout = (RelativeLayout) rootView.findViewById(R.id.re_opinion);
        opinionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OinionFeedbackAC.class));
            }
        });
        helpLayout = (RelativeLayout) rootView.findViewById(R.id.re_help);
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HelpAC.class));
            }
        });
        cacheLayout = (RelativeLayout) rootView.findViewById(R.id.re_cache);
        cacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm label "确定" is bound to the negative button and "取消" to the positive
                // one. The cancel button has a null listener, so it only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("确认清除？");
                //清除缓存时点击确定
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //创建文件路径
                        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/yuqidata");
                        //调用工具类的清除缓存的方法
                        if(CacheUtils.deleteDir(file)){
                            CacheUtils.clearAllCache(getActivity());
                            try {
                                String size_new = CacheUtils.getTotalCacheSize(getActivity());
                                tv_cache.setText(size_new);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.v("YES","YES");
                        }else{
                            Log.v("NO","NO");
                            try {
                                String size_new = CacheUtils.getTotalCacheSize(getActivity());
                                tv_cache.setText(size_new);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                //清除缓存时点击取消
                builder.setPositiveButton("取消", null);
                builder.show();
        }
        });
        xiaoyuLayout = (RelativeLayout) rootView.findViewById(R.id.re_xiaoyu);
        xiaoyuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), XiaoYuAC.class));
            }
        });
        tv_cache = (TextView) rootView.findViewById(R.id.tv_num);
        try {
            String size_new = CacheUtils.getTotalCacheSize(getActivity());
            tv_cache.setText(size_new);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Called when a fragment transaction shows or hides this page. The rootView check skips calls
     * made before onCreateView, and the label is recomputed only when the page becomes shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(rootView!=null&&!hidden){
            try {
                String size_new = CacheUtils.getTotalCacheSize(getActivity());
                tv_cache.setText(size_new);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
