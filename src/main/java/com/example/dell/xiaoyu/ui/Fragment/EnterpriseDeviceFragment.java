/*
 * Shows the company's devices in a RecyclerView, fetched by POST whenever the fragment becomes
 * visible or the user pulls to refresh. DeviceListCallback parses the JSON reply into ProductItem
 * objects in deviceListData, and refreshDeviceList turns them into row maps in allDevices for a
 * new MyAdapter. String events from EventBus filter allDevices by title into filteredDevices.
 * searchKeyword records whether a filter is active, and onItemClick uses it to choose which list a
 * clicked position indexes; each new request clears it.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.content.Context;
import android.content.Intent;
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
import com.zhy.http.okhttp.callback.StringCallback;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ProductInfo;
import com.example.dell.xiaoyu.bean.ProductItem;
import com.example.dell.xiaoyu.bean.SessionInfo;
import com.example.dell.xiaoyu.bean.SpaceInfo;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.SwipeRefreshView;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.adapter.MyAdapter;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class EnterpriseDeviceFragment extends Fragment implements ItemClickListener {

    private View rootView;
    private LoadingDialog loadingDialog;
    private SwipeRefreshView swipeRefresh;

    private MyAdapter adapter;
    /**
     * These are replaced on every reply, and currentDevice is left holding the last item parsed.
     */
    public SpaceInfo deviceListResult;
    public ProductInfo deviceListData;//所有的设备列表
    public ProductItem currentDevice;//单个设备

    private RecyclerView recyclerView;
    /**
     * Row maps with the keys ItemTitle, ItemText, ItemImage and device_code, rebuilt as a new list
     * on each successful load.
     */
    private ArrayList<HashMap<String, Object>> allDevices;//全部设备列表
    /**
     * Static, so one list is shared by every instance of this fragment; it holds the rows of
     * allDevices that matched the last search.
     */
    private static ArrayList<HashMap<String, Object>> filteredDevices;
    PtrClassicFrameLayout ptrFrame;

    /**
     * Set true by a successful reply and false by a failed request; the item click listener is
     * attached only while it is true.
     */
    private boolean hasLoaded;
    /**
     * Empty means the full list is shown, so onItemClick indexes deviceListData rather than
     * filteredDevices.
     */
    private String searchKeyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.personal_device_fragment, container, false);

        //初始化各种东西
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(getActivity()).setMessage("加载中...").create();
        // Paired with the unregister in onDestroy, so onEvent receives searches only between those
        // two calls.
        EventBus.getDefault().register(EnterpriseDeviceFragment.this);
        swipeRefresh = (SwipeRefreshView) rootView.findViewById(R.id.srl);
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefresh.setColorSchemeResources(R.color.green,
                android.R.color.holo_blue_bright, R.color.fuchsia,
                android.R.color.holo_orange_dark, android.R.color.holo_red_dark,
                android.R.color.holo_purple);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestDeviceList();
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);

        allDevices = new ArrayList<>();
        // This adapter is not set on the RecyclerView; refreshDeviceList binds a new one once a
        // reply is parsed.
        adapter = new MyAdapter(getActivity(), allDevices);
        filteredDevices = new ArrayList<>();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A new request is sent every time the page is shown to the user, not only the first time.
        if (isVisibleToUser) {
            requestDeviceList();
        }
    }

    //获取企业设备列表
    private void requestDeviceList() {//加载设备列表
        // Clears the search state so that clicks index the full list that the reply will rebuild.
        searchKeyword = "";

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", BaseActivity.userId);

        // The login token goes in a header and the user id as a form parameter; the reply is
        // handled by DeviceListCallback.
        OkHttpUtils.post().params(map)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://test.api.example:8080/enterprise/device/queryEquipmentCompany")
                .id(100).build().execute(new DeviceListCallback());

        Log.v("发送:", "http://test.api.example:8080/enterprise/device/queryEquipmentCompany" + "--" + map.toString());
    }

    private class DeviceListCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

           e.printStackTrace();

            // Stops both the loading dialog and the pull-to-refresh spinner, whatever caused the
            // failure.
            loadingDialog.cancel();
            swipeRefresh.setRefreshing(false);
            Log.v("获取企业设备列表失败", call.toString() + "++++" + e.toString());
            // getActivity() returns null once the fragment is detached, and in that case no toast
            // is shown.
            if (getActivity() != null) Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            hasLoaded = false;
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("获取企业设备列表成功", response.toString());
            swipeRefresh.setRefreshing(false);
            hasLoaded = true;
            // This notifies the adapter that is bound now; the rows from this reply appear only
            // when refreshDeviceList binds a new adapter.
            adapter.notifyDataSetChanged();

            SessionInfo sessionInfo = new SessionInfo();
            deviceListResult = new SpaceInfo();
            deviceListData = new ProductInfo();

            try {
                JSONObject jsonObject = new JSONObject(response);
                sessionInfo.setResponseMessage(jsonObject.getString("message"));
                sessionInfo.setResponseCode(jsonObject.getInt("retCode"));
                // Every reply must carry a data object: getJSONObject throws if it is missing, and
                // the catch then shows the network toast.
                JSONObject deviceListJson = jsonObject.getJSONObject("data");
                // Example: retCode 200 with data.deviceList holding two objects, each with
                // device_name, device_code, number, with_grants and open_status, yields two
                // ProductItems in array order. A missing key makes getString or getInt throw,
                // which stops the parse before the list is stored.
                if (sessionInfo.getResponseCode() == 200) {
                    JSONArray tempArray = deviceListJson.getJSONArray("deviceList");
                    ArrayList<ProductItem> pcList = new ArrayList<ProductItem>();
                    for (int i = 0; i < tempArray.length(); i++) {

                        currentDevice = new ProductItem();
                        JSONObject arrayItem = tempArray.getJSONObject(i);
                        currentDevice.setDeviceName(arrayItem.getString("device_name"));
                        currentDevice.setDeviceCode(arrayItem.getString("device_code"));
                        currentDevice.setNumber(arrayItem.getInt("number"));
                        currentDevice.setWithGrants(arrayItem.getInt("with_grants"));
                        currentDevice.setOpenStatus(arrayItem.getInt("open_status"));
                        pcList.add(currentDevice);
                    }

                        deviceListData.setLockList(pcList);
                        refreshDeviceList();
                } else if (sessionInfo.getResponseCode() == 500103) {//判断是否在线
                    String offlineTime = deviceListJson.getString("offlineTime");
                    SessionUtils.showKickedDialog(getActivity(), offlineTime);
                }
            } catch (Exception e) {

                e.printStackTrace();
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();

            }
            // Placed after the try, so the dialog is dismissed after both a parsed reply and a
            // parse failure.
            loadingDialog.cancel();

        }
    }

    //点击设备进入管理界面：
    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(View view, int position) {

        Intent i = new Intent(getActivity(), LockInformationAC.class);

        // 将设备名称传递给设备管理界面。
        Bundle lock_name = new Bundle();
        // Positions refer to the list that is bound now: the full list while no search is active,
        // otherwise filteredDevices.
        if (searchKeyword.equals("")) {
            lock_name.putString("lock_name", deviceListData.getLockList().get(position).getDeviceName());
            // Only the name travels in the Intent; the device code is put in the static
            // BaseActivity.avatarUrl for the next screen.
            BaseActivity.avatarUrl = deviceListData.getLockList().get(position).getDeviceCode();
        } else {
            lock_name.putString("lock_name", filteredDevices.get(position).get("ItemTitle").toString());
            BaseActivity.avatarUrl = filteredDevices.get(position).get("device_code").toString();
        }
        i.putExtras(lock_name);
        startActivity(i);
    }

    private void refreshDeviceList() {
        //设备列表
        allDevices = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < deviceListData.getLockList().size(); i++) {
            HashMap<String, Object> temp = new HashMap<>();
            temp.put("ItemTitle", deviceListData.getLockList().get(i).getDeviceName());
            // Roles -1, 0 and 1 map to the three labels; any other value leaves ItemText out of
            // the row.
            if (deviceListData.getLockList().get(i).getRole() == -1) {
                temp.put("ItemText", "主管理员");
            } else if (deviceListData.getLockList().get(i).getRole() == 0) {
                temp.put("ItemText", "成员");
            } else if (deviceListData.getLockList().get(i).getRole() == 1) {
                temp.put("ItemText", "管理员");
            }
            // Lock status 1 shows lock_off and 2 shows lock_on; any other value leaves ItemImage
            // out of the row.
            if (deviceListData.getLockList().get(i).getLockStatus() == 1) {
                temp.put("ItemImage", R.mipmap.lock_off);
            } else if (deviceListData.getLockList().get(i).getLockStatus() == 2) {
                temp.put("ItemImage", R.mipmap.lock_on);
            }
            temp.put("device_code", deviceListData.getLockList().get(i).getDeviceCode());
            allDevices.add(temp);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ptrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_class);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // A new adapter on each reload binds the view to the freshly built allDevices list.
        adapter = new MyAdapter(getActivity(), allDevices);
        recyclerView.setAdapter(adapter);
        if (hasLoaded) {
            adapter.setListener(this);
        }
    }


    @Subscribe
    public void onEvent(String event) {
        // Searches run only when BaseActivity.screenHeight equals 2; otherwise the event is
        // ignored.
        if (BaseActivity.screenHeight == 2) {
            filteredDevices.clear();
            for (int i = 0; i < allDevices.size(); i++) {
                HashMap<String, Object> temp = allDevices.get(i);
                // The match is a case-sensitive substring test on the device name. For example,
                // event "A1" keeps "A101" but not "a101", and an empty event keeps every row.
                if (temp.get("ItemTitle").toString().contains(event)) {
                    filteredDevices.add(temp);
                }
            }
            // With no match, the old adapter and searchKeyword stay in place, so the shown list
            // and the click mapping do not change.
            if (filteredDevices.size() == 0) {
                adapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "没有此设备", Toast.LENGTH_SHORT).show();
            } else {
                // Setting the keyword makes onItemClick index filteredDevices, which matches the
                // adapter bound next.
                searchKeyword = event;
                adapter = new MyAdapter(getActivity(), filteredDevices);
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);
                if (hasLoaded) {
                    adapter.setListener(this);
                }

                // peekDecorView returns null when the window has no decor view yet, and the
                // keyboard is then left open.
                View view = getActivity().getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops search events once the fragment is destroyed, matching the register in
        // onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v("我停止咯", "2222");
    }
}
