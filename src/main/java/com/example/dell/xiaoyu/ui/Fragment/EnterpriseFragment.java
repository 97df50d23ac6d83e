/*
 * Hosts the enterprise home screen: it posts the user id to a server and parses the JSON reply
 * into lock and ordinary-device lists, user and company details, message switches and an optional
 * default device. It shows those devices in a RecyclerView. Each successful reply updates the
 * shared static fields on BaseActivity and the "gestures" preferences. onCreateView reloads those
 * cached values before the first request goes out. A search box filters the rows by title, and
 * pull-to-refresh or showing the fragment again fetches fresh data. Tapping a row opens the lock
 * details screen, and the first non-empty default device opens that screen automatically.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ProductInfo;
import com.example.dell.xiaoyu.bean.ProductItem;
import com.example.dell.xiaoyu.bean.SessionInfo;
import com.example.dell.xiaoyu.bean.SpaceInfo;
import com.example.dell.xiaoyu.bean.TagItem;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SwipeRefreshView;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.AddLockAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.adapter.MyAdapter;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds its list rows from deviceListData, so tap handling and row building must agree on one
 * order: locks first, then ordinary devices.
 */
public class EnterpriseFragment extends Fragment implements ItemClickListener{
    private boolean unusedFlag = false;
    PtrClassicFrameLayout refreshLayout;

    //加载框
    private LoadingDialog loadingDialog;
    //加载标志
    private boolean loaded;
    /**
     * Backed by the "gestures" preference file, which holds the user and company values written by
     * each successful response.
     */
    private PrefsHelper preferenceHelper;
    private View rootView;
    /**
     * Replaced on every successful response; AvatarTask and LogoTask read their URLs from it when
     * they are constructed.
     */
    public SpaceInfo enterpriseUser;
    /**
     * Null until the first response has been parsed; onItemClick and initRecyclerView (once
     * loadCount is past 1) dereference it.
     */
    public ProductInfo deviceListData;
    /**
     * Holds the last lock parsed in the response loop; every parsed lock is also added to the lock
     * list.
     */
    public ProductItem lockDevice;
    public TagItem ordinaryDevice;
    private MyAdapter adapter;
    private Context context;
    private SwipeRefreshView swipeRefreshView;
    private ImageView addLockView;
    RecyclerView recyclerView;
    private SearchView searchView;
    /**
     * Full list of rows with keys ItemTitle, ItemText, ItemImage and device_code; rebuilt by every
     * initRecyclerView call.
     */
    private ArrayList<HashMap<String, Object>> dataList;
    /**
     * Reused across searches and cleared before each filter pass; it holds the same map objects as
     * dataList rather than copies.
     */
    private ArrayList<HashMap<String, Object>> filteredList;
    /**
     * Non-empty means the adapter is showing filteredList, which changes how onItemClick maps a
     * position to a device.
     */
    private String searchKeyword = "";

