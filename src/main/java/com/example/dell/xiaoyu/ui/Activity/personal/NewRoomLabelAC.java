/*
 * Fetches the server's preset room labels and shows them as tags, with a "自定义（+）" custom tag
 * appended last. Tapping a tag opens NewRoomAC in new-room mode with that label's name. When that
 * screen returns RESULT_OK, this screen passes RESULT_OK on and closes.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.listener.TagClickListener;
import com.example.dell.xiaoyu.ui.adapter.TagAdapter;
import com.example.dell.xiaoyu.ui.view.FlowTagLayout;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zhy.http.okhttp.OkHttpUtils;

public class NewRoomLabelAC extends BaseActivity {

    /**
     * Replaced on each successful reply. Tag positions reported by flow_layout index into it.
     */
    private ArrayList<HashMap<String, Object>> labelList;
    private TagAdapter labelAdapter;


    @BindView(R.id.titlebar)
    Titlebar titlebar;
    @BindView(R.id.flow_layout)
    FlowTagLayout flow_layout;


    @Override
    protected int getLayoutId() {
        return R.layout.new_room_label_ac;
    }
    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initView() {
        titlebar.setActivity(this);
        titlebar.setTvTitle("新建房间");
        titlebar.setDefaultBackground();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The label request is sent once super.onCreate has returned.
        super.onCreate(savedInstanceState);
        //加载数据
        loadLabels();
    }

    //加载数据
    private void loadLabels() {
        // The body is empty; only the loginToken header identifies the caller.
        HashMap<String, String> params = new HashMap<>();
        OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://api.example:8080/enterprise/baseLocation/listBaseLocation?")
                .id(100)
                .build()
                .execute(new LabelCallback());
        Log.v("发送:", "http://api.example:8080/enterprise/baseLocation/listBaseLocation?" + "--" + params.toString());
    }

    /**
     * Handles the label reply for request id 100. Errors only show a toast, leaving the tag area
     * empty.
     */
    private class LabelCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Log.v("房间标签失败", call.toString() + "++++" + e.toString());
            Toast.makeText(NewRoomLabelAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            Log.v("房间标签通讯成功，数据：", response.toString());
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                JSONObject data = jsonObject.getJSONObject("data");
                if (retCode == 200) {
                    JSONArray code = data.getJSONArray("code");
                    // A new list is made so a repeated reply does not duplicate tags.
                    labelList = new ArrayList<>();
                    for (int j = 0; j < code.length(); j++) {
                        JSONObject lit = code.getJSONObject(j);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("location_name", lit.getString("location_name"));
                        map.put("id", lit.getString("id"));
                        labelList.add(map);
                        //自定义添加

                        if (j == code.length() - 1) {
                            HashMap<String, Object> map1 = new HashMap<>();
                            map1.put("location_name", "自定义（+）");
                            map1.put("id", "+");
                            labelList.add(map1);
                        }
                    }

                    labelAdapter = new TagAdapter(NewRoomLabelAC.this);
                    flow_layout.setAdapter(labelAdapter);
                    labelAdapter.addTags(labelList);
                    flow_layout.setOnTagClickListener(new TagClickListener() {
                        @Override
                        public void onTagClick(FlowTagLayout parent, View view, int position) {
                            Intent intent = new Intent(NewRoomLabelAC.this, NewRoomAC.class);
                            // Only the label name is passed on. NewRoomAC turns the custom tag's
                            // name into an empty room name.
                            intent.putExtra("location_name", labelList.get(position).get("location_name").toString());
                            intent.putExtra("TAG", "-2");
                            // Request code 1 is not checked on return; onActivityResult looks only
                            // at resultCode.
                            startActivityForResult(intent, 1);
                        }
                    });
                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(NewRoomLabelAC.this, offlineTime);
                } else {
                    Toast.makeText(NewRoomLabelAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as pressing back in NewRoomAC, keeps this screen open so another
        // label can be picked.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
