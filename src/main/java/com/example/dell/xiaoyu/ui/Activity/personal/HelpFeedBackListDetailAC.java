/*
 * Shows one feedback entry passed in by the list screen: its type, text, phone, photos and, when
 * present, the reply. initView takes the FeedBackBean from the "FeedBack" extra, fills the text
 * views and builds a PhotoGridAdapter over picList. Tapping a photo opens PlusImageActivity at
 * that index.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.FeedBackBean;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.PhotoGridAdapter;

import java.util.ArrayList;

public class HelpFeedBackListDetailAC extends BaseActivity {
    @BindView(R.id.help_list_detail_titleBar)
    Titlebar titlebar;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.help_list_detail_img_gridView)
    GridView gridView;
    @BindView(R.id.help_list_detail_phone)
    TextView helpListDetailPhone;
    @BindView(R.id.tv_help_type)
    TextView tvType;
    @BindView(R.id.img_none)
    TextView imgNone;
    @BindView(R.id.tv_reply)
    TextView tvReply;
    @BindView(R.id.reply_ll)
    LinearLayout replyLl;
    /**
     * Owned by this activity and shared by reference with both the grid adapter and the preview
     * intent. It is filled once, in initView.
     */
    private ArrayList<String> picList = new ArrayList<>();
    private PhotoGridAdapter picAdapter;
    private FeedBackBean feedBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_list_detail;
    }

    @Override
    protected void initView() {
        titlebar.setActivity(this);
        titlebar.setTvTitle("帮助反馈");
        titlebar.setDefaultBackground();
        // Requires extras containing "FeedBack"; the list screen supplies this in onItemClick.
        feedBack = (FeedBackBean) getIntent().getExtras().getSerializable("FeedBack");


        tvType.setText(feedBack.getType_value());
        tvDes.setText(feedBack.getProposal());
        helpListDetailPhone.setText(feedBack.getMobile_phone());
        // When there is no picture list, the grid is hidden and imgNone is shown. The adapter is
        // still created, over the empty picList.
        if(feedBack.getPicList()!=null){
            picList.addAll(feedBack.getPicList());
        }else{
            gridView.setVisibility(View.GONE);
            imgNone.setVisibility(View.VISIBLE);
        }

        picAdapter = new PhotoGridAdapter(this, picList, false);
        gridView.setAdapter(picAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPhotoPreview(position);
            }
        });
        // replyLl keeps its layout-defined visibility unless a reply exists, in which case it is
        // made visible and filled.
        if(feedBack.getReply()!=null){
            replyLl.setVisibility(View.VISIBLE);
            tvReply.setText(feedBack.getReply());
        }
    }

    @Override
    protected void releaseResources() {

    }

    private void openPhotoPreview(int position) {
        Intent intent = new Intent(HelpFeedBackListDetailAC.this, PlusImageActivity.class);
        // Passing the whole list plus the tapped index lets the preview start on that photo;
        // request code 10 tags the result.
        intent.putStringArrayListExtra("img_list", picList);
        intent.putExtra("position", position);
        intent.putExtra("isEdit", true);
        startActivityForResult(intent, 10);
        Log.v("查看图片数据",picList.get(position));
    }
}