    /**
     * Counts automatic jumps to the default device; only a value of 0 allows a jump, so it happens
     * at most once per created view.
     */
    private int lockFlag;
    int  position;
    /**
     * Starts at 1 so the first initRecyclerView call builds an empty list before any data exists;
     * once it is raised to 2, later calls build rows from deviceListData.
     */
    private int loadCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取界面
        rootView = inflater.inflate(R.layout.enterprise_fragment, container, false);
        //上下文
        context = getActivity();
        //构造加载框
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(getActivity()).setMessage("加载中...").create();
        //添加设备
        addLockView = (ImageView) rootView.findViewById(R.id.img_add_lock);
        //设备列表
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        //偏好设置
        preferenceHelper = new PrefsHelper(getActivity(), "gestures");
        //读取存储信息
        BaseActivity.userPhone = preferenceHelper.getString("user_name", "");
        // These reads pair with the puts in EnterpriseCallback: each static field is loaded from
        // the same preference key that its value is saved under (userPhone with "user_name",
        // companyId with "enterprise_name", and so on), so both sides must change together.
        BaseActivity.userName = preferenceHelper.getString("user_phone", "");
        BaseActivity.companyId = preferenceHelper.getString("enterprise_name", "");
        BaseActivity.companyName = preferenceHelper.getString("enterprise_id", "");
        BaseActivity.pageIndex = preferenceHelper.getInt("issued_out",0);
        BaseActivity.phone = preferenceHelper.getString("enterprise_type_name","");
        BaseActivity.address = preferenceHelper.getString("employees_total_num","");
        BaseActivity.email = preferenceHelper.getString("enterprise_note","");
        //搜索
        searchView = (SearchView) rootView.findViewById(R.id.searchView);
        initSearchView();
        //初始化控制变量
        position = 0;
        lockFlag = 0;
        // Must be set before initRecyclerView, which checks it to skip reading the still-null
        // deviceListData.
        loadCount = 1;
        //初始化recyclerView
        initRecyclerView();
        //加载次数计数
        loadCount++;
        //跳转添加锁界面
        addLockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AddLockAC.class));
            }
        });
        //下拉加载
        swipeRefreshView = (SwipeRefreshView) rootView.findViewById(R.id.srl);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.green, android.R.color.holo_blue_bright, R.color.fuchsia, android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
        //加载数据
        loadingDialog.show();
        // The dialog shown here is cancelled by EnterpriseCallback on both success and error.
        loadEnterpriseInfo(BaseActivity.userId);
        setupRefresh();
        return  rootView;
    }

    private void setupRefresh() {
        // A pull starts a new request. The spinner is stopped only in EnterpriseCallback, once the
        // request succeeds or fails.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重新加载并清空搜索关键字
                loadEnterpriseInfo(BaseActivity.userId);
                // Passing false changes the text without submitting; the query-text listener then
                // sees "" and resets the adapter to dataList.
                searchView.setQuery("", false);
                searchKeyword = "";
            }
        });
    }

    public void loadEnterpriseInfo(String userId){
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("userId", userId);
        // Id 100 tags this request for the callback. The reply is handled by EnterpriseCallback
        // and is not returned from this method.
        OkHttpUtils.post().params(postParams).addHeader("loginToken", BaseActivity.loginToken).url("http://apptest.example:8080/yuqidata/user/getFindOneAndListFindDevice?").id(100).build().execute(new EnterpriseCallback());

        Log.v("发送:", "http://apptest.example:8080/yuqidata/user/getFindOneAndListFindDevice?" + "--" + postParams.toString());
    }

    //列表点击监听
    @Override
    public void onItemClick(View view, int position) {
        System.out.println("点击了第" + position + "行");
        //添加锁
        if (position == deviceListData.getLockList().size()+deviceListData.getOrdinaryDeviceList().size()) {
            startActivity(new Intent(getActivity(), AddLockAC.class));
        } else {
            Intent intent = new Intent(getActivity(), LockInformationAC.class);
            //传递选择锁名称
            Bundle bundle = new Bundle();
            // While a search is active, positions refer to filteredList, so the lock or ordinary
            // split is skipped and the row's own title and code are used.
            if(position < deviceListData.getLockList().size() || !searchKeyword.equals("")){
                if(searchKeyword.equals("")) {
                    bundle.putString("lock_name", deviceListData.getLockList().get(position).getLockName());
                    BaseActivity.avatarUrl = deviceListData.getLockList().get(position).getLockCode();
                }else{
                    bundle.putString("lock_name",filteredList.get(position).get("ItemTitle").toString());
                    BaseActivity.avatarUrl = filteredList.get(position).get("device_code").toString();
                }
            } else {
                // Ordinary devices follow the locks, so the lock count is subtracted: with 3
                // locks, position 4 maps to ordinary device 1.
                bundle.putString("lock_name", deviceListData.getOrdinaryDeviceList().get(position - deviceListData.getLockList().size()).getDeviceName());
                BaseActivity.avatarUrl = deviceListData.getOrdinaryDeviceList().get(position - deviceListData.getLockList().size()).getDeviceCode();
            }
            // The chosen device code is handed over through the static BaseActivity.avatarUrl, and
            // only the name goes in the Intent.
            android.util.Log.v("lock_id", BaseActivity.avatarUrl);
            //获取传递信息
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    //初始化recyclerView
    private void initRecyclerView() {

            dataList = new ArrayList<>();
        // With both lists empty the loop below never runs, and an empty adapter is installed.
        if (loadCount != 1) {
            //获取锁列表
            int placeInex = 0;
            int placeInex1 = 0;
                for (int i = 0; i < (deviceListData.getLockList().size() + deviceListData.getOrdinaryDeviceList().size()); i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    // When only one list has entries, i indexes that list directly.
                    if (deviceListData.getOrdinaryDeviceList().size() == 0 && deviceListData.getLockList().size() != 0) {
                        map.put("ItemTitle", deviceListData.getLockList().get(i).getLockName());
                        map.put("ItemText", deviceListData.getLockList().get(i).getDeviceModel());
                        map.put("ItemImage", R.mipmap.loack_msg);
                        map.put("device_code",deviceListData.getLockList().get(i).getLockCode());
                    } else if (deviceListData.getLockList().size() == 0&&deviceListData.getOrdinaryDeviceList().size() != 0) {
                        map.put("ItemTitle",  deviceListData.getOrdinaryDeviceList().get(i).getDeviceName());
                        map.put("ItemText", deviceListData.getOrdinaryDeviceList().get(i).getDeviceModel());
                        map.put("ItemImage", R.mipmap.loack_msg);
                        map.put("device_code", deviceListData.getOrdinaryDeviceList().get(i).getDeviceCode());
                    }else if(deviceListData.getLockList().size() != 0 || deviceListData.getOrdinaryDeviceList().size() != 0){
                        if(deviceListData.getLockList().size() != 0 && deviceListData.getOrdinaryDeviceList().size() != 0){
                            if (i < deviceListData.getLockList().size()) {
                                map.put("ItemTitle", deviceListData.getLockList().get(placeInex).getLockName());
                                map.put("ItemText", deviceListData.getLockList().get(placeInex).getDeviceModel());
                                map.put("ItemImage", R.mipmap.loack_msg);
                                map.put("device_code", deviceListData.getLockList().get(i).getLockCode());
                                placeInex++;
                            } else {
                                map.put("ItemTitle", deviceListData.getOrdinaryDeviceList().get(placeInex1).getDeviceName());
                                map.put("ItemText", deviceListData.getOrdinaryDeviceList().get(placeInex1).getDeviceModel());
                                map.put("ItemImage", R.mipmap.loack_msg);
                                map.put("device_code", deviceListData.getOrdinaryDeviceList().get(placeInex1).getDeviceCode());
                                placeInex1++;
                            }
                        }

                    }
                    // Every pass adds one map, so dataList.size() equals locks plus ordinary
                    // devices, which is the count onItemClick relies on.
                    dataList.add(map);
                }
        }
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_class);
            recyclerView.setLayoutManager(mLayoutManager);
            // A new adapter replaces the old one each time, so any search filter in effect is
            // dropped until the query text changes again.
            recyclerView.setHasFixedSize(true);
            adapter = new MyAdapter(getActivity(), dataList);
            recyclerView.setAdapter(adapter);
            //加载数据进recyclerView
            if(loaded) {
                // Taps are wired only after a successful response; before that deviceListData may
                // be null, and onItemClick would dereference it.
                adapter.setListener(EnterpriseFragment.this);
            }
        }

    //页面切换时刷新界面
    @Override
    public void onHiddenChanged(boolean hidden) {
        // onHiddenChanged can fire before onCreateView has inflated the view; the rootView check
        // skips the reload in that case.
        if(rootView!=null){
            if (!hidden) {
                loadEnterpriseInfo(BaseActivity.userId);
                // Clearing the text triggers the listener with "", which resets searchKeyword and
                // shows dataList again.
                searchView.setQuery("", false);
            }
        }
    }

    private void initSearchView() {
        //隐藏提交按钮
        searchView.setSubmitButtonEnabled(false);
        // 筛选结果数组
        filteredList = new ArrayList<>();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submit shows a hint toast and restores the full dataList view.
                if(TextUtils.isEmpty(query)){
                    searchKeyword = query;
                    Toast.makeText(getActivity(),"请输入设备名称！",Toast.LENGTH_SHORT).show();
                    adapter = new MyAdapter(getActivity(),dataList);
                    adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(adapter);
                    if(loaded) {
                        adapter.setListener(EnterpriseFragment.this);
                    }
                }else{
                    searchKeyword = query;
                    // Matching is a case-sensitive substring test on ItemTitle: for the query
                    // "A1", titles "A1" and "Gate A12" match but "a1" does not.
                    filteredList.clear();
                    for(int i = 0;i < dataList.size();i++){
                        HashMap<String, Object> hashMap = dataList.get(i);
                        String nameValue = hashMap.get("ItemTitle").toString();
                       if(nameValue.contains(query)){
                            filteredList.add(hashMap);
                        }
                    }
                    // When nothing matches, only a toast is shown and the previous adapter stays
                    // on screen.
                    if(filteredList.size() == 0){
                        Toast.makeText(getActivity(),"没有此设备",Toast.LENGTH_SHORT).show();
                    }else{
                        adapter = new MyAdapter(getActivity(),filteredList);
                        adapter.notifyDataSetChanged();
                        recyclerView.setAdapter(adapter);
                        //加载数据进recyclerView
                        if(loaded) {
                            adapter.setListener(EnterpriseFragment.this);
                        }
                        // The keyboard is hidden only after a successful filtered search, using
                        // the window's current decor view.
                        View view = getActivity().getWindow().peekDecorView();
                        if(view != null){
                            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(view.getWindowToken(),0);
                        }
                    }
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Typing filters on every change; unlike submit, a query with no match installs an
                // empty adapter and shows no toast.
                if(TextUtils.isEmpty(query)){
                    searchKeyword = query;
                    adapter = new MyAdapter(getActivity(),dataList);
                    adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(adapter);
                    //加载数据进recyclerView
                    if(loaded) {
                        adapter.setListener(EnterpriseFragment.this);
                    }
                }else{
                    searchKeyword = query;
                    filteredList.clear();
                    for(int i = 0;i < dataList.size();i++){
                        HashMap<String, Object> hashMap = dataList.get(i);
                        String nameValue = hashMap.get("ItemTitle").toString();
                        if(nameValue.contains(query)){
                            filteredList.add(hashMap);
                        }
                    }
                    // A fresh adapter over filteredList is installed even when it is empty, so the
                    // list goes blank for a query with no match.
                    adapter = new MyAdapter(getActivity(),filteredList);
                    adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(adapter);
                    //加载数据进recyclerView
                    if(loaded) {
                        adapter.setListener(EnterpriseFragment.this);
                    }

                }
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                // Returning false lets SearchView carry out its default close behaviour after the
                // keyword has been reset.
                searchKeyword = "";
                Log.v("关了","关");
                return false;
            }
        });
    }

    //回调设置
    private class EnterpriseCallback extends StringCallback{

        @Override
        public void onError(Call call, Exception e, int id) {
            // Cancels the dialog and stops the refresh spinner, so a failed request does not leave
            // either running.
            e.printStackTrace();
            loadingDialog.cancel();
            swipeRefreshView.setRefreshing(false);
            android.util.Log.v("企业数据","用户ID:"+BaseActivity.userId+"\n"+"用户名称:"+BaseActivity.userPhone+"\n"
                    +"手机号码:"+BaseActivity.userName + "\n" + "公司名字："+ BaseActivity.companyId + "\n" +
                    "公司编码:" + BaseActivity.companyName);
            Log.v("主页获取失败，失败返回值",call.toString()+"++++"+e.toString());
            // The toast is skipped when the fragment is no longer attached to an activity.
            if (getActivity() != null) Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();

            // Adapters created after this point get no click listener until a later request
            // succeeds.
            loaded = false;
        }

        @Override
        public void onResponse(String response, int id) {
            android.util.Log.v("通讯成功，数据：", response.toString());
            // Set before parsing, so a later JSON failure still leaves the flag true.
            loaded = true;
            loadingDialog.cancel();
            // Refreshes the adapter that was installed before this reply. The new rows appear only
            // when initRecyclerView runs at the end of a successful parse.
            adapter.notifyDataSetChanged();
            swipeRefreshView.setRefreshing(false);
            SessionInfo sessionInfo = new SessionInfo();
            enterpriseUser = new SpaceInfo();
            try {
                //json
                JSONObject enterpriseObject = new JSONObject(response);
                // Each getString, getInt, getJSONObject or getJSONArray throws on a missing key.
                // The catch below then skips the remaining steps, including initRecyclerView.
                sessionInfo.setResponseMessage(enterpriseObject.getString("message"));
                sessionInfo.setResponseCode(enterpriseObject.getInt("retCode"));
                JSONObject dataObject = enterpriseObject.getJSONObject("data");
                //获取锁列表
                JSONArray deviceArray = dataObject.getJSONArray("deviceList");
                ArrayList<ProductItem> deviceList = new ArrayList<>();
                // Each lock reads four keys from its entry, so one incomplete entry aborts the
                // whole parse.
                for (int i = 0; i < deviceArray.length(); i++) {
                    lockDevice = new ProductItem();
                    JSONObject device = deviceArray.getJSONObject(i);
                    lockDevice.setLockName(device.getString("device_name"));
                    lockDevice.setProductModel(device.getString("user_name"));
                    lockDevice.setLockCode(device.getString("device_code"));
                    lockDevice.setDeviceModel(device.getString("device_model"));
                    deviceList.add(lockDevice);
                }
                // A new ProductInfo replaces the old one, which means onItemClick and
                // initRecyclerView read the new lists from here on.
                deviceListData = new ProductInfo();
                deviceListData.setLockList(deviceList);

                //普通设备列表
                JSONArray ordinaryDeviceArray = dataObject.getJSONArray("ordinaryDeviceList");
                ArrayList<TagItem> ordinaryList = new ArrayList<>();
                for (int i = 0; i < ordinaryDeviceArray.length(); i++) {
                    ordinaryDevice = new TagItem();
                    JSONObject device = ordinaryDeviceArray.getJSONObject(i);
                    ordinaryDevice.setDeviceName(device.getString("device_name"));
                    ordinaryDevice.setDeviceCode(device.getString("device_code"));
                    ordinaryDevice.setDeviceModel(device.getString("device_model"));
                    ordinaryList.add(ordinaryDevice);
                }
                // The ordinary list is attached before any later step can fail, so deviceListData
                // has both lists once this line is reached.
                deviceListData.setOrdinaryDeviceList(ordinaryList);

                //默认锁
                JSONObject defaultDevice = dataObject.getJSONObject("defaultDevice");
                //用户信息
                JSONObject enterpriseInfo = dataObject.getJSONObject("entity");
                enterpriseUser.setUserName(enterpriseInfo.getString("user_name"));//用户名
                enterpriseUser.setMobilePhone(enterpriseInfo.getString("mobile_phone"));//手机号
                enterpriseUser.setUserHeadImg(enterpriseInfo.getString("user_head_img"));//头像
                enterpriseUser.setUserId(enterpriseInfo.getString("user_id"));//ID
                enterpriseUser.setIssuedOut(enterpriseInfo.getInt("issued_out"));
                enterpriseUser.setParentId(enterpriseInfo.getString("parent_id"));
                enterpriseUser.setCompanyName(enterpriseInfo.getString("company_name"));//公司名字
                enterpriseUser.setLogo(enterpriseInfo.getString("logo"));//公司logo
                enterpriseUser.setEnterpriseTypeName(enterpriseInfo.getString("enterprise_type_name"));//公司类型
                enterpriseUser.setEmployeesTotalNum(enterpriseInfo.getString("employees_total_num"));//公司人数
                enterpriseUser.setRemark(enterpriseInfo.getString("remark"));//公司简介

                //赋值
                BaseActivity.userPhone = enterpriseUser.getUserName();
                // These assignments use the same field pairings as the preference reads in
                // onCreateView, so the cached values match these live values on the next start.
                BaseActivity.userName = enterpriseUser.getMobilePhone();
                BaseActivity.companyName = enterpriseUser.getEnterpriseId();
                BaseActivity.companyId = enterpriseUser.getCompanyName();
                BaseActivity.pageIndex = enterpriseUser.getIssuedOut();
                BaseActivity.phone = enterpriseUser.getEnterpriseTypeName();
                BaseActivity.address = enterpriseUser.getEmployeesTotalNum();
                BaseActivity.email = enterpriseUser.getRemark();

                //偏好设置存储SharedPreference
                preferenceHelper.putValue("user_name",enterpriseUser.getUserName());
                // Keys mirror the reads in onCreateView; the issued_out value is boxed to Integer
                // because onCreateView reads it back with getInt.
                preferenceHelper.putValue("user_phone",enterpriseUser.getMobilePhone());
                preferenceHelper.putValue("enterprise_id",enterpriseUser.getEnterpriseId());
                preferenceHelper.putValue("enterprise_name",enterpriseUser.getCompanyName());
                preferenceHelper.putValue("issued_out", Integer.valueOf(enterpriseUser.getIssuedOut()));
                preferenceHelper.putValue("enterprise_type_name",enterpriseUser.getEnterpriseTypeName());
                preferenceHelper.putValue("employees_total_num",enterpriseUser.getEmployeesTotalNum());
                preferenceHelper.putValue("enterprise_note",enterpriseUser.getRemark());

                //存储头像和logo
                if(enterpriseUser.getUserHeadImg().length() != 0){
                    // Each download starts only when the URL string is non-empty. The task takes
                    // its URL from enterpriseUser as it stands when the task is created.
                    new AvatarTask().execute(new String[]{enterpriseUser.getUserHeadImg().toString()});
                }
                if(enterpriseUser.getLogo().length() != 0){
                    new LogoTask().execute(new String[]{enterpriseUser.getLogo().toString()});
                }

                //用户消息设置
                BaseActivity.isDebug = enterpriseInfo.getBoolean("account_msg_status");
                // These three message switches come from the entity object and are read through
                // BaseActivity.
                BaseActivity.isOffline = enterpriseInfo.getBoolean("device_msg_status");
                BaseActivity.isLoggedIn = enterpriseInfo.getBoolean("lock_operate_msg_status");

                android.util.Log.v("企业数据","用户ID:"+BaseActivity.userId+"\n"+"用户名称:"+BaseActivity.userPhone+"\n"
                        +"手机号码:"+BaseActivity.userName + "\n" + "公司名字："+ BaseActivity.companyId + "\n" +
                        "公司编码:" + BaseActivity.companyName);
                android.util.Log.v("默认锁",defaultDevice.toString().length() + "," + BaseActivity.isDebug
                        +"," + BaseActivity.isOffline + "," + BaseActivity.isLoggedIn);

                //有默认锁（空对象"{}"长度为2）
                if(defaultDevice.toString().length()!=2 && lockFlag==0) {
                    //默认锁进入页面
                    String lockName = defaultDevice.getString("device_name");
                    // An empty default device serialises as "{}", length 2, so any other length
                    // means one is present; its code goes through BaseActivity.avatarUrl, as in
                    // onItemClick.
                    BaseActivity.avatarUrl = defaultDevice.getString("device_code");
                    android.util.Log.v("lock_id", BaseActivity.avatarUrl+"****"+lockName);
                    Intent intent = new Intent(getActivity(), LockInformationAC.class);
                    //传递选择锁名称
                    Bundle bundle = new Bundle();
                    bundle.putString("lock_name", lockName);
                    //获取传递信息
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // After the first jump, refreshes and re-shows of the fragment no longer open
                    // the default device, until onCreateView resets the flag.
                    lockFlag++;
                }

                // Runs last, so rows are rebuilt only when the whole reply parsed; by now
                // loadCount is 2, so deviceListData is read.
                initRecyclerView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //头像
    public class AvatarTask extends AsyncTask {
        /**
         * Read once when the task object is constructed, so enterpriseUser must already be filled
         * by the response.
         */
        String avatarUrl = enterpriseUser.getUserHeadImg().toString();
        @Override
        protected Object doInBackground(Object[] params) {
            // The AsyncTask params arrive as Object[] and are cast to String[] for the helper.
            return downloadAvatar((String[]) params);
        }

        protected Bitmap downloadAvatar(String... params) {
            // OkHttpUtils execute with a callback hands the request to the library and returns at
            // once. The image is saved later in the app's external cache directory as the user id
            // plus ".jpeg".
            OkHttpUtils.get().url(avatarUrl).build().execute(new FileCallBack(context.getExternalCacheDir().getAbsolutePath(), BaseActivity.userId+".jpeg") {
                @Override
                public void onError(Call call, Exception e, int id) {
                    android.util.Log.v("头像失败",e.toString());
                }
                @Override
                public void onResponse(File file, int id){
                    android.util.Log.v("头像成功", file.toString());
                }
            });

            android.util.Log.v("发送:", avatarUrl+"--");
            // Returns null right after queuing the request; the downloaded file is known only
            // through the callback's log lines.
            return null;
        }
    }
    //logo
    public class LogoTask extends AsyncTask{
        /**
         * Read once at construction from the logo URL parsed into enterpriseUser.
         */
        String logoUrl = enterpriseUser.getLogo().toString();

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadLogo((String[]) params);
        }

        protected Bitmap downloadLogo(String... params) {
            // Same pattern as AvatarTask: the request is queued and this returns, and the file is
            // named from BaseActivity.companyName as set by the response, plus ".jpeg".
            OkHttpUtils.get().url(logoUrl).build().execute(new FileCallBack(context.getExternalCacheDir().getAbsolutePath(), BaseActivity.companyName+".jpeg") {
                @Override
                public void onError(Call call, Exception e, int id) {
                    android.util.Log.v("企业logo失败",e.toString());
                }
                @Override
                public void onResponse(File file, int id){
                    android.util.Log.v("企业logo成功", file.toString());
                }
            });
            android.util.Log.v("发送:", logoUrl+"--");
            return null;
        }
    }
}
