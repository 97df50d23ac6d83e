/*
 * Shows a company's home page: a header with the company name, code and cached logo, and a
 * searchable list of the company's devices loaded from the server. loadDeviceList posts the user
 * and company code, and DeviceListCallback parses the reply into deviceList and companyInfo,
 * copies company fields into inherited and BaseActivity static fields, then calls buildDeviceItems
 * to turn devices into row maps and attach a new MyAdapter. The search listeners filter allItems
 * by title into filteredItems and swap adapters, while searchText records which list is on screen
 * so onItemClick reads the matching one. roleCode from the reply decides whether the toolbar menu
 * appears and where header taps lead.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.example.zhouwei.library.CustomPopWindow;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ProductInfo;
import com.example.dell.xiaoyu.bean.ProductItem;
import com.example.dell.xiaoyu.bean.SessionInfo;
import com.example.dell.xiaoyu.bean.SpaceInfo;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.SwipeRefreshView;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.MyEnterpriseInformationAC;
import com.example.dell.xiaoyu.ui.adapter.MyAdapter;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyEquipmentAC extends BaseActivity implements ItemClickListener {

    private CustomPopWindow popupMenu;
    private LoadingDialog loadingDialog;
    private Context context;

    private MyAdapter adapter;
    /**
     * Rows matching the current query. Static, so it is shared by every instance of this activity;
     * it is re-created in initSearchView and again in initView, and listeners read the field at
     * call time.
     */
    private static ArrayList<HashMap<String, Object>> filteredItems;
    /**
     * Row maps built from deviceList. Each successful load replaces it with a new list, so
     * adapters made earlier keep pointing at the old one.
     */
    private ArrayList<HashMap<String, Object>> allItems;
    /**
     * Set true by onResponse and false by onError; adapters only get this activity as click
     * listener while it is true.
     */
    private boolean dataLoaded;
    /**
     * Parsed device list, replaced whole on each successful load; onItemClick indexes it directly
     * when no query is active.
     */
    public ProductInfo deviceList;
    /**
     * Stays 0 until a successful reply; value 1 shows the toolbar menu and sends header taps to
     * EnterpriseManagementSetAC.
     */
    private int roleCode;
    /**
     * Holds the last device parsed; the loop in onResponse overwrites it for every entry.
     */
    public ProductItem device;
    public SpaceInfo companyInfo;

    /**
     * Looked up with findViewById in buildDeviceItems rather than bound by ButterKnife.
     */
    PtrClassicFrameLayout ptrLayout;
    @BindView(R.id.tv_enterprise_name)
    TextView tv_enterprise_name;
    @BindView(R.id.tv_enterprise_id)
    TextView tv_enterprise_id;
    @BindView(R.id.my_recycler_view)
    RecyclerView my_recycler_view;
    @BindView(R.id.toolbar1)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.toolbar_menu)
    ImageView toolbar_menu;
    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.searchView1)
    SearchView searchView;
    @BindView(R.id.img_point)
    ImageView img_point;
    @BindView(R.id.img_enterprise_logo)
    ImageView img_enterprise_logo;
    @BindView(R.id.ly_searchView)
    LinearLayout ly_searchView;
    @BindView(R.id.srl)
    SwipeRefreshView mSwipeRefreshView;
    /**
     * Empty means allItems is displayed; otherwise list positions refer to filteredItems.
     */
    private String searchText = "";

    @Override
    protected int getLayoutId() {
        return R.layout.company_equipment_ac;
    }

    @Override
    protected void initView() {
        toolbar_title.setText("企业主页");
        context = this;
        // 显示企业名称和编码
        tv_enterprise_name.setText(companyId);
        tv_enterprise_id.setText("企业编码：" + companyName);
        // The red point follows isNetworkAvailable as read at this moment; onRestart repeats the
        // check.
        if (isNetworkAvailable) {
            img_point.setVisibility(View.VISIBLE);
        } else {
            img_point.setVisibility(View.GONE);
        }
        //获取缓存中的图片
        Bitmap bm = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() + "/" + companyName + ".jpeg");
        // The logo comes from the file named after companyName in the external cache directory; if
        // that file is missing, decodeFile gives null and the view shows no image.
        img_enterprise_logo.setImageBitmap(bm);

        // 网络加载提示框
        loadingDialog = new LoadingDialog.
                LoadingDialogBuilder(this)
                .setMessage("加载中...")
                .create();
        // 下拉刷新样式
        mSwipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSwipeRefreshView.setColorSchemeResources(R.color.green, android.R.color.holo_blue_bright,
                R.color.fuchsia, android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark, android.R.color.holo_purple);
        // A pull reloads from the server and clears the query; setQuery with empty text fires
        // onQueryTextChange, which rebinds the old allItems until the reply arrives and
        // buildDeviceItems installs the new list.
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadDeviceList();
                searchView.setQuery("", false);
                searchText = "";
            }
        });
        //搜索框
        setupSearchView(searchView, "搜索设备", "");
        initSearchView();
        ly_searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the outer layout expands the search field.
                searchView.setIconified(false);
            }
        });
        //设备加载
        filteredItems = new ArrayList<>();
        allItems = new ArrayList<HashMap<String, Object>>();
        // This adapter is never attached to the RecyclerView; it only keeps adapter non-null for
        // the notifyDataSetChanged calls in the callback before buildDeviceItems replaces it.
        adapter = new MyAdapter(this, allItems);
        // The dialog is shown only for the first load; both callback paths cancel it, and later
        // refreshes rely on the swipe indicator.
        loadingDialog.show();
        // 进入界面先查询设备
        loadDeviceList();
    }

    /**
     * The three header views share one branch chosen by roleCode. Only the information screen is
     * started for a result (request code 1), which onActivityResult relies on. The popup is
     * inflated anew on each menu tap, with listeners bound before it is built.
     */
    @OnClick({R.id.img_enterprise_logo, R.id.tv_enterprise_name, R.id.tv_enterprise_id, R.id.back, R.id.toolbar_menu})
    public void lick(View v) {
        switch (v.getId()) {
            case R.id.tv_enterprise_name:
            case R.id.tv_enterprise_id:
            case R.id.img_enterprise_logo:
                if (roleCode == 1) {
                    startActivity(new Intent(context, EnterpriseManagementSetAC.class));
                } else {
                    startActivityForResult(new Intent(context, MyEnterpriseInformationAC.class), 1);
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.toolbar_menu:
                //创建并设置pop内容view
                View popupView = LayoutInflater.from(CompanyEquipmentAC.this).inflate(R.layout.popwindow_enterprise_set, null);
                bindMenuListeners(popupView);
                //配置pop背景以及动画等效果
                popupMenu = new CustomPopWindow.PopupWindowBuilder(CompanyEquipmentAC.this)
                        .setView(popupView)
                        .setFocusable(true)
                        .setOutsideTouchable(true)
                        .create();
                popupMenu.showAsDropDown(toolbar_menu, 0, 0);
                break;
        }
    }

    /**
     * One shared listener first dismisses the popup, then routes by view id. The member list gets
     * TAG as the int 2, while the department screen gets TAG as the String "1", so each target
     * must read the extra with the matching type.
     */
    private void bindMenuListeners(final View popupView) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupMenu != null) {
                    popupMenu.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.menu1:
                        Intent intent = new Intent(context, MembersListAC.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("TAG", 2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case R.id.menu2:
                        Intent intent1 = new Intent(context, DepartmentAC.class);
                        intent1.putExtra("TAG", "1");
                        startActivity(intent1);
                        break;
                    case R.id.menu3:
                        startActivity(new Intent(context, BatchAuthorizationAC.class));
                        break;
                }
            }
        };
        popupView.findViewById(R.id.menu1).setOnClickListener(clickListener);
        popupView.findViewById(R.id.menu2).setOnClickListener(clickListener);
        popupView.findViewById(R.id.menu3).setOnClickListener(clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked: any child result of RESULT_OK is passed on to this
        // activity's caller and closes this screen, whatever the requestCode.
        switch (resultCode) {
            case RESULT_OK:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }


    // 获取企业设备和信息
    private void loadDeviceList() {
        // The company code parameter takes companyName; the login token goes in a header. The
        // request id 100 reaches the callback, which does not branch on it.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("companyCode", companyName);
        //加载请求
        OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.loginToken)
                .url("http://app-test.example:8080/enterprise/device/queryCompanyUnderTheEquipment")
                .id(100)
                .build().execute(new DeviceListCallback());
        Log.v("发送:", "http://app-test.example:8080/enterprise/device/queryCompanyUnderTheEquipment" + "--" +
                params.toString());
    }

    /**
     * Parses the device query reply and drives every screen update that follows a load, success or
     * failure.
     */
    private class DeviceListCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // The current list and adapter are kept as they are; only the loading indicators are
            // cleared and dataLoaded is reset so adapters made afterwards get no click listener.
            e.printStackTrace();
            loadingDialog.cancel();
            mSwipeRefreshView.setRefreshing(false);
            adapter.notifyDataSetChanged();
            Log.v("企业数据", "用户ID:" + userId + "\n用户名称:" + BaseActivity.userPhone + "\n手机号码:" + userName + "\n公司名字：" + companyId + "\n公司编码:" + companyName);
            Log.v("单个企业设备获取失败，失败返回值", call.toString() + "++++" + e.toString());
            Toast.makeText(CompanyEquipmentAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            dataLoaded = false;
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("通讯成功，数据：", response.toString());
            // dataLoaded must be set before buildDeviceItems runs, otherwise the new adapter would
            // be created without the click listener.
            dataLoaded = true;
            loadingDialog.cancel();
            adapter.notifyDataSetChanged();
            mSwipeRefreshView.setRefreshing(false);
            SessionInfo sessionInfo = new SessionInfo();
            companyInfo = new SpaceInfo();
            // A missing key or wrong type throws JSONException, caught below with the network
            // error toast; values assigned before the failing key, such as roleCode or the menu
            // visibility, keep their new state.
            try {
                JSONObject res = new JSONObject(response);
                sessionInfo.setResponseMessage(res.getString("message"));
                sessionInfo.setResponseCode(res.getInt("retCode"));
                // data is read before retCode is checked, so a reply without a data object ends in
                // the catch block whatever its code.
                JSONObject data1 = res.getJSONObject("data");
                if (sessionInfo.getResponseCode() == 200) {
                    roleCode = data1.getInt("role_code");
                    // The menu is only made visible here; no branch hides it again.
                    if (roleCode == 1) {
                        toolbar_menu.setVisibility(View.VISIBLE);
                    }
                    //设备列表
                    JSONArray data2 = data1.getJSONArray("deviceList");
                    //设备信息
                    ArrayList<ProductItem> productItemArrayList = new ArrayList<ProductItem>();
                    // Each array entry becomes one ProductItem, in server order, which is also the
                    // order of allItems rows.
                    for (int i = 0; i < data2.length(); i++) {
                        device = new ProductItem();
                        JSONObject data3 = data2.getJSONObject(i);
                        //设备名称
                        device.setLockName(data3.getString("device_name"));
                        //设备编码
                        device.setLockCode(data3.getString("device_code"));
                        //数量
                        device.setQuantity(data3.getInt("number"));
                        //授权身份
                        device.setGrantRole(data3.getInt("with_grants"));
                        //开关状况
                        device.setLockOpenStatus(data3.getInt("open_status"));
                        productItemArrayList.add(device);
                    }
                    deviceList = new ProductInfo();
                    deviceList.setLockList(productItemArrayList);

                    //获取企业信息
                    JSONObject data4 = data1.getJSONObject("companyInfo");
                    //账号
                    companyInfo.setPhoneNumber(data4.getString("mobile_phone"));
                    //公司名称
                    companyInfo.setEnterpriseName(data4.getString("company_name"));
                    //公司类型
                    companyInfo.setEnterpriseType(data4.getString("enterprise_type_name"));
                    //人数
                    companyInfo.setEmployeeCount(data4.getString("employees_total_num"));
                    //描述
                    companyInfo.setIntroduction(data4.getString("remark"));

                    // 赋值
                    if (roleCode == 1) {
                        // Only for role 1, the static userName takes the company mobile phone.
                        BaseActivity.userName = companyInfo.getPhoneNumber();
                    }
                    //企业名称
                    companyId = companyInfo.getEnterpriseName();
                    //企业类型
                    BaseActivity.phone = companyInfo.getEnterpriseType();
                    //人数
                    BaseActivity.address = companyInfo.getEmployeeCount();
                    //描述
                    BaseActivity.email = companyInfo.getIntroduction();

                    Log.v("企业数据", EnterpriseFragmentAC.hasCompanyApply + "用户ID:" + userId + "\n用户名称:" + BaseActivity.userPhone + "\n手机号码:" + userName + "\n公司名字：" + companyId + "\n公司编码:" + companyName + "\n用户类型:" + roleCode);

                    //初始化设备
                    buildDeviceItems();


                } else if (sessionInfo.getResponseCode() == 500103) {
                    String offlineTime = data1.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, offlineTime);

                } else {
                    // Any other code shows the server message as a toast.
                    Toast.makeText(context, sessionInfo.getResponseMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The position is read from the list currently on screen. Example: titles Gate A, Gate B, Door
     * and query Gate give filteredItems Gate A, Gate B, so position 1 opens Gate B; with no query
     * position 2 opens Door. The device code is handed over through the inherited avatarUrl field,
     * not the bundle.
     */
    @Override
    public void onItemClick(View view, int position) {
        // 打开设备详情
        Intent intent = new Intent(context, LockInformationAC.class);
        Bundle bundle = new Bundle();
        if (searchText.equals("")) {
            bundle.putString("lock_name", deviceList.getLockList().get(position).getLockName());
            avatarUrl = deviceList.getLockList().get(position).getLockCode();
        } else {
            bundle.putString("lock_name", filteredItems.get(position).get("ItemTitle").toString());
            avatarUrl = filteredItems.get(position).get("device_code").toString();
        }
        bundle.putInt("lock_type", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds one map per device with keys ItemTitle, ItemText, ItemImage and device_code. Grant
     * role -1, 0 and 1 select the main administrator, member and administrator labels, and open
     * status 1 or 2 selects the locked or unlocked icon; any other value leaves that key out of
     * the map.
     */
    private void buildDeviceItems() {
        allItems = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < deviceList.getLockList().size(); i++) {
            HashMap<String, Object> itemadd = new HashMap<String, Object>();
            //设置名称
            itemadd.put("ItemTitle", deviceList.getLockList().get(i).getLockName());
            //设置身份
            if (deviceList.getLockList().get(i).getGrantRole() == -1) {
                itemadd.put("ItemText", "主管理员");
            } else if (deviceList.getLockList().get(i).getGrantRole() == 0) {
                itemadd.put("ItemText", "成员");
            } else if (deviceList.getLockList().get(i).getGrantRole() == 1) {
                itemadd.put("ItemText", "管理员");
            }
            //开关状态
            if (deviceList.getLockList().get(i).getLockOpenStatus() == 1) {
                itemadd.put("ItemImage", R.mipmap.lock_off);
            } else if (deviceList.getLockList().get(i).getLockOpenStatus() == 2) {
                itemadd.put("ItemImage", R.mipmap.lock_on);
            }
            //设备编码
            itemadd.put("device_code", deviceList.getLockList().get(i).getLockCode());
            // allItems is a fresh list, so filteredItems made earlier keeps the old maps until the
            // next query.
            allItems.add(itemadd);
        }
        // 设备初始化
        LinearLayoutManager llm = new LinearLayoutManager(this);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_class);
        my_recycler_view.setLayoutManager(llm);
        my_recycler_view.setHasFixedSize(true);
        // A new adapter over the new list replaces any adapter set by search, which shows the full
        // list even if a query is still typed.
        adapter = new MyAdapter(this, allItems);
        my_recycler_view.setAdapter(adapter);

        // 设置点击事件
        if (dataLoaded) {
            // In the shown flow this runs only from onResponse after dataLoaded is set, so the
            // listener is attached.
            adapter.setListener(this);
        }
    }

    //过滤数据
    private void initSearchView() {
        // With the submit button hidden, onQueryTextSubmit fires from the keyboard's search
        // action.
        searchView.setSubmitButtonEnabled(false);
        filteredItems = new ArrayList<>();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // 点击搜索的响应
                SessionUtils.uploadBuriedPoint(context, 8);
                if (TextUtils.isEmpty(query)) {
                    //Text 设置为空
                    searchText = query;
                    Toast.makeText(context, "请输入设备名称！", Toast.LENGTH_SHORT).show();

                    // 重新装载对象集合
                    adapter = new MyAdapter(context, allItems);
                    adapter.notifyDataSetChanged();
                    my_recycler_view.setAdapter(adapter);
                    if (dataLoaded)
                        adapter.setListener(CompanyEquipmentAC.this);
                } else {
                    searchText = query;
                    // 清空一次数据
                    filteredItems.clear();
                    // Matching is a case-sensitive substring test with String.contains, and
                    // matches keep the order of allItems.
                    for (int i = 0; i < allItems.size(); i++) {
                        HashMap<String, Object> map = allItems.get(i);
                        String temp = map.get("ItemTitle").toString();
                        if (temp.contains(query)) {
                            filteredItems.add(map);
                        }
                    }
                    // With no match on submit, only a toast appears: the previous adapter stays on
                    // screen and the keyboard stays open.
                    if (filteredItems.size() == 0) {
                        Toast.makeText(context, "没有此设备", Toast.LENGTH_SHORT).show();
                    } else {
                        adapter = new MyAdapter(context, filteredItems);
                        adapter.notifyDataSetChanged();
                        my_recycler_view.setAdapter(adapter);
                        if (dataLoaded)
                            adapter.setListener(CompanyEquipmentAC.this);
                        // 调用系统方法关闭软键盘
                        View view = getWindow().peekDecorView();
                        if (view != null) {
                            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //输入框text发生变化的响应
                if (TextUtils.isEmpty(newText)) {
                    searchText = newText;
                    //Text 设置为空
                    // 重新装载对象集合
                    adapter = new MyAdapter(context, allItems);
                    adapter.notifyDataSetChanged();
                    my_recycler_view.setAdapter(adapter);
                    if (dataLoaded)
                        adapter.setListener(CompanyEquipmentAC.this);
                } else {
                    searchText = newText;
                    // 清空一次数据
                    filteredItems.clear();
                    for (int i = 0; i < allItems.size(); i++) {
                        HashMap<String, Object> map = allItems.get(i);
                        String temp = map.get("ItemTitle").toString();
                        if (temp.contains(newText)) {
                            filteredItems.add(map);
                        }
                    }
                    adapter = new MyAdapter(context, filteredItems);
                    adapter.notifyDataSetChanged();
                    my_recycler_view.setAdapter(adapter);
                    if (dataLoaded)
                        adapter.setListener(CompanyEquipmentAC.this);

                }
                return true;
            }
        });
        // Clears searchText but leaves the current adapter; returning false lets SearchView carry
        // out its own close handling.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchText = "";
                Log.v("关了", "关");
                return false;
            }
        });

    }

    /**
     * Restyles internal views of the support SearchView, found by their appcompat ids. A non-empty
     * text is placed in the field; otherwise only the hint is set. The search icon is swapped for
     * the app's own image.
     */
    public static void setupSearchView(SearchView search, String hint, String text) {
        SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) search.findViewById(R.id.search_src_text);
        if (TextUtils.isEmpty(text)) {
            autoComplete.setHint(hint);
        } else {
            autoComplete.setText(text);
        }
        autoComplete.setTextColor(Color.BLACK);
        autoComplete.setTextSize(16);
        autoComplete.setHintTextColor(Color.GRAY);
        // search button
        AppCompatImageView mStartSearch = (AppCompatImageView) search.findViewById(R.id.search_button);
        // go button
        AppCompatImageView startSearch = (AppCompatImageView) search.findViewById(R.id.search_go_btn);
        // close button
        AppCompatImageView cancelSearch = (AppCompatImageView) search.findViewById(R.id.search_close_btn);
        // 找到搜索图标，换成别的图标. search
        mStartSearch.setImageResource(R.mipmap.search_logo1);

    }


    @Override
    protected void releaseResources() {
    }


    @Override
    protected void onRestart() {
        // Refreshes the cached logo and the red point when the activity comes back to the front;
        // the device list is not reloaded here.
        super.onRestart();
        //获取缓存中的图片
        Bitmap bm = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() + "/" + companyName + ".jpeg");
        img_enterprise_logo.setImageBitmap(bm);
        if (isNetworkAvailable) {
            img_point.setVisibility(View.VISIBLE);
        } else {
            img_point.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Moving focus to the outer layout takes it off the search field so the keyboard does not
        // reopen on return.
        Log.v("我来临", "1111111");
        // 让搜索框外层布局获取焦点
        ly_searchView.setFocusable(true);
        ly_searchView.setFocusableInTouchMode(true);
        ly_searchView.requestFocus();
        ly_searchView.findFocus();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
