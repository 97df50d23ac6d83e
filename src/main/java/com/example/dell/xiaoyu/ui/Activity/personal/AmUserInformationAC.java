/*
 * Shows one lock user's details and fingerprints, and lets the viewer change that user's access,
 * remove the user, or allow fingerprints to be downloaded to the lock. initView reads the user
 * from the intent extras and resets the shared static permission fields. onCreate then requests
 * the fingerprint list, and each reply goes through ResultCallback, which parses the JSON, fills
 * the lists, counts and server permission fields, and calls refreshView to redraw. Every request
 * method stores a request code in requestType, and the callback copies that code when it is
 * created. When the screen is reopened, onRestart fetches the list again and sends any permission
 * change left in the static fields.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ConfigItem;
import com.example.dell.xiaoyu.bean.ModeItem;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.adapter.AmUserInformationAdpter;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog;
import com.example.dell.xiaoyu.ui.other.MessageDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class AmUserInformationAC extends BaseActivity implements ItemClickListener {

    private LoadingDialog loadingDialog;
    @BindView(R.id.add_zhiwen)
    TextView add_zhiwen;
    @BindView(R.id.failure)
    ImageView failure;
    @BindView(R.id.img_back)
    ImageButton img_back;
    @BindView(R.id.tv_delete_user)
    TextView tv_delete_user;
    @BindView(R.id.tv_master_img)
    ImageView tv_master_img;
    @BindView(R.id.tv_master_phone)
    TextView tv_master_phone;
    @BindView(R.id.tv_master_name)
    TextView tv_master_name;
    @BindView(R.id.tv_master_jurisdiction)
    TextView tv_master_jurisdiction;
    @BindView(R.id.tv_time_state)
    TextView tv_time_state;
    @BindView(R.id.img_add)
    ImageView img_add;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.re_add_fingerprint)
    RelativeLayout re_add_fingerprint;
    @BindView(R.id.re_master_jurisdiction)
    RelativeLayout re_master_jurisdiction;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.re_modify_fingerprint)
    RelativeLayout re_modify_fingerprint;
    @BindView(R.id.re_key_or)
    RelativeLayout re_key_or;
    @BindView(R.id.ly_key)
    LinearLayout ly_key;
    @BindView(R.id.key_or)
    Switch key_or;

    @BindView(R.id.tv_key_name)
    TextView tv_key_name;

    @BindView(R.id.tv_key_phone)
    TextView tv_key_phone;

    @BindView(R.id.tv_permissions)
    TextView tv_permissions;

    @BindView(R.id.tv_time)
    TextView tv_time;
    /**
     * Holds the latest parsed reply. While a list reply is read it is narrowed to its "data"
     * object and then to "map", so what it holds depends on the last branch taken.
     */
    private JSONObject jsonResponse;
    /**
     * Parallel lists: index i in fingerprintNames and fingerprintIds describes the same
     * fingerprint. Both are rebuilt on every list reply and shrink together on a removal reply,
     * and the adapter receives fingerprintNames itself.
     */
    private ArrayList fingerprintNames;
    private ArrayList fingerprintIds;
    private ConfigItem result;
    private ModeItem fingerprint;
    private Context context;
    private ArrayList<HashMap<String, Object>> listItems;
    private AmUserInformationAdpter adapter;
    /**
     * Both selectedUserId and clickId come from the "click_id" extra. selectedUserId is sent to
     * the server, and clickId names the cached avatar file.
     */
    private String selectedUserId;
    private String clickId;
    private String mobilePhone;
    private String userName;
    private Bitmap avatar;
    /**
     * Request codes: 1 list fingerprints, 2 remove fingerprint, 3 remove user, 4 modify
     * permission, 5 allow download. Each request method sets this just before it builds its
     * ResultCallback.
     */
    private int requestType;
    private int selectedPosition;
    private String fingerprintId;
    private String fingerprintName;
    private int expired;
    /**
     * Counts removal attempts in a row and is sent as "number". It returns to 0 on network error,
     * on a successful removal, and on code 237 or any unhandled code.
     */
    private int requestNumber;
    /**
     * 0 means first load, 1 means returned with no pending change, 2 means returned with a pending
     * permission change. refreshView copies withGrants into the switch only at 0, and at 2 a
     * successful modify reply closes the screen.
     */
    private int returnState;
    /**
     * Keeps the untrimmed server times, so modifyPermission can send them back after refreshView
     * has shortened serverBeginTime and serverEndTime for display.
     */
    private String defaultBeginTime;
    private String defaultEndTime;
    private int serverUserType;
    private String serverBeginTime;
    private String serverEndTime;
    private String serverWeeklySetup;
    /**
     * Index i matches character i of serverWeeklySetup, with index 0 for Sunday.
     */
    private String[] weekDayNames = new String[]{"日", "一", "二", "三", "四", "五", "六"}; // 星期名称
    private int withGrants;
    private String keyName;
    private String keyPhone;
    /**
     * Stays -100 until a list reply arrives, and the add-fingerprint handler treats -100 as "not
     * loaded".
     */
    private int storedFingerprintCount; // 实际数据库存储的数量
    private int maxFingerprints; // 上限
    private int lockedFingerprintCount; //查找指纹列表长度

    /**
     * Static fields are shared by every instance. initView clears them, and onRestart and each
     * modify request read them. A non-empty permissions means a change is pending.
     */
    public static String endTime = "";
    public static String beginTime = "";
    public static String weeklySetup = "";
    public static int userType;
    public static String permissions = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With expired 0 the avatar is shown in grayscale with a failure badge. Otherwise the
        // colour bitmap is kept in avatar so onDestroy can recycle it. Both paths read
        // "<clickId>.jpeg" from the external cache directory.
        if (expired == 0) {
            tv_master_img.setImageBitmap(LockInformationAC.toGrayscale(BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() + "/" + clickId + ".jpeg")));
            failure.setImageResource(R.mipmap.failure);
        } else {
            avatar = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() + "/" + clickId + ".jpeg");
            // decodeFile gives null when the file is missing or cannot be decoded, and then the
            // view keeps its layout image.
            if (avatar != null) {
                tv_master_img.setImageBitmap(avatar);
            }
        }
        tv_master_name.setText(userName);
        tv_master_phone.setText(mobilePhone);

        key_or.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // isPressed is false for the setChecked calls in refreshView, so only a tap by the
                // user sends modifyPermission with the current static values.
                if (!compoundButton.isPressed()) {
                    return;
                } //点击Switch发送请求保证操作是用户主动触发而非内部调用
                Log.v("发送数据:", userType + "____" + weeklySetup + "____" + beginTime + "____" + endTime + "____" + permissions + "____");
                modifyPermission(userType + "", weeklySetup, beginTime, endTime, permissions);
            }
        });
        // The list reply or onError cancels this dialog.
        loadingDialog.show();
        listFingerprints(userId, avatarUrl, selectedUserId);
        // When another user is shown, the fingerprint list and add icon are hidden and the add row
        // stops taking clicks.
        if (!userId.equals(selectedUserId)) { //非本人
            recyclerView.setVisibility(View.GONE);
            img_add.setVisibility(View.GONE);
            re_add_fingerprint.setClickable(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.am_user_information_ac;
    }

    @Override
    protected void initView() {
        context = this;
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();

        requestType = 0;
        returnState = 0;
        requestNumber = 0;
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, or bundle is null here.
        expired = bundle.getInt("expired");
        selectedUserId = bundle.getString("click_id");
        clickId = bundle.getString("click_id");
        mobilePhone = bundle.getString("mobile_phone");
        userName = bundle.getString("user_name");
        // Resetting the static fields drops values left by an earlier instance of this screen.
        permissions = "";
        endTime = "";
        beginTime = "";
        weeklySetup = "";
        userType = 0;
        tv_permissions.setText(permissions);
        // Sentinel for "no list reply yet", checked in the add-fingerprint branch.
        storedFingerprintCount = -100; // 初始错误
    }

    @OnClick(value = {R.id.re_add_fingerprint, R.id.re_modify_fingerprint, R.id.img_back, R.id.re_master_jurisdiction, R.id.tv_ok})
    public void AmUserInformation(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.re_add_fingerprint:
                // In standalone mode fingerprints cannot be added, and the dialog only explains
                // how to leave that mode.
                if (LockInformationAC.allowConnection == 0) { //单机模式
                    new MessageDialog(context, "当前设备处于单机模式,如需关闭请长按设备指纹器5S,听到“滴”声后移开手指") {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            dismiss();
                        }
                    }.show();
                    return;
                }

                Log.v("指纹", "最大值:" + maxFingerprints+"," + "锁中指纹数量：" + lockedFingerprintCount + ",数据库指纹:" + storedFingerprintCount);
                // A temporary user who has expired (user type 3) may not get new fingerprints.
                if(expired == 0&&serverUserType==3){
                    Toast.makeText(this, "此用户为临时失效用户，无法添加指纹", Toast.LENGTH_LONG).show();
                    return;
                }
                // On -100 only a toast is shown, and control falls through to the break.
                if (storedFingerprintCount == -100) { // 数据获取失败
                    Toast.makeText(this, "数据获取失败，请重新加载", Toast.LENGTH_LONG).show();
                } else if(storedFingerprintCount >= maxFingerprints && lockedFingerprintCount >= storedFingerprintCount) {
                    Toast.makeText(this, "您添加的指纹已达上限", Toast.LENGTH_SHORT).show();
                    return;
                } else if(storedFingerprintCount >= maxFingerprints && lockedFingerprintCount <= storedFingerprintCount){
                    ConfirmDialog confirmDialog = new ConfirmDialog(this, "您添加的指纹已达上限!(同一用户可以添加4个指纹),请允许下载您已有的指纹?", "下载指纹", "取消") {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            loadingDialog.show();
                            // allowDownlink sets request code 5, and its reply tells the user the
                            // fingerprints arrive once the device is online.
                            allowDownlink(selectedUserId, BaseActivity.avatarUrl); // 允许指纹下发
                            dismiss();
                        }

                        @Override
                        public void onCancel() {
                            super.cancel();
                        }
                    };
                    confirmDialog.show();
                } else {
                    Intent intent = new Intent(this, AddFingerprintAC.class);
                    Bundle bundle = new Bundle();
                    // The extra key is spelled "lick_id" as written here.
                    bundle.putString("lick_id", selectedUserId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.re_master_jurisdiction:
            // Both rows open the permission editor. Its edits are read back from the static fields
            // in onRestart.
            case R.id.re_modify_fingerprint:
                startActivity(new Intent(this, PermissionsModifyAC.class));
                break;
            case R.id.tv_ok:
                Log.v("发送数据:", userType + "____" + weeklySetup + "____" + beginTime + "____" + endTime + "____" + permissions + "____");
                modifyPermission(userType + "", weeklySetup, beginTime, endTime, permissions);
                break;
        }
    }

    //发送给服务器-----修改用户的权限
    public void modifyPermission(String userType, String weeklySetup, String beginTime, String endTime, String permissions) {
        // The code must be set before the callback is built below, because ResultCallback copies
        // it when it is constructed.
        requestType = 4;
        loadingDialog.show();
        //为空时使用服务器返回的原值
        weeklySetup = weeklySetup.equals("") ? serverWeeklySetup : weeklySetup;
        beginTime = beginTime.equals("") ? defaultBeginTime : beginTime;
        endTime = endTime.equals("") ? defaultEndTime : endTime;
        userType = userType.equals("0") ? serverUserType + "" : userType;
        Map<String, String> params = new HashMap<>();
        params.put("master", BaseActivity.screenWidth + "");
        params.put("userId", selectedUserId);
        params.put("deviceCode", BaseActivity.avatarUrl);
        params.put("grantorId", BaseActivity.userId);
        params.put("userType", userType);
        params.put("weeklySetup", weeklySetup);
        params.put("endTime", endTime);
        params.put("beginTime", beginTime);

        // withGrants follows the switch's current state, sent as "1" or "0".
        if (key_or.isChecked()) {
            params.put("withGrants", "1");
        } else {
            params.put("withGrants", "0");
        }

        Log.v("发送1:", "http://apptest.example:8080/appdata/user/modifyPermission?--" + params.toString());
        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://apptest.example:8080/appdata/user/modifyPermission?")
                .id(100)
                .build()
                .execute(new ResultCallback());
    }


    /**
     * Request code 1. The reply fills the fingerprint lists, the counts and the server permission
     * fields, then calls refreshView.
     */
    public void listFingerprints(String userId, String deviceCode, String assignerId) {
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", deviceCode);
        params.put("assignerId", assignerId);
        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://apptest.example:8080/appdata/user/listFindFingerprint?")
                .id(100)
                .build()
                .execute(new ResultCallback());
        Log.v("发送:", "http://apptest.example:8080/appdata/user/listFindFingerprint?" + "--" + params.toString());
    }

    public void removeFingerprint(String userId, String deviceCode, String assignerId, String fingerprintName, String id) {
        // The counter goes up before sending, so the first attempt sends 1. For example, two 230
        // replies and then a success send 1, 2 and 3, and the success resets it to 0.
        ++requestNumber;
        requestType = 2;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", deviceCode);
        params.put("assignerId", assignerId);
        params.put("id", id);
        params.put("fingerprintName", fingerprintName);
        params.put("master", BaseActivity.screenWidth + "");
        params.put("number", requestNumber + "");
        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://apptest.example:8080/appdata/user/removeFingerprint?")
                .id(100)
                .build()
                .execute(new ResultCallback());
        Log.v("发送:", "http://apptest.example:8080/appdata/user/removeFingerprint?" + "--" + params.toString());
    }

    /**
     * Each instance handles the reply to one request. The code is captured at construction because
     * onRestart sends a list request and then a modify request at once. requestType ends at 4, yet
     * the list reply must still take the list branch.
     */
    private class ResultCallback extends StringCallback {
        /**
         * Copies the shared requestType when this callback is created, before any later request
         * can change it.
         */
        private final int type = requestType;

        @Override
        public void onError(Call call, Exception e, int id) {
            // Network failure ends any removal retry sequence and hides the loading dialog.
            requestNumber = 0; //指纹清空请求次数
            Log.v("获取指纹数据失败", call.toString() + "++++" + e.toString());
            Toast.makeText(AmUserInformationAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("获取指纹数据成功", response.toString());
            // Puts this request's code back in the shared field, so the branches below act on the
            // request that produced this reply.
            requestType = type;
            try {
                jsonResponse = new JSONObject(response);
                result = new ConfigItem();
                result.setRetCode(jsonResponse.getInt("retCode"));
                result.setMessage(jsonResponse.getString("message"));
                int retCode = jsonResponse.getInt("retCode");
                String message = jsonResponse.getString("message");

                if (retCode == 200) {
                    if (requestType == 1) {
                        // "data" holds the "code" array of fingerprints, "numberFingerprint",
                        // "fingerprint_max_nums" and the "map" of permission fields.
                        jsonResponse = jsonResponse.getJSONObject("data");
                        JSONArray jsonArray2 = jsonResponse.getJSONArray("code");

                        fingerprintNames = new ArrayList();
                        fingerprintIds = new ArrayList();
                        storedFingerprintCount = jsonResponse.getInt("numberFingerprint");
                        maxFingerprints = jsonResponse.getInt("fingerprint_max_nums");
                        // The locked count is the length of the returned array, while the stored
                        // count is the server's own number. The add-fingerprint branch compares
                        // the two.
                        lockedFingerprintCount = jsonArray2.length();
                        ArrayList list = new ArrayList();
                        for (int i = 0; i < jsonArray2.length(); ++i) {
                            fingerprint = new ModeItem();
                            JSONObject jsonObject3 = jsonArray2.getJSONObject(i);
                            fingerprint.setId(jsonObject3.getInt("id"));
                            fingerprint.setFingerprintName(jsonObject3.getString("fingerprint_name"));
                            fingerprintNames.add(fingerprint.getFingerprintName());
                            fingerprintIds.add(fingerprint.getId());
                        }
                        // This is true unless screenWidth is 1 and the viewer is looking at
                        // themself. In that case "map" is not read and the server fields keep
                        // their earlier values.
                        if ((BaseActivity.screenWidth == 1 && !selectedUserId.equals(BaseActivity.userId)) || BaseActivity.screenWidth != 1) {
                            jsonResponse = jsonResponse.getJSONObject("map");
                            serverUserType = jsonResponse.getInt("user_type");
                            serverEndTime = jsonResponse.getString("end_time");
                            serverBeginTime = jsonResponse.getString("begin_time");
                            serverWeeklySetup = jsonResponse.getString("weekly_setup");
                            keyName = jsonResponse.getString("user_name");
                            keyPhone = jsonResponse.getString("mobile_phone");
                            withGrants = jsonResponse.getInt("with_grants");
                        }
                        // refreshView rebuilds the adapter from the fresh lists.
                        refreshView();
                        loadingDialog.cancel();
                    } else if (requestType == 2) {
                        // Removing at the same index from both lists keeps names and ids aligned
                        // with the adapter.
                        fingerprintNames.remove(selectedPosition);
                        fingerprintIds.remove(selectedPosition);
                        adapter.notifyItemRemoved(selectedPosition);
                        Toast.makeText(AmUserInformationAC.this, "删除成功", Toast.LENGTH_SHORT).show();
                        requestNumber = 0;
                        lockedFingerprintCount--;
                        loadingDialog.cancel();
                        adapter.notifyDataSetChanged();
                    } else if (requestType == 3) {
                        Toast.makeText(AmUserInformationAC.this, "删除成功", Toast.LENGTH_SHORT).show();
                        loadingDialog.cancel();
                        finish();
                    } else if (requestType == 4) {
                        Toast.makeText(AmUserInformationAC.this, "修改成功", Toast.LENGTH_SHORT).show();
                        loadingDialog.cancel();
                        // returnState 2 means this modify was sent from onRestart with a pending
                        // change, so the screen closes once it succeeds.
                        if (returnState == 2) {
                            finish();
                        }
                    } else if (requestType == 5) { // 指纹允许下发
                        Toast.makeText(AmUserInformationAC.this, "指纹将在设备联网后自动下载", Toast.LENGTH_SHORT).show();
                        loadingDialog.cancel();
                    }
                } else if (retCode == 230) {
                    // Code 230 resends the removal after one second with fingerprintName and
                    // fingerprintId. The sleep runs on a new thread so the UI thread is not
                    // blocked, and the loading dialog stays up.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000L);
                                removeFingerprint(BaseActivity.userId, BaseActivity.avatarUrl, selectedUserId, fingerprintName, fingerprintId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else if (retCode == 237) {
                    // Code 237 redraws the list, shows a modal prompt to wake the lock, and ends
                    // the retry count.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(AmUserInformationAC.this);
                    builder.setCancelable(false);
                    builder.setTitle("提示");
                    builder.setMessage("请点按锁体正面,唤醒锁后再进行操作");
                    builder.setNegativeButton("好的", null);
                    builder.show();
                    loadingDialog.cancel();
                    requestNumber = 0;
                } else if (retCode == 500103) {
                    // Code 500103 passes "offlineTime" from "data" to
                    // SessionUtils.showKickedDialog.
                    jsonResponse = jsonResponse.getJSONObject("data");
                    String offlineTime = jsonResponse.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, offlineTime);
                } else {
                    // Any other code shows the server's message and resets the retry count.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(AmUserInformationAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                    requestNumber = 0;
                }
            } catch (Exception e) {
                // A missing key or bad JSON only hides the loading dialog. Fields already set by
                // this reply keep their new values.
                e.printStackTrace();
                loadingDialog.cancel();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Standalone mode blocks renaming with the same dialog as the add row.
        if (LockInformationAC.allowConnection == 0) { //单机模式
            new MessageDialog(context, "当前设备处于单机模式,如需关闭请长按设备指纹器5S,听到“滴”声后移开手指") {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    dismiss();
                }
            }.show();
        } else {
            // position indexes both parallel lists, so the name and id passed on belong to the
            // same fingerprint.
            Intent intent = new Intent(this, SetFingerprintNameAC.class);
            Bundle bundle = new Bundle();
            bundle.putString("name", fingerprintNames.get(position).toString());
            bundle.putString("fingerprin_id", fingerprintIds.get(position).toString());
            bundle.putString("lick_id", selectedUserId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Redraws from the server fields in two layouts picked by BaseActivity.screenWidth == 1, then
     * formats by user type. Standalone mode and openStatus are applied last, so they override the
     * visibility set earlier.
     */
    private void refreshView() {
        Log.v("master", BaseActivity.screenWidth + "");
        if (BaseActivity.screenWidth == 1) {
            if (userId.equals(selectedUserId)) {
                tv_ok.setVisibility(View.GONE);
            } else {
                tv_delete_user.setVisibility(View.VISIBLE);
                re_master_jurisdiction.setVisibility(View.VISIBLE);
                ly_key.setVisibility(View.VISIBLE);
                re_key_or.setVisibility(View.VISIBLE);
                add_zhiwen.setText(lockedFingerprintCount + "");
            }
            // Type 1 is unrestricted. The times are still trimmed, and the originals are kept in
            // the defaults for modifyPermission.
            if (serverUserType == 1) {
                tv_master_jurisdiction.setText("无限制");
                tv_time_state.setText("无限制");
                defaultBeginTime = serverBeginTime;
                defaultEndTime = serverEndTime;
                // Keeps the five characters that end five before the end. For a 20-character value
                // this is substring(10, 15).
                serverEndTime = serverEndTime.substring(serverEndTime.length() - 10, serverEndTime.length() - 5);
                serverBeginTime = serverBeginTime.substring(serverBeginTime.length() - 10, serverBeginTime.length() - 5);
            } else if (serverUserType == 2) {
                defaultBeginTime = serverBeginTime;
                defaultEndTime = serverEndTime;
                serverEndTime = serverEndTime.substring(serverEndTime.length() - 10, serverEndTime.length() - 5);
                serverBeginTime = serverBeginTime.substring(serverBeginTime.length() - 10, serverBeginTime.length() - 5);
                String str = "每周";
                // Each "1" adds the day at that index. For example, "0100011" builds 每周一、五、六, and
                // the last day gets no separator.
                for (int i = 0; i < serverWeeklySetup.length(); i++) {
                    if (Integer.parseInt(serverWeeklySetup.substring(i, i + 1)) == 1) {
                        if (i == serverWeeklySetup.length() - 1) {
                            str += weekDayNames[i];
                        } else {
                            str += weekDayNames[i] + "、";
                        }
                    }
                }
                tv_master_jurisdiction.setText("经常" + ":" + str + serverBeginTime + "--" + serverEndTime);
                tv_time_state.setText("经常");
                tv_time.setText(str + serverBeginTime + "--" + serverEndTime);
            } else if (serverUserType == 3) {
                defaultBeginTime = serverBeginTime;
                defaultEndTime = serverEndTime;
                // Drops the last five characters. For a 20-character value the first 15 remain.
                serverEndTime = serverEndTime.substring(0, serverEndTime.length() - 5);
                serverBeginTime = serverBeginTime.substring(0, serverBeginTime.length() - 5);
                tv_master_jurisdiction.setText("临时:" + serverBeginTime + "至" + serverEndTime);
                tv_time_state.setText("临时");
                tv_time.setText(serverBeginTime + "至" + "\n" + serverEndTime);
            }
            // Only the first load copies withGrants into the switch. Later refreshes keep whatever
            // state the switch already has.
            if (returnState == 0) { // 初次进入
                if (withGrants == 1) {
                    key_or.setChecked(true);
                } else if (withGrants == 0) {
                    key_or.setChecked(false);
                }
            }
            tv_key_name.setText(keyName);
            tv_key_phone.setText(keyPhone);
        } else {
            // In this layout the switch is never clickable, and it only shows the grant state.
            if (userId.equals(selectedUserId)) {
                tv_ok.setVisibility(View.GONE);
                ly_key.setVisibility(View.VISIBLE);
                re_key_or.setVisibility(View.VISIBLE);
                re_master_jurisdiction.setVisibility(View.GONE);
                key_or.setClickable(false);
            } else {
                key_or.setClickable(false);
                tv_delete_user.setVisibility(View.VISIBLE);
                tv_master_jurisdiction.setVisibility(View.VISIBLE);
                re_master_jurisdiction.setVisibility(View.VISIBLE);
                ly_key.setVisibility(View.VISIBLE);
                re_key_or.setVisibility(View.VISIBLE);
                // In this layout the defaults are kept only when another user is shown.
                defaultBeginTime = serverBeginTime;
                defaultEndTime = serverEndTime;
                add_zhiwen.setText(lockedFingerprintCount + "");
            }
            if (serverUserType == 1) {
                tv_master_jurisdiction.setText("无限制");
                tv_time_state.setText("无限制");
            } else if (serverUserType == 2) {
                // The times are trimmed the same way as in the first layout, and the weekly text
                // is built the same way.
                serverEndTime = serverEndTime.substring(serverEndTime.length() - 10, serverEndTime.length() - 5);
                serverBeginTime = serverBeginTime.substring(serverBeginTime.length() - 10, serverBeginTime.length() - 5);
                String str = "每周";
                for (int i = 0; i < serverWeeklySetup.length(); i++) {
                    if (Integer.parseInt(serverWeeklySetup.substring(i, i + 1)) == 1) {
                        if (i == serverWeeklySetup.length() - 1) {
                            str += weekDayNames[i];
                        } else {
                            str += weekDayNames[i] + "、";
                        }
                    }
                }
                tv_master_jurisdiction.setText("经常" + ":" + "\n" + str + "\n" + serverBeginTime + "--" + serverEndTime);
                tv_time_state.setText("经常");
                tv_time.setText(str + serverBeginTime + "--" + serverEndTime);
            } else if (serverUserType == 3) {
                serverEndTime = serverEndTime.substring(0, serverEndTime.length() - 5);
                serverBeginTime = serverBeginTime.substring(0, serverBeginTime.length() - 5);
                tv_master_jurisdiction.setText("临时:" + "\n" + serverBeginTime + "至" + serverEndTime);
                tv_time_state.setText("临时");
                tv_time.setText(serverBeginTime + "至" + "\n" + serverEndTime);
            }
            if (returnState == 0) { // 初次进入
                if (withGrants == 1) {
                    key_or.setChecked(true);
                } else if (withGrants == 0) {
                    key_or.setChecked(false);
                }
            }
            tv_key_name.setText(keyName);
            tv_key_phone.setText(keyPhone);
        }
        // Standalone mode hides the delete and confirm controls and locks the switch, whatever was
        // set above.
        if (LockInformationAC.allowConnection == 0) { //单机模式
            tv_delete_user.setVisibility(View.GONE);
            tv_ok.setVisibility(View.GONE);
            key_or.setClickable(false);
        }

        listItems = new ArrayList<HashMap<String, Object>>();
        Log.v("数据1", fingerprintNames + ":" + listItems);
        for (int i = 0; i < fingerprintNames.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("name", fingerprintNames.get(i).toString());
            Log.v("数据2", fingerprintNames.get(i).toString() + "--" + fingerprintIds.get(i).toString());
            listItems.add(map);
        }
        Log.v("数据", fingerprintNames + ":" + listItems + ":" + fingerprintIds);
        // A new layout manager and adapter are attached on every refresh, and this screen is the
        // adapter's click listener.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        adapter = new AmUserInformationAdpter(this, fingerprintNames);
        adapter.setClickListener(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        // When openStatus is not 1, editing is disabled and the delete and confirm controls are
        // hidden. This runs last, so it overrides everything above.
        if (LockInformationAC.openStatus != 1) {
            re_modify_fingerprint.setClickable(false);
            re_master_jurisdiction.setClickable(false);
            key_or.setClickable(false);
            tv_ok.setVisibility(View.GONE);
            tv_delete_user.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_delete_user)
    public void UserInformation(View view) {
        if (view.getId() == R.id.tv_delete_user) {
            // The negative button, labelled confirm, starts the removal. The positive button,
            // labelled cancel, only closes the dialog. A successful code 3 reply closes this
            // screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(AmUserInformationAC.this);
            builder.setTitle("确认删除?");
            builder.setMessage("删除后，该用户将无法管理此锁");
            builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loadingDialog.show();
                    unsubscribe(BaseActivity.userId, selectedUserId, BaseActivity.avatarUrl);
                }
            });
            builder.setPositiveButton("取消", null);
            builder.show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set before the list request, so the reply's refreshView leaves the switch as the user
        // left it.
        returnState = 1;
        listFingerprints(BaseActivity.userId, BaseActivity.avatarUrl, selectedUserId);
        tv_permissions.setText(permissions);
        // Both the list request and the modify request are now in flight. Each callback keeps its
        // own code, so each reply is handled correctly.
        if (!permissions.equals("")) { // 有改动
            returnState = 2;
            modifyPermission(userType + "", weeklySetup, beginTime, endTime, permissions);
        } else { // 无改动,清除修改页取来的本人权限
            // With no pending change, values the editor left behind are cleared so the next modify
            // falls back to server values.
            endTime = "";
            beginTime = "";
            weeklySetup = "";
            userType = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the colour avatar is kept in a field, so only it is recycled here.
        if (avatar != null) {
            avatar.recycle();
            avatar = null;
        }
    }

    @Override
    protected void releaseResources() {

    }

    //删除该用户
    public void unsubscribe(String userId, String assignerId, String deviceCode) {
        // Request code 3. The parameter order is userId, assignerId, deviceCode, which differs
        // from listFingerprints. The caller passes the current user, the selected user and the
        // device.
        requestType = 3;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", deviceCode);
        params.put("assignerId", assignerId);
        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://apptest.example:8080/appdata/user/unsubscribe?")
                .id(100)
                .build()
                .execute(new ResultCallback());
        Log.v("发送:", "http://apptest.example:8080/appdata/user/unsubscribe?" + "--" + params.toString());
    }

    //允许指纹下发
    public void allowDownlink(String assignerId, String deviceCode) {
        // Request code 5. Only the device and the selected user are sent.
        requestType = 5;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode); //锁id
        params.put("assignerId", assignerId); // 点击的用户id
        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://apptest.example:8080/appdata/user/allowTheDownlink?")
                .id(100)
                .build()
                .execute(new ResultCallback());
        Log.v("发送:", "http://apptest.example:8080/appdata/user/allowTheDownlink?" + "--" + params.toString());
    }
}
