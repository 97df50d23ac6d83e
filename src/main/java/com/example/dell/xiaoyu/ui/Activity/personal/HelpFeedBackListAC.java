/*
 * Shows the signed-in user's feedback history as a list and opens one entry in detail when it is
 * tapped. initView sets up the RecyclerView with a HelpListAdapter that reports taps back to this
 * activity, then requests the list from the server. FeedBackListCallback either fills the adapter
 * or shows an empty-state layout, and keeps the parsed FeedBackListBean in feedBackList.
 * onItemClick reads from that same bean, so tapped positions line up with the list the adapter was
 * given. userId and loginToken are inherited from BaseActivity.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.FeedBackBean;
import com.example.dell.xiaoyu.bean.FeedBackListBean;
import com.example.dell.xiaoyu.tools.GsonUtils;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.HelpListAdapter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpFeedBackListAC extends BaseActivity implements HelpListAdapter.HelpItemClickListener {

    @BindView(R.id.help_list_back)
    ImageView helpListBack;
    @BindView(R.id.help_list_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ly_null_help_list)
    LinearLayout lyNullHelpList;
    private HelpListAdapter adapter;
    /**
     * Last successful server result, set only when retCode is 200. onItemClick uses it to map an
     * adapter position back to its FeedBackBean.
     */
    private FeedBackListBean feedBackList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_list;
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(HelpFeedBackListAC.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new HelpListAdapter(HelpFeedBackListAC.this,HelpFeedBackListAC.this);
        recyclerView.setAdapter(adapter);
        // Runs last so the adapter already exists when the callback delivers items.
        loadFeedBackList();
    }

    private void loadFeedBackList() {
        final Map<String,String> params = new HashMap<>();
        params.put("userId",userId);
        // Sends a GET with userId as a query parameter and loginToken as a header. Request id 100
        // is handed back to the callback as id, but the callback does not read it.
        OkHttpUtils.get()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://apptest.example:8080/yuqidata/user/findFeedbackByUserId")
                .id(100).build().execute(new FeedBackListCallback());
    }

    @Override
    protected void releaseResources() {

    }

    @OnClick(R.id.help_list_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.help_list_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the same data list passed to adapter.setItems. It is therefore
        // meaningful only after a 200 response has loaded a non-empty list.
        FeedBackBean feedBack = feedBackList.getData().get(position);
        Intent intent =new Intent(HelpFeedBackListAC.this,HelpFeedBackListDetailAC.class);
        // The detail screen reads this back with getSerializable("FeedBack"), so the key must
        // match there.
        intent.putExtra("FeedBack",feedBack);
        startActivity(intent);
    }

    private class FeedBackListCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Log.v("获取失败",call.toString()+"++++"+e.toString());
            // Network or transport failures only log and toast; the list stays as it was.
            Toast.makeText(HelpFeedBackListAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("获取成功",response.toString());
            // The body is parsed twice. The first pass, as BaseReponse, reads only retCode and
            // message; on 200 a second pass parses the full FeedBackListBean.
            BaseReponse reponse = GsonUtils.fromJson(response,BaseReponse.class);
            if(reponse.getRetCode() == 200){
                feedBackList = GsonUtils.fromJson(response,FeedBackListBean.class);
                // A null or empty data list hides the RecyclerView and shows lyNullHelpList
                // instead, leaving the adapter untouched.
                if(feedBackList.getData() != null && feedBackList.getData().size() > 0){
                    adapter.setItems(feedBackList.getData());
                }else{
                    recyclerView.setVisibility(View.GONE);
                    lyNullHelpList.setVisibility(View.VISIBLE);
                }
            }
            else if(reponse.getRetCode() == 500103){
                // Code 500103 carries data.offlineTime, which is passed to
                // SessionUtils.showKickedDialog. A missing field or a non-JSON body is caught and
                // only printed.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    JSONObject object = jsonObject.getJSONObject("data");
                    String offlineTime = object.getString("offlineTime");
                    SessionUtils.showKickedDialog(HelpFeedBackListAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else{
                // Any other code shows the server's own message as a toast.
                Toast.makeText(HelpFeedBackListAC.this, reponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
