/*
 * Lets the user pick a company or family and a room, optionally rename the device, then register
 * the lock with the server. The network name, password and device code come from the launching
 * intent. On start a request fetches the user's owners and rooms. Its response fills the header
 * name and the room tags for the chosen owner, then starts a base-room request. That response
 * fills the grid with base rooms whose names are not already taken. Selection is held in two
 * indices, one per view, and at most one is non-negative at a time; each request reports to a
 * ResponseCallback that branches on the request kind passed to its constructor.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.Family;
import com.example.dell.xiaoyu.bean.LocationInfoBean;
import com.example.dell.xiaoyu.bean.LocationSaveBean;
import com.example.dell.xiaoyu.bean.SceneResult;
import com.example.dell.xiaoyu.tools.GsonUtils;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.ToastUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.adapter.CompanyNameAdapter;
import com.example.dell.xiaoyu.ui.adapter.LocationTagAddAdapter;
import com.example.dell.xiaoyu.ui.adapter.LocationTagAdapter;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.listener.TagClickListener;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog;
import com.example.dell.xiaoyu.ui.view.FlowTagLayout;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LockSettingAC extends BaseActivity {
    @BindView(R.id.lock_setting_back)
    ImageButton lockSettingBack;
    @BindView(R.id.lock_setting_device_name)
    TextView lockSettingDeviceName;
    @BindView(R.id.tag_gridView)
    GridView tagGridView;
    @BindView(R.id.btn_lock_setting_post)
    Button btnLockSettingPost;
    @BindView(R.id.lock_setting_flow_layout)
    FlowTagLayout flowLayout;
    @BindView(R.id.lock_setting_name)
    TextView lockSettingName;
    private LoadingDialog loadingDialog;
    /**
     * Owner entries (companies and families) listed in the drop-down; filled by buildFamilyList
     * and read by the popup adapter.
     */
    private List<Family> familyItems = new ArrayList<>();
    /**
     * Rooms that already belong to the current companyCode, shown as tags in flowLayout; rebuilt
     * by buildCurrentLocations and extended when a room is created.
     */
    private List<LocationInfoBean> currentLocations = new ArrayList<>();
    /**
     * Base rooms whose names match no entry in currentLocations, shown in the grid;
     * filterAvailableLocations only appends, so callers clear it first.
     */
    private List<LocationInfoBean> availableLocations = new ArrayList<>();
    /**
     * Full base room list from the kind 3 response, replaced each time that request succeeds.
     */
    private List<LocationInfoBean> baseLocations = new ArrayList<>();
    /**
     * Code of the selected owner; sent when creating a room and registering the device, and used
     * to pick which rooms belong in currentLocations.
     */
    private String companyCode;
    private String locationId;
    private String locationName;
    private LocationTagAdapter roomGridAdapter;
    private LocationTagAddAdapter flowAdapter;
    private SceneResult locationResponse;
    private LocationSaveBean saveResponse;
    /**
     * 1 : 查询公司或家庭及房间
     * 2 : createRoom
     * 3 : listBaseLocation
     * 4 : postDevice
     */
    private int requestType =1;
    private EditText roomNameInput;
    private AlertDialog.Builder dialogBuilder;

    /**
     * 当前选中的房间数据
     */
    private int selectedGridIndex = -1;
    /**
     * Index of the selected tag in flowLayout, or -1; the listeners keep it exclusive with
     * selectedGridIndex so postDevice knows which list the room comes from.
     */
    private int selectedFlowIndex = -1;
    /**
     * Rooms of every owner from the kind 1 response; buildCurrentLocations filters them by
     * companyCode.
     */
    private List<SceneResult.SceneData.SceneTimer> locationList;
    /**
     * Read from the response's family info list; its entries come first in familyItems.
     */
    private List<SceneResult.SceneData.SceneDevice> companyList;
    /**
     * Read from the response's company info list; its operator and sensor id values supply the
     * code and name of the later familyItems entries.
     */
    private List<SceneResult.SceneData.SceneCondition> familyList;
    /** 默认添加的设备类型为既是个人（普通）用户 */
    private int regType = 0;
    /** 当前popWindowlistView view */
    private View popupView;
    private com.example.zhouwei.library.CustomPopWindow popupWindow;
    /** 设备名称 */
    private String deviceName = "智能锁";
    /**
     * These three intent extras are sent unchanged in postDevice; the password is kept out of its
     * log line.
     */
    private String networkName;
    private String networkPassword;
    private String deviceCode;
    /**
     * Preference store opened under the name "gestures"; buildFamilyList reads the last chosen
     * owner code from it under userId plus "item_click_code".
     */
    private PrefsHelper prefs;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_setting;
    }

    @Override
    protected void initView() {
        prefs = new PrefsHelper(this, "gestures");
        networkName=getIntent().getStringExtra("networkName");
        networkPassword=getIntent().getStringExtra("networkPassword");
        deviceCode=getIntent().getStringExtra("deviceCode");
        Log.v("intent",networkName+","+deviceCode);


        roomGridAdapter = new LocationTagAdapter(this);
        tagGridView.setAdapter(roomGridAdapter);
        // A transparent selector leaves the adapter's selected-position highlight as the only mark
        // of the chosen room.
        tagGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A grid pick clears any flow pick so only one room source stays selected.
                selectedGridIndex = position;
                roomGridAdapter.setSelectedPosition(selectedGridIndex);
                selectedFlowIndex = -1;
                flowAdapter.setSelectedPosition(selectedFlowIndex);

            }
        });
        // Starts the request chain; flowAdapter is assigned a few lines below and is used by the
        // kind 1 response and the grid listener.
        loadFamilyLocations();


        flowAdapter = new LocationTagAddAdapter(this);
        flowLayout.setAdapter(flowAdapter);
        flowLayout.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                //点击了添加按钮
                if (position == currentLocations.size()) {
                    roomNameInput = new EditText(LockSettingAC.this);
                    dialogBuilder = new AlertDialog.Builder(LockSettingAC.this);
                    dialogBuilder.setView(roomNameInput);
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setMessage("请输入房间名称");
                    // The button labelled confirm is registered as the negative button. Empty
                    // input only shows a toast and creates nothing.
                    dialogBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (roomNameInput.getText().toString().isEmpty()) {
                                Toast.makeText(LockSettingAC.this, "请输入房间名称", Toast.LENGTH_SHORT).show();
                            } else {
                                // The kind 2 response appends the new room to the flow tags and to
                                // currentLocations.
                                createRoom(roomNameInput.getText().toString());
                            }
                        }
                    });
                    dialogBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.show();
                } else {
                    // A flow pick clears the grid pick, mirroring the grid listener above.
                    selectedFlowIndex = position;
                    flowAdapter.setSelectedPosition(selectedFlowIndex);
                    selectedGridIndex = -1;
                    roomGridAdapter.setSelectedPosition(selectedGridIndex);
                }
            }
        });
    }

    /**
     * 查询公司或家庭及其房间
     */
    private void loadFamilyLocations() {
        // Kind 1 response fills familyItems and the room lists, then calls loadBaseLocations; see
        // ResponseCallback.
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // GET with only userId as a parameter; the login token goes in a header as in every
        // request here.
        com.zhy.http.okhttp.OkHttpUtils.get()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://appxtest.example:8080/enterprise/userLocation/findCompanyOrFamilyAndLocation")
                .id(100)
                .build()
                .execute(new ResponseCallback(1));
    }

    /**
     * 创建房间
     */
    private void createRoom(String roomName) {
        // Needs companyCode to be set, from buildFamilyList or the drop-down; deviceCodes is sent
        // as an empty string.
        requestType = 2;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("companyCode", companyCode);
        params.put("deviceCodes", "");
        params.put("locationName", roomName);
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://appxtest.example:8080/enterprise/userLocation/createRoom?")
                .id(100)
                .build()
                .execute(new ResponseCallback(2));
        Log.v("发送:", "http://appxtest.example:8080/enterprise/userLocation/createRoom?--" + params.toString());
    }

    /**
     * 加载基础房间列表
     */
    private void loadBaseLocations() {
        // Sends no parameters, only the login token header; the kind 3 response replaces
        // baseLocations and refills the grid.
        requestType = 3;
        Map<String, String> params = new HashMap<>();
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://appxtest.example:8080/enterprise/baseLocation/listBaseLocation?")
                .id(100)
                .build()
                .execute(new ResponseCallback(3));
        Log.v("发送:", "http://appxtest.example:8080/enterprise/baseLocation/listBaseLocation?--" + params.toString());
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * One handler for the four clickable views; the binding class routes every click on them here.
     */
    @OnClick({R.id.lock_setting_back, R.id.lock_setting_device_name, R.id.btn_lock_setting_post, R.id.lock_setting_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lock_setting_name:
                // A fresh list view is inflated on each tap, so it shows familyItems as they are
                // at that moment.
                popupView = LayoutInflater.from(this).inflate(R.layout.pop_list, null);

                initPopupList(popupView);

                //弹出公司（家庭）选择列表
                popupWindow = new com.example.zhouwei.library.CustomPopWindow.PopupWindowBuilder(this)
                        .setView(popupView)
                        .setFocusable(true)
                        .setOutsideTouchable(true)
                        .enableBackgroundDark(true)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create();
                popupWindow.showAsDropDown(lockSettingName, 0, 0);
                break;
            case R.id.lock_setting_back:
                finish();
                break;
            case R.id.lock_setting_device_name:
                // The editor is prefilled with the current label. Confirming with text updates
                // both the label and deviceName, which postDevice sends. Empty input only shows a
                // toast.
                roomNameInput = new EditText(LockSettingAC.this);
                roomNameInput.setText(lockSettingDeviceName.getText().toString());
                dialogBuilder = new AlertDialog.Builder(LockSettingAC.this);
                dialogBuilder.setView(roomNameInput);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setMessage("请输入设备名称");
                dialogBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (roomNameInput.getText().toString().isEmpty()) {
                            Toast.makeText(LockSettingAC.this, "请输入设备名称", Toast.LENGTH_SHORT).show();
                        } else {
                            lockSettingDeviceName.setText(roomNameInput.getText().toString());
                            deviceName=roomNameInput.getText().toString();
                        }
                    }
                });
                dialogBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.show();
                break;

            case R.id.btn_lock_setting_post:
                postDevice();
                break;
        }
    }

    /**
     * Resolves the room from whichever index is set, then posts the registration behind a loading
     * dialog that the callback closes. A grid pick is a base room not yet among the owner's rooms,
     * so only its name is sent and locationId is empty. A flow pick is an existing room, so its id
     * is sent too; for example, flow index 1 holding id 42 gives locationId "42". With neither
     * index set it shows a toast and sends nothing.
     */
    private void postDevice() {
        if (selectedFlowIndex == -1 && selectedGridIndex == -1) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.no_room_selected));
            return;
        } else {
            if (selectedFlowIndex == -1 && selectedGridIndex >= 0) {
                locationName = availableLocations.get(selectedGridIndex).getLocation_name();
                locationId = "";
            } else if (selectedGridIndex == -1 && selectedFlowIndex >= 0) {
                locationName = currentLocations.get(selectedFlowIndex).getLocation_name();
                locationId = String.valueOf(currentLocations.get(selectedFlowIndex).getId());
            }
        }
        Log.v("select", locationName + "," + locationId);
        //绑定设备
        requestType = 4;
        //加载进度对话框
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...")
                .create();
        // The dialog is created only here, so onError checks it for null and the kind 4 branch can
        // dismiss it directly.
        loadingDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", deviceCode);
        // regType is 0 when companyCode starts with "FM" and 1 otherwise, set in buildFamilyList
        // or the drop-down handler.
        params.put("regType", String.valueOf(regType));
        params.put("networkName", networkName);
        params.put("networkPassword", networkPassword);
        params.put("allow", "0");
        params.put("companyCode", companyCode);
        params.put("deviceName", deviceName);
        params.put("locationId", locationId);
        params.put("locationName", locationName);
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://apptest.example:8080/data/user/saveDeviceEquipment?")
                .id(100)
                .build()
                .execute(new ResponseCallback(4));
        // The password is removed from a copy, so the log omits it while params itself keeps it.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("networkPassword");
        Log.v("发送:", "http://apptest.example:8080/data/user/saveDeviceEquipment?--" + logParams.toString());
    }


    /**
     * 初始化家庭（企业）信息列表
     */
    private void initPopupList(View popupView) {
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter lists familyItems, so positions here index straight into that list.
        CompanyNameAdapter adapter = new CompanyNameAdapter();
        adapter.setData(familyItems, this);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View viewIndex, int position) {
                // Picking an owner closes the popup, shows its name and takes its code.
                popupWindow.dissmiss();
                lockSettingName.setText(familyItems.get(position).getFamily_name());
                companyCode = familyItems.get(position).getFamily_code();
                // Same rule as in buildFamilyList: a code such as "FM01" gives regType 0, any
                // other prefix gives 1.
                if (companyCode.startsWith("FM")) {
                    regType = 0;
                } else {
                    regType = 1;
                }
                // Both room lists and both selections are reset because the rebuild methods only
                // append and old indices would point into the new lists.
                if (currentLocations.size() > 0) {
                    currentLocations.clear();
                }
                if (availableLocations.size() > 0) {
                    availableLocations.clear();
                }
                selectedGridIndex = -1;
                selectedFlowIndex = -1;
                roomGridAdapter.setSelectedPosition(selectedGridIndex);
                flowAdapter.setSelectedPosition(selectedFlowIndex);
                // Order matters: filtering compares against currentLocations, so that list must be
                // rebuilt first; the existing baseLocations is reused without a new request.
                buildCurrentLocations();
                filterAvailableLocations();

            }
        });
    }


    /**
     * 组装公司和家庭列表，并选中上次点击的一项
     */
    private void buildFamilyList() {
        // Appends entries without clearing familyItems; company info entries come first, then
        // family info entries mapped through operator and sensor id.
        int companyLenght = companyList.size();
        int familyLenght = familyList.size();

       
        for (int i = 0; i < companyLenght; i++) {
            Family companyItem = new Family();
            companyItem.setFamily_code(companyList.get(i).getFamilyCode());
            companyItem.setFamily_name(companyList.get(i).getFamilyName());
            familyItems.add(companyItem);
        }

        for (int i = 0; i < familyLenght; i++) {
            Family familyItem = new Family();
            familyItem.setFamily_code(familyList.get(i).getOperator());
            familyItem.setFamily_name(familyList.get(i).getSensorId());
            familyItems.add(familyItem);
        }

        // Defaults to the first entry, then switches to the entry whose code matches the cached
        // one. If none matches, the first entry stays selected.
        if (familyItems.size() > 0) {
            //顶部显示默认第一个
            companyCode = familyItems.get(0).getFamily_code();
            lockSettingName.setText(familyItems.get(0).getFamily_name());
            String companyCodeCache = prefs.getString(userId+"item_click_code", "");
            Log.v("code", companyCodeCache);
            for (int i = 0; i < familyItems.size(); i++) {
                if (companyCodeCache.equals(familyItems.get(i).getFamily_code())) {
                    companyCode = familyItems.get(i).getFamily_code();
                    lockSettingName.setText(familyItems.get(i).getFamily_name());
                    break;
                }
            }
            // regType follows the chosen code; "FM" prefix gives 0, else 1.
            if (companyCode.startsWith("FM")) {
                regType = 0;
            } else {
                regType = 1;
            }
        
        }
    }

    /**
     * 从基础房间中排除当前已有的同名房间
     */
    private void filterAvailableLocations() {
        // Nested scan: each base room is kept only if its name equals no current room name. With
        // base [客厅, 卧室, 书房] and current [卧室], 客厅 and 书房 are appended.
        int lenght1 = baseLocations.size();
        int lenght2 = currentLocations.size();

        // Both branches filter the same way; the second also logs each name match.
        if (regType == 0) {
            for (int i = 0; i < lenght1; i++) {
                boolean notContain = true;
                for (int j = 0; j < lenght2; j++) {
                    if (baseLocations.get(i).getLocation_name().equals(currentLocations.get(j).getLocation_name())) {
                        notContain = false;
                        break;
                    }
                }
                if (notContain) {
                    availableLocations.add(baseLocations.get(i));
                }
            }
        } else {
            for (int i = 0; i < lenght1; i++) {
                boolean notContain = true;
                for (int j = 0; j < lenght2; j++) {
                    if (baseLocations.get(i).getLocation_name().equals(currentLocations.get(j).getLocation_name())) {
                        Log.v("123",baseLocations.get(i).getLocation_name()+","+currentLocations.get(j).getLocation_name());
                        notContain = false;
                        break;
                    }
                }
                if (notContain) {
                    availableLocations.add(baseLocations.get(i));
                }
            }
        }
        // Pushes the filtered list to the grid adapter.
        roomGridAdapter.setLocations(availableLocations);
    }

    /**
     * 筛选当前公司（家庭）下的房间
     */
    private void buildCurrentLocations() {
        // Keeps entries of locationList whose company code equals companyCode, copying id, code
        // and name into new beans. companyCode must be non-null because equals is called on it,
        // and results are appended, so callers clear currentLocations first.
        int length = locationList.size();
        for (int i = 0; i < length; i++) {
            if (companyCode.equals(locationList.get(i).getCompanyCode())) {
                LocationInfoBean locationInfoBean = new LocationInfoBean();
                locationInfoBean.setId(locationList.get(i).getId());
                locationInfoBean.setCompany_code(locationList.get(i).getCompanyCode());
                locationInfoBean.setLocation_name(locationList.get(i).getLocationName());
                currentLocations.add(locationInfoBean);
            }
        }
        flowAdapter.setLocations(currentLocations);
    }
    /**
     * One instance per request; the kind passed in picks the parsing: 1 owners and rooms, 2 a
     * created room, 3 base rooms, 4 the registration result.
     */
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
        /**
         * Shares its name with the activity field; only this copy chooses the branch in
         * onResponse.
         */
        private final int requestType;

        ResponseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            Log.v("获取失败",call.toString()+"++++"+e.toString());
            Toast.makeText(LockSettingAC.this,"网络异常",Toast.LENGTH_SHORT).show();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("获取成功",response.toString());
         // Order is required: buildFamilyList sets companyCode, buildCurrentLocations filters by
         // it, and the base-room reply filters against currentLocations.
         if(requestType==1){
             BaseReponse baseResponse = GsonUtils.fromJson(response, BaseReponse.class);
             if (baseResponse.getRetCode() == 200) {
                 locationResponse = GsonUtils.fromJson(response, SceneResult.class);
                 locationList = locationResponse.getData().getLocationInfo();
                 companyList = locationResponse.getData().getFamilyInfo();
                 familyList = locationResponse.getData().getCompanyInfo();
                 buildFamilyList();
                 buildCurrentLocations();
                 loadBaseLocations();
             } else if (baseResponse.getRetCode() == 500103) {
                 try {
                     JSONObject jsonData = new JSONObject(response);
                     String offlineTime = jsonData.getJSONObject("data").getString("offlineTime");
                     SessionUtils.showKickedDialog(LockSettingAC.this, offlineTime);
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }

             } else {
                 Toast.makeText(LockSettingAC.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
             }

         }else if(requestType==2){
             BaseReponse baseResponse = GsonUtils.fromJson(response, BaseReponse.class);
             if (baseResponse.getRetCode() == 200) {
                 // The saved room's name, owner code and id are copied into a bean added to both
                 // the tag adapter and currentLocations.
                 saveResponse = GsonUtils.fromJson(response, LocationSaveBean.class);
                 LocationInfoBean locationInfo = new LocationInfoBean();
                 locationInfo.setLocation_name(saveResponse.getData().getLocation_name());
                 locationInfo.setCompany_code(saveResponse.getData().getCompany_code());
                 locationInfo.setId(saveResponse.getData().getId());
                 flowAdapter.addLocation(locationInfo);
                 currentLocations.add(locationInfo);
             } else if (baseResponse.getRetCode() == 500103) {
                 try {
                     JSONObject jsonData = new JSONObject(response);
                     String offlineTime = jsonData.getJSONObject("data").getString("offlineTime");
                     SessionUtils.showKickedDialog(LockSettingAC.this, offlineTime);
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             } else {
                 Toast.makeText(LockSettingAC.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
             }

         }else if(requestType==3){
             // Parsed with JSONObject directly; data is read before retCode is checked, so a reply
             // without data falls into the catch and is only printed.
             try {
                 JSONObject jsonObject = new JSONObject(response);
                 int retCode = jsonObject.getInt("retCode");
                 String message = jsonObject.getString("message");
                 JSONObject data = jsonObject.getJSONObject("data");
                 if (retCode == 200) {
                     // The base room array is under data.code; filtering runs against the rooms
                     // already built from the kind 1 response.
                     baseLocations=GsonUtils.fromJsonList(data.get("code").toString(),LocationInfoBean.class);
                     filterAvailableLocations();
                 } else if (retCode == 500103) {
                     String offlineTime = data.getString("offlineTime");
                     SessionUtils.showKickedDialog(LockSettingAC.this, offlineTime);
                 } else {
                     Toast.makeText(LockSettingAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                 }
             } catch (JSONException e) {
                 e.printStackTrace();
             }

         }else if(requestType==4){
             // Closed before parsing; kind 4 is issued only by postDevice, which shows this dialog
             // first.
             loadingDialog.dismiss();
             BaseReponse baseResponse = GsonUtils.fromJson(response.toString(), BaseReponse.class);
             if (baseResponse.getRetCode() == 200) {
                 //绑定成功弹窗
                 showSuccessDialog();
             } else if (baseResponse.getRetCode() == 500103) {
                 try {
                     JSONObject jsonData = new JSONObject(response);
                     String offlineTime = jsonData.getJSONObject("data").getString("offlineTime");
                     SessionUtils.showKickedDialog(LockSettingAC.this, offlineTime);
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }

             } else {
                 Toast.makeText(LockSettingAC.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
             }

         }
        }
    }

    /**
     * 绑定成功弹窗
     */
    private void showSuccessDialog() {
        // Confirm returns to the home screen; cancel, labelled to add another device, just
        // finishes this screen.
        new ConfirmDialog(this,"设备添加成功","返回首页","继续添加"){
            @Override
            public void onConfirm() {
                super.onConfirm();
                dismiss();
                Intent intent = new Intent(LockSettingAC.this,HomeFragmentAC.class);
                // CLEAR_TOP removes activities above HomeFragmentAC when it is already in the back
                // stack, so this screen does not stay behind it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel() {
                super.cancel();
                finish();
            }
        }.show();
    }


}
