/*
 * Shows the signed-in user's lock devices in a filterable, searchable list and sends the user from
 * a device row or a scanned QR code to lock details or to joining an enterprise. On creation it
 * sets up push, restores cached user fields from preferences, wires up the spinner, search box,
 * scan button and pull-to-refresh, and then asks the server for the device list. Every server
 * reply goes through one shared callback that branches on the request id: 1 is an enterprise code
 * check, 2 is a device code scan and 3 is the full device list. Each id-3 reply rebuilds the row
 * maps in allDevices. The spinner index and search keyword then narrow those rows through
 * filterDevices into two static scratch lists. onItemClick must read its row from the same list
 * that filterDevices returned.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AlarmInfo;
import com.example.dell.xiaoyu.bean.ProductInfo;
import com.example.dell.xiaoyu.bean.ProductItem;
import com.example.dell.xiaoyu.bean.SessionInfo;
import com.example.dell.xiaoyu.bean.SpaceInfo;
import com.example.dell.xiaoyu.tools.IconCenterEditText;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.SwipeRefreshView;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.JoinEnterpriseAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.scan.CaptureActivity;
import com.example.dell.xiaoyu.ui.adapter.DeviceAapter;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.other.DeviceAuthDialog;
import com.example.dell.xiaoyu.ui.other.MessageDialog;
import com.example.dell.xiaoyu.ui.other.PermissionUtil;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for list rows, but registers itself on an adapter only after a server
 * reply has set dataLoaded.
 */
