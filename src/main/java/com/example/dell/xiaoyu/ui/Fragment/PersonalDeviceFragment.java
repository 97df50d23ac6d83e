/*
 * Shows the signed-in user's own devices in a RecyclerView and reloads them whenever the fragment
 * becomes visible or the list is pulled down. loadDeviceList posts the user id and login token,
 * and DeviceListCallback parses the JSON reply into a ProductInfo. The callback also copies
 * company names and codes into BaseActivity.dataList and BaseActivity.activityStack, saves user
 * flags and message time windows through PrefsHelper, starts the head image download, and finally
 * calls refreshDeviceAdapter to rebuild the rows. String events from EventBus filter the rows by
 * title, and currentFilter tells onItemClick whether a position refers to deviceList or to the
 * filtered rows.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AlarmInfo;
import com.example.dell.xiaoyu.bean.ProductInfo;
import com.example.dell.xiaoyu.bean.ProductItem;
import com.example.dell.xiaoyu.bean.SessionInfo;
import com.example.dell.xiaoyu.bean.SpaceInfo;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.SwipeRefreshView;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.adapter.MyAdapter;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalDeviceFragment extends Fragment implements ItemClickListener{
    //已加入的设备列表清单
    private static ArrayList<HashMap<String, Object>> allDeviceItems;
    /**
     * Rows whose title matched the last search, filled by onEvent. Like allDeviceItems it is
     * static, so every instance shares it, and onCreateView resets both to new empty lists.
     */
    private static ArrayList<HashMap<String, Object>> filteredDeviceItems;
    public MyAdapter adapter;
    private LoadingDialog loadingDialog;
    public ProductInfo deviceList;
    public ProductItem currentDevice;
    public SpaceInfo userInfo;
    private AlarmInfo company;
    public RecyclerView deviceRecyclerView;
    private View rootView;
    PtrClassicFrameLayout refreshLayout;
    /**
     * True after a successful reply and false after a network error; an item click listener is
     * attached to a newly built adapter only while this is true.
     */
    private boolean loaded;
    private SwipeRefreshView swipeRefresh;
    /**
     * An empty string means no search is applied, so onItemClick indexes deviceList directly;
     * loadDeviceList resets it on every reload.
     */
    private String currentFilter = "";
    private PrefsHelper preferences;
    //用户头像
    private String headImageUrl;

    /**
     * Registers with EventBus, builds the loading dialog, restores cached values from the
     * "gestures" preferences, resets the company lists and wires pull-to-refresh. The RecyclerView
     * gets its layout manager and a bound adapter only later, in refreshDeviceAdapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.personal_device_fragment, container, false);
        //注册事件总线
        EventBus.getDefault().register(this);
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(getActivity()).setMessage("加载中...").create();
        preferences = new PrefsHelper(getActivity(), "gestures");
        // The keys are crossed with the field names in the same way DeviceListCallback writes
        // them, so each stored value comes back into the field it was saved from.
        BaseActivity.userPhone = preferences.getString("user_name", "");
        BaseActivity.userName = preferences.getString("user_phone", "");
        // Keys are prefixed with BaseActivity.userId so each account keeps its own windows; the
        // defaults "00:00" to "23:59" span the whole day when nothing is stored yet.
        preferences.getString(BaseActivity.userId + "acc_msg_rec_start_at", "00:00");
        preferences.getString(BaseActivity.userId + "acc_msg_rec_end_at", "23:59");

        preferences.getString(BaseActivity.userId + "dev_msg_rec_start_at", "00:00");
        preferences.getString(BaseActivity.userId + "dev_msg_rec_end_at", "23:59");

        preferences.getString(BaseActivity.userId + "ops_msg_rec_start_at", "00:00");
        preferences.getString(BaseActivity.userId + "ops_msg_rec_end_at", "23:59");
        //公司
        BaseActivity.dataList = new ArrayList<>();
        // dataList holds company names and activityStack the matching company codes, index for
        // index; both stay empty until a successful reply fills them.
        BaseActivity.activityStack = new ArrayList<>();
        swipeRefresh = (SwipeRefreshView) rootView.findViewById(R.id.srl);
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefresh.setColorSchemeResources(R.color.green, android.R.color.holo_blue_bright,
                R.color.fuchsia, android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
        // The pull-down gesture reloads the list, and the callback turns the spinner off on both
        // success and error.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDeviceList();
            }
        });
        //找到RecyclerView控件
        deviceRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        //初始化数据（设备）
        allDeviceItems = new ArrayList<>();
        // This adapter wraps the still-empty list and is not attached to the RecyclerView here;
        // refreshDeviceAdapter builds the one that is actually shown.
        adapter = new MyAdapter(getActivity(), allDeviceItems);
        filteredDeviceItems = new ArrayList<>();
        return rootView;
    }

    //加载设备列表
    private void loadDeviceList() {
        // Clearing the filter first makes onItemClick index the freshly loaded deviceList. The
        // user id goes as a form parameter and the login token as a header, and the reply arrives
        // in DeviceListCallback.
        currentFilter = "";
        Map<String, String> deviceListParams = new HashMap<>();
        deviceListParams.put("userId", BaseActivity.userId);
        String deviceListUrl = "http://app.example:8080/enterprise/device/queryEquipmentIndividual";
        OkHttpUtils.post().params(deviceListParams).addHeader("loginToken", BaseActivity.loginToken).url(deviceListUrl).id(100).build().execute(new DeviceListCallback());
        Log.v("发送:", deviceListUrl + "--" + deviceListParams.toString());
    }

    //设备列表回调
    private class DeviceListCallback extends StringCallback {
        /**
         * Stops the dialog and spinner and shows a toast only while the fragment is still
         * attached, because getActivity returns null after detach. Setting loaded to false keeps
         * the next adapter without a click listener.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            loadingDialog.cancel();
            swipeRefresh.setRefreshing(false);
            Log.v("获取个人设备列表失败", call.toString() + "++++" + e.toString());
            if (getActivity() != null) Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            loaded = false;
        }

        @Override
        public void onResponse(String response,int id) {
            loadingDialog.cancel();
            Log.v("获取个人设备列表成功", response.toString());
            swipeRefresh.setRefreshing(false);
            loaded = true;
            adapter.notifyDataSetChanged();
            SessionInfo sessionInfo = new SessionInfo();
            userInfo = new SpaceInfo();
            deviceList = new ProductInfo();
            JSONObject data;
            try {
                JSONObject jsonObject = new JSONObject(response);

                sessionInfo.setMessage(jsonObject.getString("message"));
                sessionInfo.setRetCode(jsonObject.getInt("retCode"));
                // "data" is read before retCode is checked, so a reply without a data object goes
                // to the catch even when the code is not 200.
                data = jsonObject.getJSONObject("data");
                // 200 is success. 500103 shows the kicked-out dialog with the server's
                // offlineTime. Any other code changes nothing beyond stopping the dialog and
                // spinner.
                if (sessionInfo.getRetCode() == 200) {
                    JSONArray array=data.getJSONArray("deviceList");
                    ArrayList<ProductItem> products = new ArrayList<>();
                    // One ProductItem is built per JSON entry, in server order; that order is what
                    // lets onItemClick map a row position straight back into deviceList.
                    for (int i=0;i<array.length();i++){
                        currentDevice=new ProductItem();
                        JSONObject ob=array.getJSONObject(i);
                        currentDevice.setDeviceName(ob.getString("device_name"));
                        currentDevice.setDeviceCode(ob.getString("device_code"));
                        currentDevice.setNumber(ob.getInt("number"));
                        currentDevice.setWithGrants(ob.getInt("with_grants"));
                        currentDevice.setOpenStatus(ob.getInt("open_status"));
                        products.add(currentDevice);
                    }
                    deviceList.setDeviceList(products);
                    ArrayList<AlarmInfo> companys = new ArrayList<>();
                    JSONArray  array2=data.getJSONArray("companyInfo");
                    // The lists are replaced rather than cleared, so any code still holding the
                    // old lists keeps the previous companies.
                    BaseActivity.dataList = new ArrayList<>();
                    BaseActivity.activityStack = new ArrayList<>();
                    for (int j=0;j<array2.length();j++){
                        //初始化公司
                        company=new AlarmInfo();
                        JSONObject ob=array2.getJSONObject(j);
                        company.setCompanyName(ob.getString("company_name"));
                        company.setCompanyCode(ob.getString("company_code"));
                        BaseActivity.dataList.add(company.getCompanyName());
                        BaseActivity.activityStack.add(company.getCompanyCode());
                    }
                    //解析用户信息
                    JSONObject ob=data.getJSONObject("userInfo");
                    // The three notification flags go into static BaseActivity fields and are also
                    // saved under userId-prefixed keys, so they persist past this response.
                    BaseActivity.isDebug = ob.getBoolean("account_msg_status");
                    BaseActivity.isOffline = ob.getBoolean("device_msg_status");
                    BaseActivity.isLoggedIn = ob.getBoolean("lock_operate_msg_status");
                    preferences.putValue(BaseActivity.userId + "account_msg_status", BaseActivity.isDebug);
                    preferences.putValue(BaseActivity.userId + "device_msg_status", BaseActivity.isOffline);
                    preferences.putValue(BaseActivity.userId + "lock_operate_msg_status", BaseActivity.isLoggedIn);
                    // mobile_phone goes into userName and user_name into userPhone, and both are
                    // saved so that onCreateView can restore them before the next reply arrives.
                    BaseActivity.userName=ob.getString("mobile_phone");
                    BaseActivity.userPhone=ob.getString("user_name");
                    preferences.putValue("user_name", BaseActivity.userPhone);
                    preferences.putValue("user_phone", BaseActivity.userName);
                    //头像
                    headImageUrl= ob.getString("head_img");
                    BaseActivity.pageIndex= ob.getInt("issued_out");
                    preferences.putValue(BaseActivity.userId + "acc_msg_rec_start_at", ob.getString("acc_msg_rec_start_at"));
                    preferences.putValue(BaseActivity.userId + "acc_msg_rec_end_at", ob.getString("acc_msg_rec_end_at"));

                    preferences.putValue(BaseActivity.userId + "dev_msg_rec_start_at", ob.getString("dev_msg_rec_start_at"));
                    preferences.putValue(BaseActivity.userId + "dev_msg_rec_end_at", ob.getString("dev_msg_rec_end_at"));

                    preferences.putValue(BaseActivity.userId + "ops_msg_rec_start_at", ob.getString("ops_msg_rec_start_at"));
                    preferences.putValue(BaseActivity.userId + "ops_msg_rec_end_at", ob.getString("ops_msg_rec_end_at"));
                    // The head image download only enqueues a request here, so the device rows are
                    // built without waiting for the image.
                    new HeadImageTask().execute();
                    refreshDeviceAdapter();
                } else if (sessionInfo.getRetCode() == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(getActivity(), offlineTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }
    //设置数据源->设备列表并刷新
    private void refreshDeviceAdapter() {
        // Builds a new list rather than clearing the old one, so filteredDeviceItems keeps
        // pointing at the previous row maps until the next search. Permission levels -1, 0 and 1
        // map to the three role labels, and lock statuses 1 and 2 map to the off and on images.
        // For example, level 0 with status 2 gives "成员" with lock_on. Any other value leaves that
        // key out of the map.
        allDeviceItems = new ArrayList<>();
        for (int i = 0; i < deviceList.getDeviceList().size(); i++) {
            HashMap<String, Object> map = new HashMap<>();
            // 设备名称
            map.put("ItemTitle", deviceList.getDeviceList().get(i).getDeviceName());
            // 设备权限
            if (deviceList.getDeviceList().get(i).getPermissionLevel() == -1) {//主管理员
                map.put("ItemText", "主管理员");
            } else if (deviceList.getDeviceList().get(i).getPermissionLevel() == 0) {//成员
                map.put("ItemText", "成员");
            } else if (deviceList.getDeviceList().get(i).getPermissionLevel() == 1) {//管理员
                map.put("ItemText", "管理员");
            }
            // 设备开关
            if (deviceList.getDeviceList().get(i).getLockStatus() == 1) {
                //关
                map.put("ItemImage", R.mipmap.lock_off);
            } else if (deviceList.getDeviceList().get(i).getLockStatus() == 2) {//开
                map.put("ItemImage", R.mipmap.lock_on);
            }
            map.put("device_code",deviceList.getDeviceList().get(i).getDeviceCode());
            allDeviceItems.add(map);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //下拉刷新
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_class);
        deviceRecyclerView.setLayoutManager(layoutManager);
        deviceRecyclerView.setHasFixedSize(true);
        // A fresh adapter is set on every reload. This method runs only from onResponse after
        // loaded has been set to true, so the click listener is attached here.
        adapter = new MyAdapter(getActivity(), allDeviceItems);
        deviceRecyclerView.setAdapter(adapter);
        if (loaded) {
            adapter.setListener(this);
        }
    }


    /**
     * With no filter, the position indexes deviceList, whose order matches the rows. With a
     * filter, it indexes filteredDeviceItems: for example, if "大门" and "后门" matched, position 1
     * picks "后门". The lock name travels in the bundle, while the device code is handed over
     * through the static BaseActivity.avatarUrl.
     */
    @Override
    public void onItemClick(View view, int postion) {
        Intent intent = new Intent(getActivity(), LockInformationAC.class);
        Bundle bundle = new Bundle();
        if (currentFilter.equals("")) {
            bundle.putString("lock_name", deviceList.getDeviceList().get(postion).getDeviceName());
            BaseActivity.avatarUrl = deviceList.getDeviceList().get(postion).getDeviceCode();
        } else {
            bundle.putString("lock_name", filteredDeviceItems.get(postion).get("ItemTitle").toString());
            BaseActivity.avatarUrl = filteredDeviceItems.get(postion).get("device_code").toString();
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Unregistering pairs with the register call in onCreateView; without it EventBus would keep
     * delivering events to, and holding on to, a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
    }
    //重写此方法就能知道当前fragment的显示与隐藏状态。
     @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // screenHeight is set to 1 while this page is visible and 2 when it is not; onEvent acts
        // only on 1. Every time the page becomes visible the list is reloaded from the server.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.v("（个）显示个人页面", "显示个人页面");
            BaseActivity.screenHeight = 1;
            loadDeviceList();
        } else {
            Log.v("（个）显示企业页面", "显示企业页面");
            BaseActivity.screenHeight = 2;
        }
    }

    //按名称搜索设备
    @Subscribe
    public void onEvent(String event) {
        // Matching is a case-sensitive substring test on ItemTitle, so an empty event matches
        // every row. For example, with rows "大门", "后门" and "车库", the event "门" keeps the first
        // two.
        if (BaseActivity.screenHeight == 1) {
            filteredDeviceItems.clear();
            for (int i = 0; i < allDeviceItems.size(); i++) {
                HashMap<String, Object> map = allDeviceItems.get(i);

                if (map.get("ItemTitle").toString().contains(event)) {
                    filteredDeviceItems.add(map);
                }

            }
            // With no match, currentFilter and the displayed adapter stay as they were, and only a
            // toast is shown.
            if (filteredDeviceItems.size() == 0) {
                adapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "没有此设备", Toast.LENGTH_SHORT).show();
            } else {
                Log.v("什么啊1", filteredDeviceItems + "---" + allDeviceItems);
                // currentFilter is set only when something matched, so a later click is resolved
                // against filteredDeviceItems.
                currentFilter = event;
                adapter = new MyAdapter(getActivity(), filteredDeviceItems);
                adapter.notifyDataSetChanged();

                deviceRecyclerView.setAdapter(adapter);
                if (loaded) {
                    adapter.setListener(this);
                }
                // Hides the soft keyboard after a successful search; peekDecorView returns null if
                // the window has no decor view yet, so the check skips that case.
                View view = getActivity().getWindow().peekDecorView();

                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v("我停止咯", "1111");
    }

    //异步任务->下载头像
    private class HeadImageTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadHeadImage(params);
        }

        protected Bitmap downloadHeadImage(String... params) {
            // Saves the image from head_img into the external cache directory as userId plus
            // ".jpeg"; both callbacks only log the outcome.
            OkHttpUtils.get().url(headImageUrl).build().execute(new FileCallBack(getActivity().getExternalCacheDir().getAbsolutePath(), BaseActivity.userId + ".jpeg") {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.v("用户头像失败", e.toString());
                }

                @Override
                public void onResponse(File response, int id) {

                    Log.v("用户头像成功", response.toString());
                }
            });
            return null;
        }
    }
}
