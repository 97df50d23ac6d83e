/*
 * Shows the devices assigned to one enterprise member in a RecyclerView. onCreate reads the member
 * id and name from the launching intent, sets up the title bar and an empty adapter, then calls
 * loadMembers, whose reply reaches DeviceListCallback. On retCode 200 the callback turns the
 * "code" array into ProductItem objects held in deviceList. refreshAdapter then rebuilds the row
 * maps and attaches a fresh adapter, so the rows shown come from the last successful reply.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ProductInfo;
import com.example.dell.xiaoyu.bean.ProductItem;
import com.example.dell.xiaoyu.bean.SessionInfo;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.DeviceAapter;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployeeLockAC extends BaseActivity {
    private LoadingDialog loadingDialog;
    private Context context;
    private String memberId;
    private String employeeName;

    /**
     * Replaced by a new ProductInfo at the start of every reply, before parsing begins;
     * refreshAdapter reads its lock list.
     */
    public ProductInfo deviceList;
    /**
     * Reused as the loop variable while parsing, so after a reply it holds the last device parsed,
     * or its earlier value if the array was empty.
     */
    public ProductItem currentMember;

    Titlebar titlebar;
    @BindView(R.id.my_recycler_view)
    RecyclerView my_recycler_view;
    /**
     * Static, so the list is shared by every instance of this activity; refreshAdapter swaps in a
     * new list rather than clearing this one.
     */
    private static ArrayList<HashMap<String, Object>> itemList;
    private DeviceAapter adapter;

    @Override
    protected void initView() {
        context = this;
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(context)
                .setMessage("加载中...")
                .create();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.employee_lock_ac;
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras(); //获取参数包
        // getExtras() is used without a null check, so the activity must be started with extras;
        // the member id comes from the "lick_id" key.
        memberId=bundle.getString("lick_id");
        employeeName = bundle.getString("name");

        titlebar = findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("成员设备");
        titlebar.setDefaultBackground();

        itemList = new ArrayList<HashMap<String, Object>>();
        // Starts with an empty list and is not attached to the RecyclerView; the view only gets an
        // adapter in refreshAdapter.
        adapter = new DeviceAapter(context, itemList);

        loadMembers();
    }

    //    获取成员的设备列表
    private void loadMembers() {
        Map<String, String> params = new HashMap<>();

        // The member's devices are requested within the company held in the inherited companyName
        // field.
        params.put("memberId", memberId);
        params.put("companyCode", companyName);
        // The flag is "1" only when the passed name is exactly "超级管理员", otherwise "0"; equals is
        // called on the name, so the "name" extra must be present.
        if(employeeName.equals("超级管理员")){
            params.put("master", "1");
        }else {
            params.put("master", "0");
        }


        // The login token goes in a header, and the request id 100 is not checked by the callback.
        com.zhy.http.okhttp.OkHttpUtils.post().params(params).addHeader("loginToken", loginToken)
                .url("http://test-server.example:8080/enterprise/device/findDeviceEquipmentMember?").id(100).build()
                .execute(new DeviceListCallback());
        Log.v("发送:", "http://test-server.example:8080/enterprise/device/findDeviceEquipmentMember?--" + params.toString());
    }

    private class DeviceListCallback extends StringCallback {

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            loadingDialog.cancel();
            Log.v("获取全部设备列表失败", call.toString() + "++++" + e.toString());
            Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT);
            toast.show();
        }

        /**
         * "data" is read before the retCode branch, so a reply without it throws into the catch
         * and the list is left as it was.
         */
        @Override
        public void onResponse(String response, int id) {
            Log.v("获取个全部设备列表成功", response.toString());
            loadingDialog.cancel();
            SessionInfo sessionInfo = new SessionInfo();
            deviceList = new ProductInfo();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");
                sessionInfo.setResponseMessage(message);
                int retCode = jsonObject.getInt("retCode");
                sessionInfo.setResponseCode(retCode);
                JSONObject data = jsonObject.getJSONObject("data");

                // Example: retCode 200 with a two-element "code" array gives two ProductItems and
                // two rows; any retCode other than 200 or 500103 is ignored without a message.
                if (sessionInfo.getResponseCode() == 200) {
                    JSONArray jsonArray = data.getJSONArray("code");
                    ArrayList<ProductItem> deviceItems = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        currentMember = new ProductItem();
                        JSONObject member = jsonArray.getJSONObject(i);
                        currentMember.setLockName(member.getString("device_name"));
                        currentMember.setLockCode(member.getString("device_code"));
                        currentMember.setGrantRole(member.getInt("with_grants"));
                        currentMember.setLockOpenStatus(member.getInt("open_status"));//开锁状态
                        currentMember.setLockType(member.getInt("reg_type"));//锁的类型
                        currentMember.setLockWakeupStatus(member.getInt("wakeup_status"));
                        deviceItems.add(currentMember);
                    }
                    deviceList.setLockList(deviceItems);
                    refreshAdapter();

                } else if (sessionInfo.getResponseCode() == 500103) {
                    // For 500103 the offlineTime string from data is passed to
                    // SessionUtils.showKickedDialog.
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, offlineTime);
                }
            } catch (Exception e) {
                // Parse errors and missing keys are only printed, leaving the previous rows on
                // screen.
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds one map per device in deviceList and attaches a new layout manager and adapter on
     * each call, so deviceList must already hold a lock list.
     */
    private void refreshAdapter() {
        itemList = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < deviceList.getLockList().size(); i++) {
            HashMap<String, Object> map = new HashMap();
            map.put("ItemTitle", deviceList.getLockList().get(i).getLockName());
            // Grant role -1 maps to "主管理员", 0 to "成员" and 1 to "管理员"; any other value leaves
            // ItemText unset, e.g. with_grants 2 gives a row with only its title.
            if (deviceList.getLockList().get(i).getGrantRole() == -1) {
                map.put("ItemText", "主管理员");
            } else if (deviceList.getLockList().get(i).getGrantRole() == 0) {
                map.put("ItemText", "成员");
            } else if (deviceList.getLockList().get(i).getGrantRole() == 1) {
                map.put("ItemText", "管理员");
            }

            // Every row gets the same three image resources, whatever the parsed open or wakeup
            // status is.
            map.put("ItemImage", R.mipmap.lock_off);//图像资源的ID
            map.put("logo", R.mipmap.qy_logo);//图像资源的ID
            map.put("re_devide_bag", R.mipmap.yes_work_back);
            // The device code is passed to the adapter under the "device_code" key.
            map.put("device_code",deviceList.getLockList().get(i).getLockCode());

            itemList.add(map);
        }


        LinearLayoutManager manager = new LinearLayoutManager(context);

        my_recycler_view.setLayoutManager(manager);
        my_recycler_view.setHasFixedSize(true);

        adapter = new DeviceAapter(context, itemList);

        my_recycler_view.setAdapter(adapter);

    }

}