public class DeviceFragment extends Fragment implements ItemClickListener {
    /**
     * Holds the id of the last request sent (3 list, 2 scan, 1 enterprise check, 0 none); the
     * callback branches on the id it receives, not on this field.
     */
    private int requestType;
    public RecyclerView deviceRecyclerView;
    private NiceSpinner filterSpinner;
    /**
     * Spinner labels; a position's index becomes filterIndex, where 0 is all locks, 1 personal and
     * 2 enterprise.
     */
    private List spinnerItems;
    /**
     * The keyword is empty when no search is active; filterDevices resets it to empty when a
     * search finds nothing. scanResult keeps the last QR text so the enterprise check and its
     * reply can both use it.
     */
    private String searchKeyword = "", scanResult;
    /**
     * Mirrors the spinner position and, with searchKeyword, decides which list filterDevices
     * returns and which list onItemClick indexes.
     */
    private int filterIndex = 0;
    /**
     * These lists are static, so all instances share them. allDevices holds one map per device.
     * typeFilteredDevices holds keyword matches when no type is chosen, or type matches when a
     * type is chosen.
     */
    private static ArrayList<HashMap<String, Object>> allDevices, typeFilteredDevices;
    /**
     * Filled only when both a type and a keyword are active: the keyword matches taken from
     * typeFilteredDevices.
     */
    private static ArrayList<HashMap<String, Object>> searchFilteredDevices;
    private DeviceAapter deviceAdapter;
    private LoadingDialog loadingDialog;
    private String headImageUrl;
    private PrefsHelper preferenceHelper;
    private View rootView;
    private IconCenterEditText searchBar;
    private TextView qiyeguanLockNum, qyLockNum, lockNum, myLockNum;
    public ProductInfo deviceSummary;
    private AlarmInfo companyItem;
    public ProductItem currentDevice;
    public SpaceInfo companyData;
    private Context context;
    /**
     * Set true by any successful reply and false by any network error; adapters get the row click
     * listener only while it is true.
     */
    private boolean dataLoaded;
    private ImageView scanLogo;
    private LinearLayout enterpriseLockLayout, personalLockLayout;
    private SwipeRefreshView swipeRefreshView;
    private ImageView divider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity is kept as context for the dialogs and intents that the network
        // callback builds later.
        rootView = inflater.inflate(R.layout.device_fragment, container, false);
        context = getActivity();
        preferenceHelper = new PrefsHelper(getActivity(), "gestures");
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(getActivity()).setMessage("加载中...").create();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        // Registers the push alias from BaseActivity's static user fields, so those fields must
        // already be set when this fragment is created.
        JPushInterface.setAlias(context, BaseActivity.versionCode, BaseActivity.userId);
        searchKeyword = "";
        requestType = 0;
        myLockNum = (TextView) rootView.findViewById(R.id.my_lock_num);
        lockNum = (TextView) rootView.findViewById(R.id.lock_num);
        qyLockNum = (TextView) rootView.findViewById(R.id.qy_lock_num);
        qiyeguanLockNum = (TextView) rootView.findViewById(R.id.qiyeguan_lock_num);
        personalLockLayout = (LinearLayout) rootView.findViewById(R.id.ly_ge_lock);
        enterpriseLockLayout = (LinearLayout) rootView.findViewById(R.id.ly_qi_lock);
        divider = (ImageView) rootView.findViewById(R.id.xian);
        scanLogo = (ImageView) rootView.findViewById(R.id.scan_logo);
        //扫码跳出二维码扫码界面
        scanLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionUtils.uploadBuriedPoint(DeviceFragment.this.getContext(), 1);
                // An empty array means every needed permission is granted, so the scanner opens
                // directly; otherwise the denied ones are requested under code 120, which
                // onRequestPermissionsResult checks.
                String[] permissions = PermissionUtil.getDeniedPermissions(getActivity());
                if (permissions.length == 0) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    // Request code 1028 is what onActivityResult matches to read the scanned text.
                    startActivityForResult(intent, 1028);
                } else {
                    ActivityCompat.requestPermissions(getActivity(), permissions, 120);
                }
            }
        });
        //读取本地保存的用户信息
        BaseActivity.userPhone = preferenceHelper.getString("user_name", "");
        BaseActivity.userName = preferenceHelper.getString("user_phone", "");
        BaseActivity.trueName = preferenceHelper.getString("true_name", "");
        preferenceHelper.getString(BaseActivity.userId+"acc_msg_rec_start_at","00:00");
        preferenceHelper.getString(BaseActivity.userId+"acc_msg_rec_end_at","23:59");
        preferenceHelper.getString(BaseActivity.userId+"dev_msg_rec_start_at","00:00");
        preferenceHelper.getString(BaseActivity.userId+"dev_msg_rec_end_at","23:59");
        preferenceHelper.getString(BaseActivity.userId+"ops_msg_rec_start_at","00:00");
        preferenceHelper.getString(BaseActivity.userId+"ops_msg_rec_end_at","23:59");
        // Emptied here and refilled from companyInfo on every device-list reply; the two lists
        // stay index-aligned, names in dataList and codes in activityStack.
        BaseActivity.dataList = new ArrayList<String>();
        BaseActivity.activityStack = new ArrayList<String>();
        //列出这几种全部锁头、个人锁、企业锁
        filterSpinner = (NiceSpinner) rootView.findViewById(R.id.spinner);
        filterSpinner.setBackgroundColor(Color.TRANSPARENT);
        filterSpinner.setTextColor(Color.WHITE);
        spinnerItems = new ArrayList<>();
        spinnerItems.add("全部锁");
        spinnerItems.add("个人锁");
        spinnerItems.add("企业锁");
        filterSpinner.attachDataSource(spinnerItems);
        //spinner被选中的事件
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                Log.v("点击", String.valueOf(spinnerItems.get(position)));
                // Stored before filterDevices runs, because that method reads the field rather
                // than taking the position as an argument.
                filterIndex = position;
                if (position == 0) {
                    personalLockLayout.setVisibility(ViewGroup.VISIBLE);
                    enterpriseLockLayout.setVisibility(ViewGroup.VISIBLE);
                    divider.setVisibility(ViewGroup.VISIBLE);
                } else if (position == 1) {
                    personalLockLayout.setVisibility(ViewGroup.VISIBLE);
                    enterpriseLockLayout.setVisibility(ViewGroup.GONE);
                    divider.setVisibility(ViewGroup.GONE);
                } else if (position == 2) {
                    personalLockLayout.setVisibility(ViewGroup.GONE);
                    enterpriseLockLayout.setVisibility(ViewGroup.VISIBLE);
                    divider.setVisibility(ViewGroup.GONE);
                }
                // A new adapter is built from allDevices on every selection, so the chosen type is
                // applied to the full set and not to an earlier filtered view.
                deviceAdapter = new DeviceAapter(DeviceFragment.this.getActivity(), filterDevices(allDevices));
                deviceAdapter.notifyDataSetChanged();
                deviceRecyclerView.setAdapter(deviceAdapter);
                // Before any data arrives, rows stay unclickable; this keeps onItemClick from
                // reading deviceSummary while it is still null.
                if (dataLoaded) {
                    deviceAdapter.setItemClickListener(DeviceFragment.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //搜索框
        searchBar = (IconCenterEditText) rootView.findViewById(R.id.searchBarlayout);
        searchBar.getEditor().addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                Log.v("Result2", text + (text.equals("")));
                // Only clearing the box refreshes the list, which restores the unsearched view
                // under the current type. Typing does not filter until the keyboard action fires.
                if (text.equals("")) {
                    searchKeyword = "";
                    deviceAdapter = new DeviceAapter(DeviceFragment.this.getActivity(), filterDevices(allDevices));
                    deviceAdapter.notifyDataSetChanged();
                    deviceRecyclerView.setAdapter(deviceAdapter);
                    if (dataLoaded) {
                        deviceAdapter.setItemClickListener(DeviceFragment.this);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchBar.getEditor().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                SessionUtils.uploadBuriedPoint(DeviceFragment.this.getContext(), 2);
                // The keyword comes from the view's text when the action fires; an empty keyword
                // shows a toast and leaves the list unchanged.
                searchKeyword = v.getText().toString();
                Log.v("Result1", searchKeyword + (searchKeyword.equals("")));
                if (TextUtils.isEmpty(searchKeyword)) {
                    Toast.makeText(getActivity(), "搜索设备不能为空", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // With no devices loaded there is nothing to match, so the keyword is cleared at
                // once and a toast is shown.
                if (allDevices.size() == 0) {
                    //搭设备数为0
                    searchKeyword = "";
                    Toast.makeText(getActivity(), "没有此设备", Toast.LENGTH_SHORT).show();
                } else {
                    // filterDevices may clear searchKeyword and show its own toast when nothing
                    // matches, then return a fallback list, so the list stays populated.
                    deviceAdapter = new DeviceAapter(DeviceFragment.this.getActivity(), filterDevices(allDevices));
                    deviceAdapter.notifyDataSetChanged();
                    deviceRecyclerView.setAdapter(deviceAdapter);
                    if (dataLoaded) {
                        deviceAdapter.setItemClickListener(DeviceFragment.this);
                    }
                }
                // Hides the soft keyboard after a search; the check skips this when the window has
                // no decor view yet.
                View localView = DeviceFragment.this.getActivity().getWindow().peekDecorView();
                if (localView != null) {
                    InputMethodManager localInputMethodManager = (InputMethodManager) DeviceFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    localInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                }
                return true;
            }
        });
        //下拉刷新可以是实现的功能
        swipeRefreshView = (SwipeRefreshView) rootView.findViewById(R.id.srl);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.green, android.R.color.holo_blue_bright, R.color.fuchsia, android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down reloads the full list; the callback stops the spinner on both
                // success and error.
                loadDeviceList();
            }
        });
        //设备列表
        deviceRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        // The lists are created before the first request because filterDevices clears the static
        // scratch lists unconditionally and the callback fills allDevices.
        allDevices = new ArrayList<>();
        deviceAdapter = new DeviceAapter(DeviceFragment.this.getActivity(), allDevices);
        typeFilteredDevices = new ArrayList<>();
        searchFilteredDevices = new ArrayList<>();
        // The dialog is cancelled in both branches of the shared callback, so every reply or
        // failure closes it.
        loadingDialog.show();
        loadDeviceList();
        return rootView;
    }

    //得到全部设备列表
    private void loadDeviceList() {
        // regType "-1" is sent with the user id and token; the request id 3 sends the reply to the
        // list-building branch.
        requestType = 3;
        Map<String, String> params = new HashMap<>();
        params.put("userId", BaseActivity.userId);
        params.put("regType", "-1");
        com.zhy.http.okhttp.OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.loginToken).url("http://app.example:8080/enterprise/" + "device/queryEquipment?").id(3).build().execute(new DeviceListCallback());
        Log.v("发送:", "http://app.example:8080/enterprise/" + "device/queryEquipment?" + "--" + params.toString());
    }

    //点击设备列表项
    @Override
    public void onItemClick(View view, int position) {
        // position is an index into whichever list filterDevices last returned, so the branch
        // below must pick that same list.
        Intent intent = new Intent(getActivity(), LockInformationAC.class);
        Bundle bundle = new Bundle();
        Log.v("发送:", searchKeyword + "--" + position + ",," + deviceSummary.getLockList());
        int allowConnection, lockType;
        // No keyword and no type means the adapter shows allDevices. Exactly one of keyword or
        // type means typeFilteredDevices, because filterDevices puts keyword-only matches there
        // too. Both means searchFilteredDevices.
        if (searchKeyword.equals("") && filterIndex == 0) {
            bundle.putString("lock_name", allDevices.get(position).get("ItemTitle").toString());
            // The device code goes into a static field that the details screen reads, not into the
            // bundle.
            BaseActivity.avatarUrl = allDevices.get(position).get("device_code").toString();
            allowConnection = Integer.parseInt(allDevices.get(position).get("allow_connection").toString());
            lockType = Integer.parseInt(allDevices.get(position).get("lock_type").toString());
        } else if ((searchKeyword.equals("") && filterIndex != 0) || (!searchKeyword.equals("") && filterIndex == 0)) {
            bundle.putString("lock_name", typeFilteredDevices.get(position).get("ItemTitle").toString());
            BaseActivity.avatarUrl = typeFilteredDevices.get(position).get("device_code").toString();
            allowConnection = Integer.parseInt(typeFilteredDevices.get(position).get("allow_connection").toString());
            lockType = Integer.parseInt(typeFilteredDevices.get(position).get("lock_type").toString());
        } else {
            bundle.putString("lock_name", searchFilteredDevices.get(position).get("ItemTitle").toString());
            BaseActivity.avatarUrl = searchFilteredDevices.get(position).get("device_code").toString();
            allowConnection = Integer.parseInt(searchFilteredDevices.get(position).get("allow_connection").toString());
            lockType = Integer.parseInt(searchFilteredDevices.get(position).get("lock_type").toString());
        }
        bundle.putInt("lock_type", lockType);
        intent.putExtras(bundle);
        // allow_connection 0 shows an explanatory dialog first, and the details screen opens only
        // after the user confirms; any other value opens it directly.
        if (allowConnection == 0) {
            final MessageDialog messageDialog = new MessageDialog(this.context, "当前设备处于单机模式,如需关闭请长按设备指纹图5S,听到“滴”声后移开手指") {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    dismiss();
                    startActivity(intent);
                }
            };
            messageDialog.show();
        } else {
            startActivity(intent);
        }
    }

    //扫码返回设备或企业信息
    private void requestDeviceByCode(final String code) {
        // Sends the scanned text as "code" with request id 2; a 200 reply opens lock details, and
        // codes 264, 265 and 266 show the server's dialogs or toast.
        requestType = 2;
        Map<String, String> hashMap = new HashMap();
        hashMap.put("userId", BaseActivity.userId);
        hashMap.put("code", code);
        Log.v("发送:", "http://app.example:8080/enterprise/" + "device/scanDeviceCode?" + "--" + hashMap.toString());
        com.zhy.http.okhttp.OkHttpUtils.post().params(hashMap).addHeader("loginToken", BaseActivity.loginToken).url("http://app.example:8080/enterprise/" + "device/scanDeviceCode?").id(2).build().execute(new DeviceListCallback());
    }

    //把设备列表转换成列表项并传入适配器
    private void buildDeviceItems() {
        // Turns each ProductItem in deviceSummary into a map with the keys that the adapter,
        // filterDevices and onItemClick read.
        HashMap<String, Object> deviceInfo;
        // The field gets a new list, so any adapter still holding the old allDevices keeps showing
        // stale rows until it is replaced below.
        allDevices = new ArrayList<>();
        for (int i = 0; i < deviceSummary.getLockList().size(); i++) {
            deviceInfo = new HashMap<>();
            deviceInfo.put("ItemTitle", ((ProductItem) deviceSummary.getLockList().get(i)).getDeviceName());
            // Role label: -1, 0 and 1 each get a text; any other value leaves ItemText absent.
            if (((ProductItem) deviceSummary.getLockList().get(i)).getNumber() == -1) {
                deviceInfo.put("ItemText", "主管理员");
            } else if (((ProductItem) deviceSummary.getLockList().get(i)).getNumber() == 0) {
                deviceInfo.put("ItemText", "成员");
            } else if (((ProductItem) deviceSummary.getLockList().get(i)).getNumber() == 1) {
                deviceInfo.put("ItemText", "管理员");
            }
            // Open status 1 and 2 choose the lock icon; other values leave ItemImage absent.
            if (((ProductItem) deviceSummary.getLockList().get(i)).getOpenStatus() == 1)
                deviceInfo.put("ItemImage", R.mipmap.lock_off);
            else if (((ProductItem) deviceSummary.getLockList().get(i)).getOpenStatus() == 2)
                deviceInfo.put("ItemImage", R.mipmap.lock_on);
            // regType 1 (enterprise) and 0 (personal) set both the logo and lock_type.
            // filterDevices tells types apart by the logo resource, so a device with any other
            // regType has no "logo" key.
            if (((ProductItem) deviceSummary.getLockList().get(i)).getRegType() == 1) {
                deviceInfo.put("logo", R.mipmap.qy_logo);
                deviceInfo.put("lock_type", 1);
            } else if (((ProductItem) deviceSummary.getLockList().get(i)).getRegType() == 0) {
                deviceInfo.put("logo", R.mipmap.ge_logo);
                deviceInfo.put("lock_type", 0);
            }
            // Wakeup status 0 or 1 chooses the row background.
            if (((ProductItem) deviceSummary.getLockList().get(i)).getWakeupStatus() == 0) {
                deviceInfo.put("re_devide_bag", R.mipmap.no_work_back);
            } else if (((ProductItem) deviceSummary.getLockList().get(i)).getWakeupStatus() == 1) {
                deviceInfo.put("re_devide_bag", R.mipmap.yes_work_back);
            }
            deviceInfo.put("device_code", ((ProductItem) deviceSummary.getLockList().get(i)).getDeviceCode());
            deviceInfo.put("allow_connection", ((ProductItem) deviceSummary.getLockList().get(i)).getAllowConnection());
            allDevices.add(deviceInfo);
        }
        // A layout manager is attached on every rebuild because this is the first place the list
        // gets one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(DeviceFragment.this.getActivity());
        deviceRecyclerView.setLayoutManager(layoutManager);
        deviceRecyclerView.setHasFixedSize(true);
        deviceAdapter = new DeviceAapter(DeviceFragment.this.getActivity(), filterDevices(allDevices));
        deviceRecyclerView.setAdapter(deviceAdapter);
        // The click listener follows the same dataLoaded rule as the other adapter rebuilds.
        if (this.dataLoaded) {
            deviceAdapter.setItemClickListener(this);
        }
    }

    //按锁类型和搜索词过滤设备
    private ArrayList filterDevices(ArrayList mDevices) {
        // Both scratch lists are cleared on every call, so any adapter built earlier from them
        // sees its rows disappear.
        typeFilteredDevices.clear();
        searchFilteredDevices.clear();
        Log.v("首页数", "设备类型:" + filterIndex + "搜索框：" + searchKeyword.equals(""));
        // No type and no keyword returns the argument list itself, which onItemClick reads as
        // allDevices.
        if (filterIndex == 0 && searchKeyword.equals("")) {
            return mDevices;
        } else if (filterIndex == 0 && !searchKeyword.equals("")) {
            for (int i = 0; i < allDevices.size(); i++) {
                HashMap<String, Object> deviceInfo = allDevices.get(i);
                if (deviceInfo.get("ItemTitle").toString().contains(searchKeyword))
                    typeFilteredDevices.add(deviceInfo);
            }
            if (typeFilteredDevices.size() != 0) {
                //找到搜索设备
                return typeFilteredDevices;
            } else {
                // With no match, the keyword is cleared and control falls to the final return of
                // mDevices, so the full list shows and onItemClick reads allDevices.
                searchKeyword = "";
                Toast.makeText(getActivity(), "没有此设备", Toast.LENGTH_SHORT).show();
            }
        } else if (filterIndex != 0 && searchKeyword.equals("")) {
            // Type only: position 1 keeps maps with the personal logo and position 2 those with
            // the enterprise logo. The result may be empty.
            if (filterIndex == 1) {
                for (int i = 0; i < allDevices.size(); i++) {
                    HashMap<String, Object> deviceInfo = allDevices.get(i);
                    if (deviceInfo.get("logo").equals(R.mipmap.ge_logo))
                        typeFilteredDevices.add(deviceInfo);
                }
            } else if (filterIndex == 2) {
                for (int i = 0; i < allDevices.size(); i++) {
                    HashMap<String, Object> deviceInfo = allDevices.get(i);
                    if (deviceInfo.get("logo").equals(R.mipmap.qy_logo))
                        typeFilteredDevices.add(deviceInfo);
                }
            }
            return typeFilteredDevices;
        } else if (filterIndex != 0 && !searchKeyword.equals("")) {
            if (filterIndex == 1) {
                for (int i = 0; i < allDevices.size(); i++) {
                    HashMap<String, Object> deviceInfo = allDevices.get(i);
                    if (deviceInfo.get("logo").equals(R.mipmap.ge_logo))
                        typeFilteredDevices.add(deviceInfo);
                }
                // The keyword is matched only within the type matches, so both conditions must
                // hold.
                for (int i = 0; i < typeFilteredDevices.size(); i++) {
                    HashMap<String, Object> deviceInfo = typeFilteredDevices.get(i);
                    if (deviceInfo.get("ItemTitle").toString().contains(searchKeyword)) {
                        searchFilteredDevices.add(deviceInfo);
                    }
                }
                // When nothing matches, the keyword is cleared and the method returns the
                // type-only list below, which is the list onItemClick uses once the keyword is
                // empty.
                if (searchFilteredDevices.size() != 0) {
                    return searchFilteredDevices;
                } else {
                    searchKeyword = "";
                    Toast.makeText(getActivity(), "没有此设备", Toast.LENGTH_SHORT).show();
                }
            } else if (filterIndex == 2) {
                for (int i = 0; i < allDevices.size(); i++) {
                    HashMap<String, Object> deviceInfo = allDevices.get(i);
                    if (deviceInfo.get("logo").equals(R.mipmap.qy_logo))
                        typeFilteredDevices.add(deviceInfo);
                }
                for (int i = 0; i < typeFilteredDevices.size(); i++) {
                    HashMap<String, Object> deviceInfo = typeFilteredDevices.get(i);
                    if (deviceInfo.get("ItemTitle").toString().contains(searchKeyword)) {
                        searchFilteredDevices.add(deviceInfo);
                    }
                }
                if (searchFilteredDevices.size() != 0) {
                    return searchFilteredDevices;
                } else {
                    searchKeyword = "";
                    Toast.makeText(getActivity(), "没有此设备", Toast.LENGTH_SHORT).show();
                }
            }
            // Also reached after a successful match returns early; only the fallback arrives here,
            // with the keyword already cleared.
            return typeFilteredDevices;
        }
        // Reached when filterIndex is 0, a keyword was given and nothing matched; the keyword was
        // cleared above, so returning the full list matches onItemClick's first branch.
        return mDevices;
    }

    //扫码所需权限的申请结果，授权后打开扫码界面
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, so the scanner opens when the first requested
        // permission is granted.
        if (requestCode == 120 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent i = new Intent(getActivity(), CaptureActivity.class);
            startActivityForResult(i, 1028);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //扫码结果
        if (requestCode == 1028) {
            // Handles only the scanner's request code 1028; an intent with no extras is ignored.
            Log.v("发送-----:", "111" + (deviceSummary == null ? null : deviceSummary.getLockList()));
            if (data != null) {
                if (data.getExtras() == null) {
                    return;
                } else {
                    scanResult = data.getStringExtra("qrcode_result");
                    Log.v("扫码结果:", scanResult);
                    // An 18-character result starting with "CP", such as "CP" followed by 16
                    // characters, is treated as an enterprise code. Every other result is sent as
                    // a device code.
                    if (scanResult.length() == 18) {
                        if (scanResult.substring(0, 2).equals("CP")) {
                            checkCompanyCode();
                        } else {
                            requestDeviceByCode(scanResult);
                        }
                    } else {
                        requestDeviceByCode(scanResult);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //通过企业码查询企业是否存在
    private void checkCompanyCode() {
        // Uses the stored scanResult rather than a parameter; a 200 reply for id 1 opens the join
        // screen with this same code.
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("companyCode", scanResult);
        com.zhy.http.okhttp.OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.loginToken).url("http://app.example:8080/enterprise/" + "company/decideUserCompanyExist?").id(1).build().execute(new DeviceListCallback());
        Log.v("发送:", "http://app.example:8080/enterprise/" + "company/decideUserCompanyExist?" + "--" + params.toString());
    }

    /**
     * Starts a download of the user's head image; doInBackground only queues the HTTP call, so the
     * task finishes before the file arrives and always returns null.
     */
    private class HeadImageTask extends AsyncTask {
        protected Bitmap loadHeadImage(String... strings) {
            // The file goes to the activity's external cache directory as the user id plus
            // ".jpeg"; success and failure are only logged.
            com.zhy.http.okhttp.OkHttpUtils.get().url(headImageUrl).build().execute(new com.zhy.http.okhttp.callback.FileCallBack(DeviceFragment.this.getActivity().getExternalCacheDir().getAbsolutePath(), BaseActivity.userId + ".jpeg") {
                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    Log.v("用户头像失败", e.toString());
                }

                @Override
                public void onResponse(File file, int id) {
                    Log.v("用户头像成功", file.toString());
                }
            });
            return null;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The String array passed to execute becomes the varargs; the URL itself comes from
            // the headImageUrl field.
            return loadHeadImage((String[]) objects);
        }
    }

    /**
     * One callback for all three requests, dispatched on the id that each request sets in its
     * builder.
     */
    private class DeviceListCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            // On any failure the loading and refresh indicators stop; the toast is shown only
            // while the fragment is attached.
            e.printStackTrace();
            loadingDialog.cancel();
            swipeRefreshView.setRefreshing(false);
            Log.v("获取全部设备列表失败", call.toString() + "++++" + e.toString());
            if (getActivity() != null) Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            // Clearing this keeps later adapter rebuilds from attaching the row click listener.
            dataLoaded = false;
        }

        @Override
        public void onResponse(String response, int id) {
            // Indicators stop and dataLoaded is set before parsing, so they apply even when the
            // body turns out to be malformed.
            Log.v("获取个全部设备列表成功", response.toString());
            loadingDialog.cancel();
            swipeRefreshView.setRefreshing(false);
            dataLoaded = true;
            SessionInfo sessionInfo = new SessionInfo();
            companyData = new SpaceInfo();
            // companyData and deviceSummary are replaced on every reply, even for ids 1 and 2, so
            // deviceSummary holds no lock list until an id-3 reply is parsed.
            deviceSummary = new ProductInfo();
            try {
                JSONObject jsonObject = new JSONObject(response);
                sessionInfo.setResponseMessage(jsonObject.getString("message"));
                sessionInfo.setResponseCode(jsonObject.getInt("retCode"));
                JSONObject resJson = jsonObject.getJSONObject("data");
                // The body must hold "message", "retCode" and a "data" object; any of them missing
                // throws into the catch below, and the UI is not updated.
                if (sessionInfo.getResponseCode() == 200) {
                    // Enterprise code check: the server's company name and the scanned code go to
                    // the join screen, with type 1.
                    if (id == 1) {
                        String companyName = resJson.getString("companyName");
                        Intent intent = new Intent(context, JoinEnterpriseAC.class);
                        intent.putExtra("companyName", companyName);
                        intent.putExtra("coding", scanResult);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else if (id == 2) {
                        JSONObject codeJson = resJson.getJSONObject("code");
                        Intent intent = new Intent(getActivity(), LockInformationAC.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("lock_name", codeJson.getString("device_name"));
                        BaseActivity.avatarUrl = codeJson.getString("device_code");
                        bundle.putInt("lock_type", codeJson.getInt("reg_type"));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (id == 3) {
                        JSONArray deviceList = resJson.getJSONArray("deviceList");
                        ArrayList<ProductItem> equipments = new ArrayList<>();
                        for (int i = 0; i < deviceList.length(); i++) {
                            currentDevice = new ProductItem();
                            JSONObject device = deviceList.getJSONObject(i);
                            currentDevice.setDeviceName(device.getString("device_name"));
                            currentDevice.setDeviceCode(device.getString("device_code"));
                            currentDevice.setNumber(device.getInt("number"));
                            currentDevice.setWithGrants(device.getInt("with_grants"));
                            currentDevice.setOpenStatus(device.getInt("open_status"));
                            currentDevice.setRegType(device.getInt("reg_type"));
                            currentDevice.setWakeupStatus(device.getInt("wakeup_status"));
                            currentDevice.setAllowConnection(device.getInt("allow_connection"));
                            equipments.add(currentDevice);
                        }
                        // The four count strings are shown as received, with no parsing.
                        deviceSummary.setLockList(equipments);
                        deviceSummary.setIndividualOpenCount(resJson.getString("individualOpenCount"));
                        lockNum.setText(deviceSummary.getIndividualOpenCount());
                        deviceSummary.setCompanyOpenCount(resJson.getString("companyOpenCount"));
                        qiyeguanLockNum.setText(deviceSummary.getCompanyOpenCount());
                        deviceSummary.setCompanyCount(resJson.getString("companyCount"));
                        qyLockNum.setText(deviceSummary.getCompanyCount());
                        deviceSummary.setIndividualCount(resJson.getString("individualCount"));
                        myLockNum.setText(deviceSummary.getIndividualCount());
                        ArrayList<SpaceInfo> companies = new ArrayList<>();
                        JSONArray companyArray = resJson.getJSONArray("companyInfo");
                        BaseActivity.dataList = new ArrayList<String>();
                        BaseActivity.activityStack = new ArrayList<String>();
                        // Company names and codes are appended pairwise, so index i in both static
                        // lists describes the same company.
                        for (int i = 0; i < companyArray.length(); i++) {
                            companyItem = new AlarmInfo();
                            JSONObject com = companyArray.getJSONObject(i);
                            companyItem.setAlarmName(com.getString("company_name"));
                            companyItem.setAlarmTime(com.getString("company_code"));
                            BaseActivity.dataList.add(companyItem.getAlarmName());
                            BaseActivity.activityStack.add(companyItem.getAlarmTime());

                        }
                        // The three message-status flags are kept in BaseActivity statics and
                        // persisted under keys prefixed with the user id, so each account keeps
                        // its own settings.
                        final JSONObject userInfoJo = resJson.getJSONObject("userInfo");
                        BaseActivity.isDebug = userInfoJo.getBoolean("account_msg_status");
                        BaseActivity.isOffline = userInfoJo.getBoolean("device_msg_status");
                        BaseActivity.isLoggedIn = userInfoJo.getBoolean("lock_operate_msg_status");
                        preferenceHelper.putValue(BaseActivity.userId+"account_msg_status", BaseActivity.isDebug);
                        preferenceHelper.putValue(BaseActivity.userId+"device_msg_status", BaseActivity.isOffline);
                        preferenceHelper.putValue(BaseActivity.userId+"lock_operate_msg_status", BaseActivity.isLoggedIn);
                        BaseActivity.userName = userInfoJo.getString("mobile_phone");
                        BaseActivity.userPhone = userInfoJo.getString("user_name");
                        BaseActivity.trueName = userInfoJo.getString("true_name");
                        preferenceHelper.putValue("user_name", BaseActivity.userPhone);
                        preferenceHelper.putValue("user_phone", BaseActivity.userName);
                        preferenceHelper.putValue("true_name", BaseActivity.trueName);
                        // The URL must be set before the task below starts, because the task reads
                        // this field.
                        headImageUrl = userInfoJo.getString("head_img");
                        // issued_out is read as an int into a static field for other screens.
                        BaseActivity.pageIndex = userInfoJo.getInt("issued_out");
                        //在本地存储消息接收开始时间和结束时间
                        preferenceHelper.putValue(BaseActivity.userId+"acc_msg_rec_start_at",userInfoJo.getString("acc_msg_rec_start_at"));
                        preferenceHelper.putValue(BaseActivity.userId+"acc_msg_rec_end_at",userInfoJo.getString("acc_msg_rec_end_at"));
                        preferenceHelper.putValue(BaseActivity.userId+"dev_msg_rec_start_at",userInfoJo.getString("dev_msg_rec_start_at"));
                        preferenceHelper.putValue(BaseActivity.userId+"dev_msg_rec_end_at",userInfoJo.getString("dev_msg_rec_end_at"));
                        preferenceHelper.putValue(BaseActivity.userId+"ops_msg_rec_start_at",userInfoJo.getString("ops_msg_rec_start_at"));
                        preferenceHelper.putValue(BaseActivity.userId+"ops_msg_rec_end_at",userInfoJo.getString("ops_msg_rec_end_at"));
                        new HeadImageTask().execute(new String[0]);
                        // Runs last, after deviceSummary has its lock list, because it reads that
                        // list to build the rows.
                        buildDeviceItems();
                    }
                } else if (sessionInfo.getResponseCode() == 265) {
                    // For code 265 the owner's details are shown in a confirm dialog, which only
                    // dismisses itself.
                    JSONObject codeJson = resJson.getJSONObject("code");
                    String name = codeJson.getString("true_name");
                    String mobilePhone = codeJson.getString("mobile_phone");
                    // Keeps the first three characters and everything from index 7 on; for
                    // example, "12345678901" becomes "123****8901".
                    String showNumber = mobilePhone.substring(0, 3) + "****" + mobilePhone.substring(7, mobilePhone.length());
                    final DeviceAuthDialog lockListDialog = new DeviceAuthDialog(context, codeJson.getString("device_name"), codeJson.getString("device_code"), name, showNumber) {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            dismiss();
                        }
                    };
                    lockListDialog.show();
                } else if (sessionInfo.getResponseCode() == 264) {
                    // For code 264 the server message is shown in a dialog whose confirm button
                    // only closes it.
                    final MessageDialog messageDialog = new MessageDialog(context, sessionInfo.getResponseMessage()) {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            dismiss();
                        }
                    };
                    messageDialog.show();
                } else if (sessionInfo.getResponseCode() == 266) {
                    // For code 266 the server message is shown as a short toast.
                    Toast.makeText(getActivity(), sessionInfo.getResponseMessage().toString(), Toast.LENGTH_SHORT).show();
                } else if (sessionInfo.getResponseCode() == 500103) {
                    // For code 500103 the offline time from the reply goes to the shared
                    // kicked-out dialog.
                    String offlineTime = resJson.getString("offlineTime");
                    SessionUtils.showKickedDialog(getActivity(), offlineTime);
                }
            } catch (Exception exception) {
                // A parse failure is only printed; the indicators were already stopped above, so
                // the screen keeps its previous list.
                exception.printStackTrace();
            }
        }
    }
}
