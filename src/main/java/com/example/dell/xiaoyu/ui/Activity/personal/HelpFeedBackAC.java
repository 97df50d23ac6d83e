/*
 * Help and feedback screen that fetches a list of common feedback entries and shows them, or shows
 * an empty-state layout when none come back. loadFeedbackList runs once from initView, and
 * FeedbackCallback fills the adapter from the reply and keeps the parsed bean in listBean. Tapping
 * an entry opens HelpFeedBackDetailAC with its title and content taken from listBean. The title
 * bar's right text opens the feedback record list, and the post button opens the opinion feedback
 * screen.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.CommonFeedBack;
import com.example.dell.xiaoyu.bean.CommonListBean;
import com.example.dell.xiaoyu.tools.DensityUtil;
import com.example.dell.xiaoyu.tools.DeviceUtils;
import com.example.dell.xiaoyu.tools.GsonUtils;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.CommonListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe :常见反馈
 */
public class HelpFeedBackAC extends BaseActivity implements Titlebar.OnTextClickListener, CommonListAdapter.CommonPositionClickListener {
    @BindView(R.id.help_titleBar)
    Titlebar helpTitleBar;
    @BindView(R.id.btn_feedback_post)
    Button btnPost;
    @BindView(R.id.help_feedback_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ly_null_hfb)
    LinearLayout lyNullHfb;
    private CommonListAdapter adapter;
    /**
     * The last successful reply, kept so onPositionClick can look up the tapped entry; it stays
     * null until a reply with code 200 arrives.
     */
    private CommonListBean listBean;

    @Override
    protected void initView() {
        helpTitleBar.setActivity(this);
        helpTitleBar.setTvTitle("帮助反馈");
        helpTitleBar.setDefaultBackground();
        // A tap on this right-side text is reported through onTextClick.
        helpTitleBar.setBtnText("反馈记录", Titlebar.POSITON.RIGHT);
        helpTitleBar.setTextListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The adapter starts empty and reports taps to onPositionClick.
        adapter = new CommonListAdapter(this, this);
        recyclerView.setAdapter(adapter);

        // Posted so it runs after layout, when helpTitleBar.getHeight() returns the measured
        // height.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                // The second value from getScreenSize, minus 154, is converted with dip2px. The
                // status bar and title bar heights are then subtracted from the result.
                layoutParams.height = DensityUtil.dip2px(HelpFeedBackAC.this, DeviceUtils.getScreenSize(HelpFeedBackAC.this)[1] - 154) - DeviceUtils.getStatusBarHeight(HelpFeedBackAC.this) - helpTitleBar.getHeight();
                recyclerView.setLayoutParams(layoutParams);
            }
        });
        loadFeedbackList();
    }

    private void loadFeedbackList() {
        // A GET request that sends only the login token header; FeedbackCallback handles the
        // reply.
        com.zhy.http.okhttp.OkHttpUtils.get().addHeader("loginToken", loginToken).url("http://data-service.example:8080/yuqidata/user/findFeedbackCommon").id(100).build().execute(new FeedbackCallback());

    }

    private class FeedbackCallback extends StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int i) {
            // A network failure only shows a toast, and the list keeps whatever it already held.
            e.printStackTrace();
            Log.v("获取失败", call.toString() + "++++" + e.toString());
            Toast.makeText(HelpFeedBackAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String s, int i) {
            Log.v("获取成功", s.toString());
            // The reply is parsed twice: first as BaseReponse for retCode and message, then, on
            // 200, as CommonListBean for the list.
            BaseReponse bean = GsonUtils.fromJson(s, BaseReponse.class);
            if (bean.getRetCode() == 200) {
                listBean = GsonUtils.fromJson(s, CommonListBean.class);
                // A null or empty data list hides the RecyclerView and shows lyNullHfb instead.
                if (listBean.getData() != null && listBean.getData().size()>0) {
                    adapter.setItems(listBean.getData());
                }else{
                    recyclerView.setVisibility(View.GONE);
                    lyNullHfb.setVisibility(View.VISIBLE);
                }
            } else if (bean.getRetCode() == 500103) {
                // For code 500103, offlineTime is read from data with org.json. A parse error here
                // is only printed.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(HelpFeedBackAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(HelpFeedBackAC.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onPositionClick(int pos) {
        Intent intent = new Intent(this, HelpFeedBackDetailAC.class);
        intent.putExtra("content", ((CommonFeedBack) listBean.getData().get(pos)).getContent());
        intent.putExtra("title", ((CommonFeedBack) listBean.getData().get(pos)).getTitle());
        startActivity(intent);
    }

    @Override
    public void onTextClick() {
        startActivity(new Intent(this, HelpFeedBackListAC.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_feed;
    }

    @Override
    protected void releaseResources() {
    }


    @OnClick(R.id.btn_feedback_post)
    public void onViewClicked(View view) {
        // Only btn_feedback_post is bound to this method.
        switch (view.getId()) {
            case R.id.btn_feedback_post:
                startActivity(new Intent(this, OinionFeedbackAC.class));
                break;
        }
    }
}
