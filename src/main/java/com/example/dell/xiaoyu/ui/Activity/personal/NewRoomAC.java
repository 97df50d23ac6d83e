/*
 * Lets the user name a room and pick devices for it, then creates the room or updates an existing
 * one on the server. initView reads the intent extras and calls loadDevices. RoomCallback turns
 * the device reply into deviceList, deviceSnapshot and selectedIds, and builds the adapter.
 * onItemClick toggles adapter.checkedMap and selectedDevices. The 完成 button joins the chosen
 * device codes into deviceCodes and calls createRoom or updateRoom. The same callback handles
 * those replies and closes the screen, so roomName, mode and deviceCodes must be set before either
 * request is sent.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.ToastUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.adapter.SelectRoomLockAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class NewRoomAC extends BaseActivity implements ItemClickListener {

    private Context context;
    /**
     * Devices shown in the list, in server order; its positions are the adapter positions used by
     * checkedMap.
     */
    private ArrayList<HashMap<String, Object>> deviceList;
    /**
     * Shallow copy of deviceList holding the same map objects at the same indexes, so
     * deviceSnapshot.get(i) is the device shown at position i.
     */
    private ArrayList<HashMap<String, Object>> deviceSnapshot;
    /**
     * Filled with one entry per loaded device, each holding an "id" key set to roomId in edit mode
     * or to "不选" otherwise.
     */
    private ArrayList<HashMap<String, Object>> selectedIds;////~~~~已确认添加过的设备id
    /**
     * Devices the user has ticked, in click order; only new-room mode ("-2") reads it to build
     * deviceCodes.
     */
    private ArrayList<HashMap<String, Object>> selectedDevices;
    private SelectRoomLockAdapter adapter;
    private EditText nameInput;
    private String roomId;
    /**
     * Device count passed in as the "num" extra; it is shown as-is in edit mode until the first
     * item click recounts.
     */
    private String selectedCount;
    private int requestType; //接口类型  1：查询设备信息  2：新建room   3：更新 room
    private String roomName;
    private String deviceCodes;    //设备code,逗号隔开
    /**
     * TAG extra: "-1" selects edit mode and "-2" selects new-room mode, which decides the title,
     * which request 完成 sends and how the count is worked out.
     */
    private String mode;


    @BindView(R.id.toolbar_btn)
    ImageView toolbar_btn;
    @BindView(R.id.room_name)
    TextView room_name;
    @BindView(R.id.tv_mun)
    TextView tv_mun;
    @BindView(R.id.re_lock_list)
    RecyclerView re_lock_list;
    @BindView(R.id.ly_room_name)
    LinearLayout ly_room_name;
    @BindView(R.id.btn_right)
    TextView btn_right;
    @BindView(R.id.tooltitle)
    TextView tooltitle;


    @Override
    protected int getLayoutId() {
        return R.layout.new_room_ac;
    }
    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initView() {

        this.context = this;

        Intent intent = getIntent();
        roomName = intent.getStringExtra("location_name");
        mode = intent.getStringExtra("TAG"); //-1为编辑房间页面跳转 ；-2为新建房间跳转

        // The TAG extra must be present, or mode.equals throws a NullPointerException.
        if (mode.equals("-1")) {
            tooltitle.setText("房间修改");
            roomId = intent.getStringExtra("id");
            selectedCount = intent.getStringExtra("num");
        } else if (mode.equals("-2")) {
            tooltitle.setText("新建房间");
        }

        // The "自定义（+）" tag from NewRoomLabelAC means the name is free text, so it starts empty and
        // 完成 refuses it until the dialog sets one.
        if (roomName.equals("自定义（+）")) {
            roomName = "";
        }
        room_name.setText(roomName);

        deviceList = new ArrayList<>();
        deviceSnapshot = new ArrayList<>();
        selectedIds = new ArrayList<>();
        selectedDevices = new ArrayList<>();
        // The lists are allocated first because the device callback appends to them.
        loadDevices();
    }

    @OnClick({R.id.toolbar_btn, R.id.btn_right, R.id.ly_room_name})
    public void PersonalName(View view) {
        switch (view.getId()) {
            case R.id.toolbar_btn:
                finish();
                break;
            case R.id.btn_right://完成
                // Reset on every press so codes from an earlier attempt are not appended again.
                deviceCodes = "";
                if (roomName.equals("")) {
                    Toast.makeText(NewRoomAC.this, "请输入房间名称", Toast.LENGTH_SHORT).show();
                } else if (roomName.length() > 20) {
                    ToastUtils.showCenterToast(this, "房间名称长度不能超过20字");
                } else {
                    // Edit mode builds the codes from every checked position. If the device list
                    // has not loaded and adapter is still null, no request is sent.
                    if (mode.equals("-1") && adapter != null) {
                        // Index i in checkedMap maps to deviceSnapshot index i. For example, if
                        // positions 0 and 2 are checked with codes A and C, deviceCodes becomes
                        // "A,C," with a trailing comma.
                        for (int i = 0; i < adapter.checkedMap.size(); i++) {
                            if (adapter.checkedMap.get(i)) {
                                deviceCodes = deviceCodes + (deviceSnapshot.get(i).get("device_code")) + ",";
                            }
                        }
                        updateRoom();
                    } else if (mode.equals("-2")) {
                        // New-room mode uses selectedDevices in the order they were ticked, so
                        // codes B then A give "B,A,".
                        for (int i = 0; i < selectedDevices.size(); i++) {
                            deviceCodes = deviceCodes + (selectedDevices.get(i).get("device_code").toString()) + ",";
                        }
                        createRoom();
                    }
                }
                break;
            case R.id.ly_room_name:
                // A fresh EditText is made for each dialog. Only 确定 copies its text into roomName
                // and the label, and 取消 leaves both unchanged.
                nameInput = new EditText(this);
                new AlertDialog.Builder(this)
                        .setTitle("请输入房间名称").setView(nameInput).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        roomName = nameInput.getText().toString();
                        room_name.setText(roomName);
                    }
                }).setNegativeButton("取消", null).show();
                break;
        }
    }

    //获取设备信息接口
    private void loadDevices() {
        // The field is set for reference, but the callback branches on the .id() value passed back
        // to it.
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("companyCode", RoomManagementAC.companyCode);
        // userId and loginToken are inherited from BaseActivity. The request id 1 comes back as i
        // in RoomCallback.onResponse and selects the device-list branch.
        OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://api.example:8080/enterprise/deviceLocation/findDeviceInfo?")
                .id(1)
                .build()
                .execute(new RoomCallback());
        Log.v("发送:", "http://api.example:8080/enterprise/deviceLocation/findDeviceInfo?" + "--" + params.toString());
    }

    //添加新房间接口
    private void createRoom() {
        requestType = 2;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("companyCode", RoomManagementAC.companyCode);
        params.put("deviceCodes", deviceCodes);
        params.put("locationName", roomName);

        // Request id 2 makes the callback show the message, set RESULT_OK and finish.
        OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://api.example:8080/enterprise/userLocation/createRoom?")
                .id(2)
                .build()
                .execute(new RoomCallback());
        Log.v("发送:", "http://api.example:8080/enterprise/userLocation/createRoom?" + "--" + params.toString());
    }

    //修改房间接口
    private void updateRoom() {
        // Unlike createRoom, this sends the room id instead of companyCode. The device list
        // replaces the room's devices with deviceCodes.
        requestType = 3;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("id", roomId);
        params.put("deviceCodes", deviceCodes);
        params.put("locationName", roomName);

        // Request id 3 makes the callback show the message and finish without setting a result.
        OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://api.example:8080/enterprise/userLocation/updRoom?")
                .id(3)
                .build()
                .execute(new RoomCallback());
        Log.v("发送:", "http://api.example:8080/enterprise/userLocation/updRoom?" + "--" + params.toString());
    }

    @Override
    public void onItemClick(View view, int position) {
        // The click is ignored when any selectedIds "id" equals the clicked device's code. The
        // method returns at the first match, so the toggle and count below do not run.
        Boolean canClick = false;
        for (int i = 0; i < selectedIds.size(); i++) {//判断item是否已经选择
            if (deviceList.get(position).get("device_code").equals(selectedIds.get(i).get("id"))) {
                canClick = true;
                return;
            }
        }

        if (!canClick) {//未选择 ，可以点击
            // checkedMap holds the adapter's per-position tick state. Each click flips it, redraws
            // that row and keeps selectedDevices in step.
            if (!adapter.checkedMap.get(position)) {//选中状态
                adapter.checkedMap.put(position, true);
                adapter.notifyItemChanged(position);
                selectedDevices.add(deviceSnapshot.get(position));
            } else {//取消选中状态
                adapter.checkedMap.put(position, false);
                adapter.notifyItemChanged(position);
                // remove matches by HashMap equality and drops the first equal entry.
                selectedDevices.remove(deviceSnapshot.get(position));
            }
        }
        int count = selectedDevices.size();
        // In edit mode the count comes from all checked positions, including ticks the adapter
        // started with. For example, 3 true entries show "已选择3个设备" even if selectedDevices has
        // only one.
        if (mode.equals("-1")) {
            count = 0;
            for (int i = 0; i < adapter.checkedMap.size(); i++) {
                if (adapter.checkedMap.get(i)) {
                    count++;
                }
            }
        }
        tv_mun.setText("已选择" + count + "个设备");
    }

    /**
     * One callback class serves all three requests; the request id passed as i tells them apart.
     */
    private class RoomCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Log.v("房间设备失败", call.toString() + "++++" + e.toString());
            Toast.makeText(NewRoomAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            // This local shadows the requestType field, so the branch follows the id given to
            // OkHttp.
            int requestType = i;
            Log.v("房间列表通讯成功，数据：", response.toString());
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // "data" must be a JSON object on every reply. Otherwise the JSONException is
                // caught and only its stack trace is printed, with no toast shown.
                JSONObject data = jsonObject.getJSONObject("data");
                if (retCode == 200) {  //获取设备列表
                    if (requestType == 1) {
                        JSONArray code = data.getJSONArray("code");
                        for (int j = 0; j < code.length(); j++) {
                            JSONObject lit = code.getJSONObject(j);
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("location_name", lit.getString("location_name"));
                            hashMap.put("device_name", lit.getString("device_name"));
                            hashMap.put("device_code", lit.getString("device_code"));
                            hashMap.put("user_location_id", lit.getString("user_location_id"));
                            deviceList.add(hashMap);

                            // Reassigned after each append. When the loop ends it is a copy of the
                            // whole deviceList, sharing the same maps.
                            deviceSnapshot = (ArrayList<HashMap<String, Object>>) deviceList.clone();

                            // One selectedIds entry is added per device, so both lists stay the
                            // same length.
                            HashMap<String, Object> map = new HashMap<>();
                            if (mode.equals("-1")) {//修改
                                map.put("id", roomId);
                            } else {
                                map.put("id", "不选");
                            }
                            selectedIds.add(map);
                        }

                        GridLayoutManager layoutM = new GridLayoutManager(context, 1);
                        re_lock_list.setLayoutManager(layoutM);
                        re_lock_list.setHasFixedSize(true);

                        // The adapter receives the request id (1 on this branch), along with
                        // deviceList and selectedIds.
                        adapter = new SelectRoomLockAdapter(context, deviceList, selectedIds, requestType);
                        re_lock_list.setAdapter(adapter);//绑定Adapter
                        adapter.setOnItemClickListener(NewRoomAC.this);
                        if (mode.equals("-1")) {//修改
                            // The incoming count is shown because no click has recounted
                            // checkedMap yet.
                            tv_mun.setText("已选择" + selectedCount + "个设备");
                        }
                        // An empty reply hides the list entirely.
                        if (deviceList.size() == 0) {
                            re_lock_list.setVisibility(View.GONE);
                        } else {
                            re_lock_list.setVisibility(View.VISIBLE);
                        }
                    } else if (requestType == 2) {  //创建房间
                        Toast.makeText(NewRoomAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                        // NewRoomLabelAC checks for RESULT_OK and then finishes too, returning to
                        // the screen that opened it.
                        setResult(RESULT_OK);
                        finish();
                    } else if (requestType == 3) {  //修改房间
                        Toast.makeText(NewRoomAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(NewRoomAC.this, offlineTime);
                } else {
                    Toast.makeText(NewRoomAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
