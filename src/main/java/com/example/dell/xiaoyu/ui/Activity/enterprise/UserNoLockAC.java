/*
 * Shows the company devices returned for the signed-in user, lets the user tick several and
 * returns the ticked device codes. onCreate calls loadDevices right away, and the callback
 * replaces deviceList with the reply and builds the clickable adapter. onItemClick keeps
 * selectedDevices in step with the adapter's checked rows, and OK joins the codes into the result
 * intent with result code 2. The callbacks use context and loadingDialog, which initView sets, so
 * that must run before a reply arrives.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.UserNoLocAdapter;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 代替某用户解锁
 */

public class UserNoLockAC extends BaseActivity implements ItemClickListener {
    private UserNoLocAdapter adapter;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    /**
     * Devices ticked so far, in click order; entries are the same map objects held in deviceList.
     */
    private List<HashMap<String, Object>> selectedDevices = new ArrayList<>();
    /**
     * Rows from the latest successful reply, each with device_name and device_code; click
     * positions index into it.
     */
    private ArrayList<HashMap<String, Object>> deviceList;
    /**
     * Rebuilt from scratch on each OK press.
     */
    private String deviceCodes;
    private Context context;
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadDevices();
    }
    @Override
    protected void initView() {
        context = this;
        Bundle bundle = getIntent().getExtras();

        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...")
                .create();
    }
    @OnClick({R.id.img_back, R.id.tv_ok})
    public void lick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ok:
                // Resetting first means a second press does not append to earlier codes; codes D1
                // and D2 give "D1_D2_", and nothing ticked gives "" with num 0.
                deviceCodes = "";
                for(int i=0;i<selectedDevices.size();i++){
                    deviceCodes+=selectedDevices.get(i).get("device_code").toString()+"_";
                    Log.v("1111111111",deviceCodes+"----");
                }
                intent = new Intent();
                intent.putExtra("Lock_list_id",deviceCodes);
                intent.putExtra("num", selectedDevices.size());
                // Result code 2 is returned whichever devices were picked, including none.
                UserNoLockAC.this.setResult(2,intent);
                finish();
                break;
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.user_nolock_ac;
    }

    /* 请求设备信息 */
    private void loadDevices(){
        String url = "http://api-test.example:8080/enterprise/device/queryCompanyUnderTheEquipmentNotOpenMode";
        Map<String, String> params = new HashMap<>();
        // userId, companyName and loginToken are inherited session values; request id 100 is
        // echoed to the callback as id.
        params.put("userId",userId);
        params.put("companyCode",companyName);
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken",loginToken)
                .url(url)
                .id(100)
                .build()
                .execute(new UserNoLockCallback());
    }

    @Override
    public void onItemClick(View view, int position) {
        // checkedMap tracks each row's state by position; flipping it, redrawing the row and
        // adding or removing deviceList's entry keep selectedDevices matched to the checkboxes.
        if(!adapter.checkedMap.get(position)){
            adapter.checkedMap.put(position, true);
            adapter.notifyItemChanged(position);
            selectedDevices.add(deviceList.get(position));
        }else{
            adapter.checkedMap.put(position, false);
            adapter.notifyItemChanged(position);
            // remove finds the entry by map equality, so it drops the first map with the same name
            // and code.
            selectedDevices.remove(deviceList.get(position));
        }
        Log.v("2222222222",deviceList+"----");
        Log.v("333333333",selectedDevices+"----");
    }

    @Override
    protected void releaseResources() {

    }

    private class UserNoLockCallback extends StringCallback{

        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.cancel();
            e.printStackTrace();
            Log.v("锁，失败返回值",call.toString()+"++++"+e.toString());
            Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            Log.v("锁，成功返回值=",response.toString());
            try {
                JSONObject res = new JSONObject(response);
                int resultCode = res.getInt("retCode");
                String message = res.getString("message");
                // data is read before retCode, so a reply without a data object ends in the catch
                // block's toast.
                JSONObject data = res.getJSONObject("data");
                if(resultCode==200){
                    // Devices arrive in data.deviceList; a missing device_name or device_code
                    // makes getString throw, which the catch reports as a network error.
                    JSONArray device_array = data.getJSONArray("deviceList");
                    deviceList = new ArrayList<>();
                    for(int i =0;i<device_array.length();i++){
                        JSONObject imd = device_array.getJSONObject(i);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("device_name",imd.getString("device_name"));
                        map.put("device_code", imd.getString("device_code"));
                        deviceList.add(map);
                        // Each pass recreates the layout manager and adapter over the list so far;
                        // the adapter left after the last pass covers every device, while an empty
                        // array sets none.
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        adapter = new UserNoLocAdapter(context,deviceList);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(UserNoLockAC.this);
                    }
                }else if (resultCode == 500103){
                    // For 500103 the reply's offlineTime goes to the kicked-out dialog; other
                    // codes show the server's message.
                    String offtime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context,offtime);
                }else{
                    Toast.makeText(context,message.toString(),Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
