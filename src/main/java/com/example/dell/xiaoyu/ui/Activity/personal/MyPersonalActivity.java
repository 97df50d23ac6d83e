/*
 * Shows the user's devices as a list inside a drawer layout, with the user's name, masked phone
 * and avatar in the drawer header. initView builds a one-row placeholder list and fills the header
 * from saved preferences. onCreate, pull-to-refresh and onRestart each call requestUserData. Its
 * DeviceListCallback parses the reply into userInfo and deviceInfo, saves name and phone, starts
 * the avatar download and rebuilds the list through refreshItemList. Rows keep one fixed order
 * (locks, then ordinary devices, then the add row), and onItemClick relies on that order to map a
 * tapped position back to a device.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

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
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.SwipeRefreshView;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.MyAdapter;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.other.SpaceItemDecoration;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPersonalActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        ItemClickListener {
    /**
     * Rows handed to MyAdapter: each map has ItemTitle and ItemImage, and device rows also carry
     * ItemText with the model.
     */
    private ArrayList<HashMap<String, Object>> itemList;
    private MyAdapter adapter;
    /**
     * 1 selects the single placeholder row built before any device data exists; initView raises it
     * to 2 right after that first build, so every later refreshItemList reads deviceInfo.
     */
    private int listMode;
    /**
     * Set true by a successful response and false on a network error; refreshItemList attaches the
     * click listener only when true, so the placeholder list, built while deviceInfo is still
     * null, never reaches onItemClick.
     */
    private boolean dataLoaded;
    private Context context;
    public SpaceInfo userInfo;
    /**
     * Hold the element being parsed in onResponse; each loop iteration replaces them with a fresh
     * object before adding it to the list.
     */
    public ProductItem smartDevice;
    public TagItem ordinaryDevice;
    /**
     * Replaced by onResponse before parsing; its lock list and ordinary device list define row
     * order for both refreshItemList and onItemClick.
     */
    public ProductInfo deviceInfo;
    private TextView userNameText, userPhoneText;
    /**
     * Phone number with the characters from index 3 to 6 replaced by ****, shown in the header and
     * saved under user_phone.
     */
    String maskedPhone = "";
    private LoadingDialog loadingDialog;
    private SwipeRefreshView swipeRefresh;
    private ImageView avatarView;
    /**
     * 0 until the first onRestart, then 1; onResponse opens the default device only while it is 0.
     */
    private int restartFlag;
    private LinearLayout personalInfoLayout;
    private PrefsHelper preferences;
    private DrawerLayout drawerLayout;
    @BindView(R.id.my_recycler_view)
    RecyclerView Rv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    PtrClassicFrameLayout ptrFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = MyPersonalActivity.this;
        // Needs loadingDialog to be non-null, and only initView assigns it; onError and onResponse
        // both cancel it.
        loadingDialog.show();
        requestUserData(userId);
        // Starting at 0 lets the first successful response open the default device.
        restartFlag = 0;
        Rv.addItemDecoration(new SpaceItemDecoration(30));
        swipeRefresh = (SwipeRefreshView) findViewById(R.id.srl);
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefresh.setColorSchemeResources(R.color.green, android.R.color.holo_blue_bright,
                R.color.fuchsia, android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark, android.R.color.holo_purple);
        setupRefreshListener();
    }

    private void setupRefreshListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Repeats the startup request; both callback outcomes call setRefreshing(false) to
                // stop the spinner.
                requestUserData(userId);
            }
        });
    }

    /**
     * Posts userId as a form parameter with the loginToken header and returns at once; the result
     * arrives later through DeviceListCallback, tagged with request id 100.
     */
    public  void requestUserData(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        com.zhy.http.okhttp.OkHttpUtils.post().params(params).
                addHeader("loginToken", loginToken).
                url("http://apptest.smartlock.example:8080/appdata/user/getFindOneAndListFindDevice?").
                id(100).build().execute(new DeviceListCallback());
        Log.v("发送:", "http://apptest.smartlock.example:8080/appdata/user/getFindOneAndListFindDevice?" + "--" + params.toString());
    }

    /**
     * Builds a fresh row list and a new adapter on every call rather than updating the old one.
     * For example, with 2 locks and 3 ordinary devices the loop runs 6 times: rows 0–1 are locks,
     * rows 2–4 are ordinary devices at index i − 2, and row 5 is the add row.
     */
    private void refreshItemList() {
        itemList = new ArrayList<HashMap<String, Object>>();
        if (listMode == 1) {
            for (int i = 0; i < 1; i += 1) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("ItemTitle", "添加设备");
                map.put("ItemImage", R.mipmap.loack_msg);
                itemList.add(map);
            }
        } else {
            // one row per device plus a trailing "add device" row
            for (int i = 0; i < deviceInfo.getLockList().size() + deviceInfo.getOrdinaryDeviceList().size() + 1; i += 1) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                // The four branches cover each empty/non-empty combination of the two lists, and
                // each puts the add row at the index equal to the total device count.
                if (deviceInfo.getOrdinaryDeviceList().size() == 0 && deviceInfo.getLockList().size() != 0) {
                    if (i == deviceInfo.getLockList().size()) {
                        map.put("ItemTitle", "添加设备");
                        map.put("ItemImage", R.mipmap.loack_msg);
                    } else {
                        map.put("ItemTitle", deviceInfo.getLockList().get(i).getLockName());
                        map.put("ItemText", deviceInfo.getLockList().get(i).getDeviceModel());
                        map.put("ItemImage", R.mipmap.loack_msg);
                    }
                } else if (deviceInfo.getLockList().size() == 0 && deviceInfo.getOrdinaryDeviceList().size() != 0) {
                    if (i == deviceInfo.getOrdinaryDeviceList().size()) {
                        map.put("ItemTitle", "添加设备");
                        map.put("ItemImage", R.mipmap.loack_msg);
                    } else {
                        map.put("ItemTitle", deviceInfo.getOrdinaryDeviceList().get(i).getDeviceName());
                        map.put("ItemText", deviceInfo.getOrdinaryDeviceList().get(i).getDeviceModel());
                        map.put("ItemImage", R.mipmap.loack_msg);
                    }
                } else if (deviceInfo.getLockList().size() == 0 && deviceInfo.getOrdinaryDeviceList().size() == 0) {
                    // With no devices the loop runs once, so this single pass is the add row.
                    map.put("ItemTitle", "添加设备");
                    map.put("ItemImage", R.mipmap.loack_msg);

                } else if (deviceInfo.getLockList().size() != 0 && deviceInfo.getOrdinaryDeviceList().size() != 0) {
                    if (i == deviceInfo.getLockList().size() + deviceInfo.getOrdinaryDeviceList().size()) {
                        map.put("ItemTitle", "添加设备");
                        map.put("ItemImage", R.mipmap.loack_msg);
                    } else if (i < deviceInfo.getLockList().size()) {
                        map.put("ItemTitle", deviceInfo.getLockList().get(i).getLockName());
                        map.put("ItemText", deviceInfo.getLockList().get(i).getDeviceModel());
                        map.put("ItemImage", R.mipmap.loack_msg);
                    } else {
                        // Ordinary devices follow the locks, so the lock count is subtracted to
                        // get their list index.
                        map.put("ItemTitle", deviceInfo.getOrdinaryDeviceList().get(i - deviceInfo.getLockList().size()).getDeviceName());
                        map.put("ItemText", deviceInfo.getOrdinaryDeviceList().get(i - deviceInfo.getLockList().size()).getDeviceModel());
                        map.put("ItemImage", R.mipmap.loack_msg);
                    }
                }
                itemList.add(map);
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_class);
        Rv.setLayoutManager(linearLayoutManager);
        Rv.setHasFixedSize(true);
        adapter = new MyAdapter(this, itemList);
        Rv.setAdapter(adapter);
        // Only a list built from real data gets the listener, because onItemClick indexes into
        // deviceInfo.
        if (dataLoaded) {
            // 设置点击事件
            adapter.setListener(this);
        }
    }

    @Override
    protected void initView() {
        context = MyPersonalActivity.this;
        // The placeholder build must run while listMode is 1, since deviceInfo is still null here;
        // the increment then switches later builds to the device branch.
        listMode = 1;
        refreshItemList();
        listMode += 1;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Swipe gestures cannot open the drawer; it stays closed unless code opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.user_portrait, R.string.user_nickname);
        // Matches the toolbar's drawer icon to the current closed state.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Header views are looked up inside header 0 of the NavigationView, not in the activity
        // layout.
        View headerView = navigationView.getHeaderView(0);
        personalInfoLayout = (LinearLayout) headerView.findViewById(R.id.personal_information);
        personalInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the header's current name and phone text and userInfo's issued_out flag;
                // userInfo is assigned only in onResponse, so this click needs a successful
                // response first.
                Intent intent = new Intent(MyPersonalActivity.this, PersonalCenterAC.class);
                Bundle bundle = new Bundle();
                Bitmap bitmap = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() +
                        "/" + userId + ".jpeg");
                bundle.putString("user_name", userNameText.getText().toString());
                bundle.putString("user_phone", userPhoneText.getText().toString());
                bundle.putInt("issued_out", userInfo.getIssuedOutFlag());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        SessionInfo sessionInfo = new SessionInfo();
        sessionInfo.getResponseCode();
        userNameText = (TextView) headerView.findViewById(R.id.user_name);
        userPhoneText = (TextView) headerView.findViewById(R.id.user_phone);
        avatarView = (ImageView) headerView.findViewById(R.id.img_head);
        loadingDialog = new LoadingDialog.
                LoadingDialogBuilder(this).
                setMessage("加载中...").
                create();
        // The same store that onResponse writes user_name and user_phone to.
        preferences = new PrefsHelper(this, "gestures");
        // Avatar cache file at externalCacheDir/<userId>.jpeg, the file AvatarDownloadTask writes;
        // decodeFile returns null when it does not exist yet, leaving the layout's default image.
        Bitmap bitmap = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() +
                "/" + userId + ".jpeg");
        if (bitmap != null) {
            avatarView.setImageBitmap(bitmap);
        }
        // Shows values saved by the last successful response until a new one arrives; both are
        // empty on the first run.
        userNameText.setText(preferences.getString("user_name", ""));
        userPhoneText.setText(preferences.getString("user_phone", ""));
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Opens the home screen instead of calling super, so this activity is not finished and
            // stays in its task.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_camera) {
            drawerLayout.closeDrawer(GravityCompat.START);
            toolbar.setTitle("我的设备");
        } else if (id == R.id.nav_gallery) {
            toolbar.setTitle("消息");
        } else if (id == R.id.nav_slideshow) {
            toolbar.setTitle("联系客服");
        } else if (id == R.id.nav_manage) {
            toolbar.setTitle("设置");
        }
        // Every item path ends by closing the drawer and reports the item as handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        System.out.println("点击了第" + position + "行");
        // The position equal to the total device count is the trailing add row. For example, with
        // 2 locks and 3 devices, position 5 opens AddLockAC and position 3 opens ordinary device
        // 1.
        if (position == deviceInfo.getLockList().size() + deviceInfo.getOrdinaryDeviceList().size()) {
            Intent intent = new Intent(this, AddLockAC.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LockInformationAC.class);
            Bundle bundle = new Bundle();
            if (position < deviceInfo.getLockList().size()) {
                bundle.putString("lock_name", deviceInfo.getLockList().get(position).getLockName());
                // Only the name goes in the bundle; the device code is written to the avatarUrl
                // field.
                avatarUrl = deviceInfo.getLockList().get(position).getLockCode();
            } else {
                bundle.putString("lock_name", deviceInfo.getOrdinaryDeviceList().get(position - deviceInfo.getLockList().size()).getDeviceName());
                avatarUrl = deviceInfo.getOrdinaryDeviceList().get(position - deviceInfo.getLockList().size()).getDeviceCode();
            }
            Log.v("lock_id", avatarUrl);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The menu item is not handled here; the superclass result is returned unchanged.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Marks the activity as resumed, so the response below does not reopen the default device.
        restartFlag = 1;
        userNameText.setText(preferences.getString("user_name", ""));
        Bitmap bitmap = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() +
                "/" + userId + ".jpeg");
        if (bitmap == null) {
            Log.v("没有上传头像", "默认");
        } else {
            avatarView.setImageBitmap(bitmap);
        }
        // Refetches devices and user data every time the activity comes back to the foreground.
        requestUserData(userId);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mypresonal_acc;
    }

    /**
     * Handles the reply to requestUserData; both outcomes dismiss the loading dialog and stop the
     * refresh spinner.
     */
    private class DeviceListCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            loadingDialog.cancel();
            swipeRefresh.setRefreshing(false);
            Log.v("主页获取失败，失败返回值", call.toString() + "++++" + e.toString());
            Toast.makeText(MyPersonalActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            dataLoaded = false;
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("通讯成功，数据：", response.toString());
            dataLoaded = true;
            loadingDialog.cancel();
            adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
            SessionInfo sessionInfo = new SessionInfo();
            userInfo = new SpaceInfo();
            deviceInfo = new ProductInfo();
            try {
                // The reply needs message, retCode and data at the top level, and data is read
                // before retCode is checked, so a reply without data falls into the catch even for
                // error codes; any missing key ends parsing there.
                JSONObject jsonObject = new JSONObject(response);
                sessionInfo.setResponseMessage(jsonObject.getString("message"));
                sessionInfo.setResponseCode(jsonObject.getInt("retCode"));
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (sessionInfo.getResponseCode() == 200) {
                    // With retCode 200, data must hold deviceList, ordinaryDeviceList,
                    // defaultDevice and entity.
                    JSONArray jsonArrayproducts = dataObject.getJSONArray("deviceList");
                    ArrayList<ProductItem> products = new ArrayList<>();
                    for (int i = 0; i < jsonArrayproducts.length(); i++) {
                        smartDevice = new ProductItem();
                        JSONObject singleJsonObject = jsonArrayproducts.getJSONObject(i);
                        smartDevice.setLockName(singleJsonObject.getString("device_name"));
                        smartDevice.setProductModel(singleJsonObject.getString("user_name"));
                        smartDevice.setLockCode(singleJsonObject.getString("device_code"));
                        smartDevice.setDeviceModel(singleJsonObject.getString("device_model"));
                        products.add(smartDevice);
                    }
                    deviceInfo.setLockList(products);
                    JSONArray jsonArraytags = dataObject.getJSONArray("ordinaryDeviceList");
                    ArrayList<TagItem> tagList = new ArrayList<>();
                    for (int i = 0; i < jsonArraytags.length(); i++) {
                        ordinaryDevice = new TagItem();
                        JSONObject singleJsonObject = jsonArraytags.getJSONObject(i);
                        ordinaryDevice.setDeviceName(singleJsonObject.getString("device_name"));
                        ordinaryDevice.setDeviceCode(singleJsonObject.getString("device_code"));
                        ordinaryDevice.setDeviceModel(singleJsonObject.getString("device_model"));
                        tagList.add(ordinaryDevice);
                    }
                    deviceInfo.setOrdinaryDeviceList(tagList);
                    // Read even when the flag check below skips opening it, so the key must be
                    // present.
                    JSONObject defaultDevice = dataObject.getJSONObject("defaultDevice");
                    JSONObject singleJsonObject = dataObject.getJSONObject("entity");
                    userInfo.setAccountName(singleJsonObject.getString("user_name"));
                    userInfo.setPhoneNumber(singleJsonObject.getString("mobile_phone"));
                    userInfo.setHeadImgUrl(singleJsonObject.getString("user_head_img"));
                    userInfo.setAccountId(singleJsonObject.getString("user_id"));
                    userInfo.setIssuedOutFlag(singleJsonObject.getInt("issued_out"));
                    Log.v("默认锁", defaultDevice.toString().length() + "");
                    // an empty object ("{}") means there is no default lock; only opened on first load
                    if (defaultDevice.toString().length() != 2 && restartFlag == 0) {
                        String lock_name = defaultDevice.getString("device_name");
                        avatarUrl = defaultDevice.getString("device_code");
                        Log.v("lock_id", avatarUrl + "****" + lock_name);
                        Intent intent = new Intent(MyPersonalActivity.this, LockInformationAC.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("lock_name", lock_name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    userNameText.setText(userInfo.getAccountName());
                    // For example, 13812345678 becomes 138****5678; a number shorter than 7
                    // characters throws here, and the catch skips the saving, the avatar download
                    // and the list rebuild that follow.
                    maskedPhone = userInfo.getPhoneNumber().substring(0, 3) + "****" +
                            userInfo.getPhoneNumber().substring(7, userInfo.getPhoneNumber().length());
                    userPhoneText.setText(maskedPhone);
                    userPhone = userInfo.getAccountName();
                    userName = userInfo.getPhoneNumber();
                    // Saved so initView can show them on the next launch before the network
                    // replies.
                    preferences.putValue("user_name", userNameText.getText().toString());
                    preferences.putValue("user_phone", maskedPhone);
                    // Downloads only when the server gives a non-empty avatar URL; otherwise any
                    // cached file stays as it is.
                    if (userInfo.getHeadImgUrl().length() != 0) {
                        String avatar_url = userInfo.getHeadImgUrl().toString();
                        AvatarDownloadTask avatarDownloadTask = new AvatarDownloadTask();
                        avatarDownloadTask.execute(avatar_url);
                    }
                    // Runs with listMode 2, so the list is rebuilt from the new deviceInfo and the
                    // click listener is attached.
                    refreshItemList();
                } else if (sessionInfo.getResponseCode() == 500103) {
                    // This code carries an offlineTime in data, which goes to
                    // SessionUtils.showKickedDialog.
                    String offlineTime = dataObject.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, offlineTime);
                } else {
                    // Any other code shows the server's message.
                    Toast.makeText(context, sessionInfo.getResponseMessage().toString(),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the URL from userInfo when the task object is created, not from the argument passed to
     * execute. doInBackground starts an asynchronous download into the external cache as
     * <userId>.jpeg (the path initView and onRestart decode) and returns null at once.
     */
    public class AvatarDownloadTask extends AsyncTask<String, Object, Bitmap> {
        String avatarUrl = userInfo.getHeadImgUrl().toString();
        @Override
        protected Bitmap doInBackground(String... params) {
            com.zhy.http.okhttp.OkHttpUtils.get().
                    url(avatarUrl).build().
                    execute(new FileCallBack(context.getExternalCacheDir().getAbsolutePath(), userId + ".jpeg") {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.v("头像失败", e.toString());
                        }
                        @Override
                        public void onResponse(File file, int id) {
                            Log.v("头像成功", file.toString());
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            // Shows the new file right away; later launches and onRestart pick it
                            // up from the cache path.
                            avatarView.setImageBitmap(bitmap);
                        }
                    });
            Log.v("发送:", avatarUrl + "--");
            return null;
        }
    }
}
