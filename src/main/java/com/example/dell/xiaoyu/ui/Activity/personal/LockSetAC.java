/*
 * Shows a lock's general settings page and sends each change the user makes to a server as an HTTP
 * POST. initView fills the labels and switches from the launching Intent's extras and from static
 * fields of LockInformationAC. Click handlers and switch listeners collect a new value, set
 * operationType to a code for the change, usually show the loading dialog, and call one of several
 * request builders. Every request is answered by a SettingCallback, which reads operationType to
 * decide what the reply means. On success it updates labels or shared LockInformationAC state or
 * returns to HomeFragmentAC; on some error codes it reverts a switch, and on others it retries
 * from a background thread while retryCount counts attempts. Because operationType, inputField,
 * retryCount and the wake-up selection are single shared fields, one change must finish before the
 * next starts, or the callback reads the later values.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PhoneUtils;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.ManyPeopleLockAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog;
import com.example.dell.xiaoyu.ui.other.MessageDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用设置
 */

public class LockSetAC extends BaseActivity {

    /**
     * This field and the ones after it up to open hold values copied from the launching Intent's
     * extras in initView; only some of them are read again after the page is filled.
     */
    private int electricityRatio;
    private String electricityUpdateTime;
    private String deviceModel;
    private String deviceCode;
    private int fingerprintNum;
    private int fingerprintTotalNum;
    private String firmwareVersion;
    /**
     * A value of 1 turns sw_lock_default on; any other value leaves it off.
     */
    private int defaultStatus;
    /**
     * The mapping is inverted: 0 means sw_economy is shown checked, and checking the switch sends
     * "0".
     */
    private int powerSavingMode;
    /**
     * The auto-lock delay in seconds; 0 is shown as "关闭" rather than "0s".
     */
    private int waitTime;
    private int restPeriod;
    private int wakeupPeriod;
    private int wakeupStatus;
    /**
     * Forwarded as the "lock_more" extra when ManyPeopleLockAC is opened from sw_lock_more.
     */
    private int openMode;
    /**
     * A value of 1 shows sw_lock_more unchecked; any other value shows it checked.
     */
    private int open;
    private Intent contactIntent;
    /**
     * Code of the change in flight, set before each request and read by SettingCallback to
     * interpret the reply. Codes used here: 1 name, 2 power saving, 3 default lock, 4 auto-lock
     * delay, 5 transfer, 6 delete, 7 open-mode switch, 8 network cut, 9 auto sleep, 10 wake-up
     * period, 11 sound, 12 bind.
     */
    private int operationType;
    private LoadingDialog loadingDialog;
    /**
     * Replaced by a new EditText each time a dialog or picker opens. Its text is the value that
     * later code reads back: the success branch for codes 4 and 9, and the retries for codes 241
     * and 244.
     */
    private EditText inputField;
    /**
     * Picker text such as "5小时". It is stripped of its unit in sendEnterpriseRequest and parsed
     * again on success.
     */
    private String selectedHour;
    /**
     * Picker text: either "不唤醒" or a count followed by "天", from "0天" to "7天".
     */
    private String selectedDay;
    private Context context;
    /**
     * Attempt counter sent as the "number" parameter on most requests. It starts at 1, a retry
     * thread raises it by one before each resend, and every finishing path sets it back to 1.
     */
    private int retryCount;
    private String lockName;
    private Titlebar titlebar;
    private PrefsHelper preferences;
    /**
     * With wakeUpHours, this holds LockInformationAC.wakeupPeriod split into whole days and
     * leftover hours for the wake-up label.
     */
    private int wakeUpDays;
    private int wakeUpHours;
    /**
     * Upper bound of the auto-lock picker. initView overwrites the value from extras with 60, so
     * the picker always lists 0 to 60.
     */
    private int autoLockout;
    @BindView(R.id.re_lock_name)
    RelativeLayout re_lock_name;
    @BindView(R.id.re_dormancy)
    RelativeLayout re_dormancy;
    @BindView(R.id.re_wake_up)
    RelativeLayout re_wake_up;
    @BindView(R.id.re_economy)
    RelativeLayout re_economy;
    @BindView(R.id.tv_found_lock)
    RelativeLayout tv_found_lock;
    @BindView(R.id.tv_lock_to)
    RelativeLayout tv_lock_to;
    @BindView(R.id.re_lock_more)
    RelativeLayout re_lock_more;
    @BindView(R.id.re_lock_more_view)
    View re_lock_more_view;
    @BindView(R.id.tv_lock_to_view)
    View tv_lock_to_view;
    @BindView(R.id.tvLockReset)
    RelativeLayout tvLockReset;
    @BindView(R.id.tv_delete_lock)
    TextView tv_delete_lock;
    @BindView(R.id.tv_lock_name)
    TextView tv_lock_name;
    @BindView(R.id.tv_lock_electricity)
    TextView tv_lock_electricity;
    @BindView(R.id.tv_lock_time)
    TextView tv_lock_time;
    @BindView(R.id.tv_lock_type)
    TextView tv_lock_type;
    @BindView(R.id.tv_lock_number)
    TextView tv_lock_number;
    @BindView(R.id.tv_ingerprint_number)
    TextView tv_ingerprint_number;
    @BindView(R.id.tv_ingerprint_number_max)
    TextView tv_ingerprint_number_max;
    @BindView(R.id.tv_lock_version)
    TextView tv_lock_version;
    @BindView(R.id.tv_dormancy)
    TextView tv_dormancy;
    @BindView(R.id.tv_wake_up)
    TextView tv_wake_up;
    @BindView(R.id.tv_lock_off_on)
    TextView tv_lock_off_on;
    @BindView(R.id.sw_lock_default)
    Switch sw_lock_default;
    @BindView(R.id.sw_lock_more)
    Switch sw_lock_more;
    @BindView(R.id.sw_economy)
    Switch sw_economy;
    @BindView(R.id.sw_network)
    Switch sw_network;
    /**
     * The 24 hour labels, "0小时" to "23小时", shared as the second picker column for most day
     * entries.
     */
    private List<String> hourOptions = new ArrayList<>();
    /**
     * The 9 first-column entries of the wake-up picker: "不唤醒", then "0天" to "7天".
     */
    private List<String> dayOptions = new ArrayList<>();
    /**
     * Second picker column per day entry, in the same order as dayOptions. "不唤醒" and "7天" get a
     * list holding one empty string, so no hour can be added to them.
     */
    private List<List<String>> hourOptionsByDay = new ArrayList<>();

    @Override
    protected void releaseResources() {
    }

    /**
     * Layout inflated by BaseActivity for this page.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.lock_set_ac;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the transfer row when the inherited pageSize equals 1.
        if (pageSize == 1) {
            tv_lock_to.setVisibility(View.GONE);
        }

        // Sends the default-lock flag as operation 3: "1" when switched on, "0" when switched off.
        sw_lock_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only a touch by the user sends a request. Calls to setChecked from initView,
                // onRestart or the revert branches of SettingCallback also fire this listener but
                // are not pressed, so they do not trigger a new request.
                if (compoundButton.isPressed()) {
                    operationType = 3;
                    loadingDialog.show();
                    if (b) {
                        updateDeviceSetting("1");
                    } else {
                        updateDeviceSetting("0");
                    }
                }

            }
        });

        // Sends power saving as operation 2 with inverted values: checked sends "0", unchecked
        // sends "1", matching how initView reads powerSavingMode.
        sw_economy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isPressed()) {
                    operationType = 2;
                    loadingDialog.show();
                    if (b) {
                        updateDeviceSetting("0");
                    } else {
                        updateDeviceSetting("1");
                    }
                }

            }
        });
        // Turning multi-person opening on does not call the server here. It opens ManyPeopleLockAC
        // with the current openMode and status 1, and onRestart later syncs the switch from
        // LockInformationAC.openStatus. Turning it off sends operation 7 directly.
        sw_lock_more.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isPressed()) {
                    if (b) {
                        Intent intent = new Intent(context, ManyPeopleLockAC.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("lock_more", openMode);
                        bundle.putInt("status", 1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        requestOpenMode();
                    }
                }

            }
        });


    }

    /**
     * Posts operation 7 with only the device code. A success reply sets
     * LockInformationAC.openStatus to 1, which onRestart shows as the switch being off.
     */
    private void requestOpenMode() {
        operationType = 7;
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        // The inherited avatarUrl field is what every request in this class sends as "deviceCode".
        params.put("deviceCode", avatarUrl);
        OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.loginToken).url("http://appxtest.lockvendor.example:8080/enterprise/device/openModeSwitch?").id(100).build().execute(new SettingCallback());
        Log.v("发送:", "http://appxtest.lockvendor.example:8080/enterprise/device/openModeSwitch?--" + params.toString());
    }

    /**
     * Posts operation 11 without showing the loading dialog. The success branch only resets
     * retryCount and shows a toast.
     */
    private void requestFindLock() {
        operationType = 11;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", avatarUrl);
        OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.loginToken).url("http://appxtest.lockvendor.example:8080/enterprise/device/sound?").id(100).build().execute(new SettingCallback());
        Log.v("发送:", "http://appxtest.lockvendor.example:8080/enterprise/device/sound?--" + params.toString());
    }

    /**
     * Posts operation 12 with status "1" and the device code, again without the loading dialog.
     */
    private void requestBindEsp32() {
        operationType = 12;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", avatarUrl);
        params.put("status", "1");
        OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.loginToken).url("http://appxtest.lockvendor.example:8080/enterprise/device/bindESP32AndFB").id(100).build().execute(new SettingCallback());
        Log.v("发送:", "http://appxtest.lockvendor.example:8080/enterprise/device/bindESP32AndFB--" + params.toString());
    }


    @Override
    protected void initView() {
        context = this;
        // Assumes the launching Intent carries extras; every value read below comes from this
        // bundle.
        Bundle localBundle = this.getIntent().getExtras();
        //初始化时间的选项
        initTimeOptions();
        this.lockName = localBundle.getString("lock_name");
        this.electricityRatio = localBundle.getInt("electricity_ratio");
        this.electricityUpdateTime = localBundle.getString("electricity_update_time");
        this.deviceModel = localBundle.getString("device_model");
        this.deviceCode = localBundle.getString("device_code");
        this.fingerprintNum = localBundle.getInt("fingerprint_num");
        this.fingerprintTotalNum = localBundle.getInt("fingerprint_total_num");
        this.firmwareVersion = localBundle.getString("firmware_version");
        this.defaultStatus = localBundle.getInt("default_status");
        this.powerSavingMode = localBundle.getInt("power_saving_mode");
        this.waitTime = localBundle.getInt("wait_time");
        this.autoLockout = localBundle.getInt("autoLockout");
        //自动关锁的最大秒数固定为60
        autoLockout = 60;
        this.restPeriod = localBundle.getInt("rest_period");
        // The extra key is read as "wakup_period". The label further down uses
        // LockInformationAC.wakeupPeriod instead of this field.
        this.wakeupPeriod = localBundle.getInt("wakup_period");
        this.wakeupStatus = localBundle.getInt("wakeup_status");
        this.openMode = localBundle.getInt("open_mode");
        this.open = localBundle.getInt("open");
        tv_lock_name.setText(this.lockName);
        tv_lock_electricity.setText(this.electricityRatio + "%");
        tv_lock_time.setText(this.electricityUpdateTime);
        tv_lock_type.setText(this.deviceModel);
        tv_lock_number.setText(this.deviceCode);
        tv_ingerprint_number.setText("" + this.fingerprintNum);
        tv_ingerprint_number_max.setText("" + this.fingerprintTotalNum);
        tv_lock_version.setText(this.firmwareVersion);
        // Sleep and wake-up labels come from static fields of LockInformationAC. The success
        // branches for operations 9 and 10 write those same fields back, so the values survive
        // this page.
        this.tv_dormancy.setText(LockInformationAC.restPeriod + "s");
        if (LockInformationAC.wakeupPeriod == 0) {
            this.tv_wake_up.setText("不唤醒");
        } else {
            // Splits the hour count into days and hours. For example, 50 gives 2 days and 2 hours
            // and shows "2天2小时"; 48 gives "2天"; 5 gives "5小时".
            this.wakeUpDays = LockInformationAC.wakeupPeriod / 24;
            this.wakeUpHours = LockInformationAC.wakeupPeriod % 24;
            if (wakeUpDays == 0) {
                this.tv_wake_up.setText(wakeUpHours + "小时");
            } else if (wakeUpHours == 0) {
                this.tv_wake_up.setText(wakeUpDays + "天");
            } else {
                this.tv_wake_up.setText(wakeUpDays + "天" + wakeUpHours + "小时");
            }


        }

        // Opens the "gestures" preferences store; the delete check reads the stored "user_pws"
        // from it.
        preferences = new PrefsHelper(this, "gestures");

        // The inherited statusBarHeight picks which rows appear: 0 shows the transfer row and
        // hides the multi-person row, and 1 does the reverse. Any other value leaves the layout
        // defaults.
        if (statusBarHeight == 0) {
            tv_lock_to_view.setVisibility(View.VISIBLE);
            tv_lock_to.setVisibility(View.VISIBLE);
            re_lock_more.setVisibility(View.GONE);
            re_lock_more_view.setVisibility(View.GONE);
        } else if (statusBarHeight == 1) {
            tv_lock_to_view.setVisibility(View.GONE);
            tv_lock_to.setVisibility(View.GONE);
            re_lock_more.setVisibility(View.VISIBLE);
            re_lock_more_view.setVisibility(View.VISIBLE);
        }
        Log.v("锁", "默认锁:" + defaultStatus + "--省电模式" + powerSavingMode + "多人开锁" + statusBarHeight);
        if (defaultStatus == 1) {
            sw_lock_default.setChecked(true);
        } else {
            sw_lock_default.setChecked(false);
        }
        if (powerSavingMode == 0) {
            sw_economy.setChecked(true);
        } else {
            sw_economy.setChecked(false);
        }
        // A delay of 0 is labeled "关闭", the same label the auto-lock picker uses at index 0.
        if (waitTime == 0) {
            tv_lock_off_on.setText("关闭");
        } else {
            tv_lock_off_on.setText(waitTime + "s");
        }
        if (open == 1) {
            sw_lock_more.setChecked(false);
        } else {
            sw_lock_more.setChecked(true);
        }
        // allowConnection 0 marks standalone mode: the network switch shows checked, and several
        // rows refuse to act.
        if (LockInformationAC.allowConnection == 0) {
            sw_network.setChecked(true);
        } else {
            sw_network.setChecked(false);
        }
        // Once standalone mode is on it cannot be turned off from this screen. The switch is
        // locked, and only a long press on the device undoes it.
        if (sw_network.isChecked()) {
            sw_network.setClickable(false);
        }
        // Only switching on is handled. It asks for confirmation first, then sends operation 8
        // through sendEnterpriseRequest.
        sw_network.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isPressed()) {
                    if (b) {


                        // The dialog warns that the network will be cut and that reconnecting
                        // needs a 5-second press on the device's fingerprint ring.
                        new ConfirmDialog(LockSetAC.this.context, "开启单机模式后将断开网络。如需重新连接网络请长按设备上指纹圈5S,是否断开网络？") {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                this.dismiss();
                                //上传埋点
                                SessionUtils.uploadBuriedPoint(LockSetAC.this.context, 6);
                                // The second assignment is the one that counts, so the request
                                // goes out as operation 8.
                                operationType = 2;
                                operationType = 8;
                                loadingDialog.show();
                                sendEnterpriseRequest("");
                            }

                            @Override
                            public void cancel() {
                                super.cancel();
                                // On cancel the switch is put back, because the tap has already
                                // checked it.
                                if (sw_network.isChecked()) {
                                    sw_network.setChecked(false);
                                } else {
                                    sw_network.setChecked(true);
                                }
                            }
                        }.show();
                    }
                }

            }
        });
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("通用设置");
        titlebar.setDefaultBackground();
        // Built at the end of initView and shown before most requests; every finishing path of
        // SettingCallback cancels it.
        loadingDialog = new LoadingDialog
                .LoadingDialogBuilder(this)
                .setCancelable(true)
                .setCancelOutside(true)
                .setMessage("加载中...")
                .create();
        // Start value of the attempt counter before any request.
        retryCount = 1;
    }


    /**
     * One click handler for all setting rows, dispatched on the view id.
     */
    @OnClick(value = {R.id.re_lock_name, R.id.re_lock_offset, R.id.re_dormancy, R.id.re_wake_up, R.id.tv_lock_to, R.id.re_economy, R.id.tv_delete_lock, R.id.tv_found_lock, R.id.tv_rest_lock})
    public void LockSet(View paramView) {
        switch (paramView.getId()) {
            case R.id.re_dormancy:
                // In standalone mode (allowConnection 0) this row and the auto-lock, wake-up,
                // transfer and delete rows only show the message about the 5-second press, then
                // return without a request.
                if (LockInformationAC.allowConnection == 0) {
                    new MessageDialog(context, "当前设备处于单机模式,如需关闭请长按设备指纹圈5S,听到“滴”声后移开手指") {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            this.dismiss();
                        }
                    }.show();
                    return;
                }
                // Offers 15 to 60 seconds. The picker returns an index, so index 5 stands for 20
                // seconds.
                final List<Integer> secondOptions = new ArrayList<>();
                for (int i = 15; i <= 60; i++) {
                    secondOptions.add(i);
                }
                inputField = new EditText(this);
                OptionsPickerView as = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onOptionsSelect(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, View paramAnonymousView) {
                        Log.v("时间", paramAnonymousInt1 + "---" + paramAnonymousInt2);
                        operationType = 9;
                        loadingDialog.show();
                        // The chosen seconds are stored in inputField. sendEnterpriseRequest reads
                        // them from there as "second", and the success branch shows them and
                        // copies them into LockInformationAC.restPeriod.
                        inputField.setText("" + secondOptions.get(paramAnonymousInt1));
                        sendEnterpriseRequest("");
                    }
                }).setTitleText("自动休眠(s)").build();
                as.setPicker(secondOptions);
                as.show();
                break;
            case R.id.re_economy:
                // Opens the power-saving page; no request is sent from here.
                startActivity(new Intent(this, SavePowerAC.class));
                break;
            case R.id.re_lock_name:
                inputField = new EditText(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("修改锁名称").setMessage("请输入新的锁名称").setIcon(R.mipmap.loack_msg).setView(inputField).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input_phone = inputField.getText().toString();
                        // An empty name is rejected with a toast. A name equal to the current
                        // label shows the success toast without sending anything, and only a
                        // different name goes to the server as operation 1.
                        if (input_phone.equals("")) {
                            Toast.makeText(getApplicationContext(), "锁名称不能为空！" + input_phone, Toast.LENGTH_LONG).show();
                        } else if (input_phone.equals(tv_lock_name.getText())) {
                            Toast.makeText(getApplicationContext(), "修改成功！" + input_phone, Toast.LENGTH_LONG).show();
                        } else {
                            operationType = 1;
                            updateDeviceSetting(inputField.getText().toString());
                        }

                    }
                }).setNegativeButton("取消", null);
                builder.show();
                break;
            case R.id.re_lock_offset:
                if (LockInformationAC.allowConnection == 0) {
                    new MessageDialog(context, "当前设备处于单机模式,如需关闭请长按设备指纹圈5S,听到“滴”声后移开手指") {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            this.dismiss();
                        }
                    }.show();
                    return;
                }
                // Index 0 is shown as "关闭" and every other index i is the integer i, so the chosen
                // index is exactly the seconds sent. For example, index 0 sends "0" and index 30
                // sends "30".
                final List<Object> secondOptions1 = new ArrayList<>();
                for (int i = 0; i <= autoLockout; i++) {
                    if (i == 0) {
                        secondOptions1.add("关闭");
                    } else {
                        secondOptions1.add(i);
                    }
                }
                inputField = new EditText(this);
                OptionsPickerView as1 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, View paramAnonymousView) {
                        Log.v("时间", paramAnonymousInt1 + "---" + paramAnonymousInt2);
                        operationType = 4;
                        loadingDialog.show();
                        // Kept in inputField so the success branch can relabel the row and a 244
                        // retry can resend the same value.
                        inputField.setText("" + paramAnonymousInt1);
                        retryCount = 1;
                        updateDeviceSetting("" + paramAnonymousInt1);
                    }
                }).setTitleText("自动关锁(s)").build();
                as1.setPicker(secondOptions1);
                as1.show();
                break;
            case R.id.re_wake_up:
                if (LockInformationAC.allowConnection == 0) {
                    new MessageDialog(context, "当前设备处于单机模式,如需关闭请长按设备指纹圈5S,听到“滴”声后移开手指") {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            this.dismiss();
                        }
                    }.show();
                    return;
                }
                OptionsPickerView as2 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, View paramAnonymousView) {
                        // Both labels are taken from the flat lists by index. For a "7天" or "不唤醒"
                        // row the only second-column entry has index 0, so selectedHour becomes
                        // "0小时".
                        Log.v("时间", dayOptions.get(paramAnonymousInt1) + "---" + hourOptions.get(paramAnonymousInt2));
                        selectedHour = hourOptions.get(paramAnonymousInt2);
                        selectedDay = dayOptions.get(paramAnonymousInt1);
                        Log.v("时间2", selectedDay + "---" + selectedHour);
                        operationType= 10;
                        loadingDialog.show();
                        sendEnterpriseRequest("");
                    }
                }).setTitleText("请选择时间").build();
                // The second column changes with the chosen day: hourOptionsByDay supplies either
                // the full hour list or a single empty entry.
                as2.setPicker(dayOptions, hourOptionsByDay);
                as2.show();
                break;
            case R.id.tv_lock_to:
                if (LockInformationAC.allowConnection == 0) {
                    new MessageDialog(context, "当前设备处于单机模式,如需关闭请长按设备指纹圈5S,听到“滴”声后移开手指") {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            this.dismiss();
                        }
                    }.show();
                    return;
                }
                // Opens the transfer page in a new activity; this handler sends no request itself.
                startActivity(new Intent(this, TurnLockAC.class));
                break;
            case R.id.tv_delete_lock:
                if (LockInformationAC.allowConnection == 0) {
                    new MessageDialog(context, "当前设备处于单机模式,如需关闭请长按设备指纹圈5S,听到“滴”声后移开手指") {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            this.dismiss();
                        }
                    }.show();
                    return;
                }
                // The typed password must match the login password stored under "user_pws". An
                // empty stored value only matches an empty entry.
                final String userPws = preferences.getString("user_pws", "");
                inputField = new EditText(this);
                inputField.setHint("请输入登录密码验证");
                inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(this);
                builder1.setTitle("删除验证");
                builder1.setView(inputField);
                builder1.setMessage("删除后，锁中的所有用户数据将清空！");
                // The negative button carries the "确定" label and runs the check, while the
                // positive button carries "取消" and does nothing. A match sends operation 6 with
                // the counter reset to 1.
                builder1.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (userPws.equals(inputField.getText().toString())) {
                            operationType = 6;
                            retryCount = 1;
                            loadingDialog.show();
                            removeDevice();
                        } else {
                            Toast.makeText(LockSetAC.this, "密码错误，删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder1.setPositiveButton("取消", null);
                builder1.show();
                break;
            case R.id.tv_found_lock:
                // After confirmation, asks the lock to sound so it can be found; the dialog can be
                // dismissed without sending anything.
                MessageDialog messageDialog = new MessageDialog(context, "根据声音寻找设备") {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        requestFindLock();
                    }
                };
                messageDialog.setCancelable(true);
                messageDialog.show();
                break;
            case R.id.tv_rest_lock:
                // Sends the bind request at once, with no confirmation dialog.
                requestBindEsp32();
                break;
        }
    }

    /**
     * 检验并获取通讯录的并提权
     */
    private void pickContact() {
        // Android 6.0 获取联系人权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // On Android 6.0 and later without contact access, this asks for it under request code
            // 2, and onRequestPermissionsResult continues the flow. Otherwise the contact picker
            // opens directly.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 2);
        } else {
            // Android 6.0 已获取权限
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // Request code 1 routes the picked contact to handleContactResult through
            // onActivityResult.
            startActivityForResult(intent, 1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("dddd", requestCode + ":" + resultCode + ":" + data);
        switch (requestCode) {
            // The result code is not checked. A cancelled pick usually arrives with null data,
            // which handleContactResult ignores.
            case 1:
                handleContactResult(data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // Once access is granted, the contact picker opens under request code 1, just as
            // pickContact does when permission already exists.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 已经允许
                handleContactResult(contactIntent);
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1);

            } else {
                // 没有允许
                Toast.makeText(this, "你拒绝了此应用对读取联系人权限的申请！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 读取选中的联系人号码，并显示移交锁的对话框
     */
    private void handleContactResult(Intent data) {
        // 获取联系人对应的uri
        Log.v("的", data + "");
        // With no Intent or no contact URI there is nothing to read, so no transfer dialog is
        // shown.
        if (data == null) {
            return;
        }
        if (data.getData() == null) {
            return;
        }
        Uri contactData = data.getData();
        // Reads the picked contact's row. The display name is fetched but not kept; only the ID
        // and the has-number flag are used.
        Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
        String number = "";
        if (cursor != null && cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The flag column holds "1" when the contact has a phone number, and only then are the
            // phone rows queried.
            if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false")) {
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                // Each row overwrites number, so a contact with several numbers prefills the last
                // one returned.
                while (phones.moveToNext()) {
                    number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phones.close();
            }

            cursor.close();

            //显示移交锁的对话框

            inputField = new EditText(this);
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputField.setHint("请输入接收人的手机号码");
            // Spaces are removed so that a number stored as "138 0000 0000" arrives as digits only
            // for validation.
            inputField.setText(number.toString().replaceAll(" ", ""));
            int textColor = context.getResources().getColor(R.color.bar_grey);
            inputField.setHintTextColor(textColor);
            // Confirming validates the text with PhoneUtils.isMobileNumber and sends operation 5.
            // The negative button reopens the contact picker, which leads back here with a new
            // number.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this).setTitle("移交锁？").setMessage("请移交后，您将无法管理此锁！").setIcon(R.mipmap.loack_msg).setView(inputField).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.v("手机号", userName);
                    if (!PhoneUtils.isMobileNumber(inputField.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "请输入正确的手机号！", Toast.LENGTH_LONG).show();
                    } else {
                        retryCount = 1;
                        operationType = 5;
                        loadingDialog.show();
                        transferDevice(inputField.getText().toString());
                    }

                }
            }).setNegativeButton("通讯录选取", new DialogInterface.OnClickListener() {
                // Picking again goes through pickContact, so the permission check runs again.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    pickContact();
                }
            });
            builder1.show();
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 设备移交
     */
    public void transferDevice(String phoneNum) {

        // Sends the receiver's phone number, with the attempt counter as "number". A 241 reply
        // makes SettingCallback resend this request with the number in inputField.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", avatarUrl);
        params.put("mobilePhone", phoneNum);
        params.put("number", retryCount + "");
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://apptest.lockvendor.example:8080/lockdata/user/transferOfEquipment?")
                .id(100)
                .build()
                .execute(new SettingCallback());
        Log.v("发送:", "http://apptest.lockvendor.example:8080/lockdata/user/transferOfEquipment?--" + params.toString());
    }

    /**
     * 设备删除
     */

    public void removeDevice() {

        // Deletes the lock for this user. A 230 reply makes SettingCallback call this again after
        // a second, with the counter raised.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", avatarUrl);
        params.put("number", retryCount + "");
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://apptest.lockvendor.example:8080/lockdata/user/removeEquipment?")
                .id(100)
                .build()
                .execute(new SettingCallback());
        Log.v("发送:", "http://apptest.lockvendor.example:8080/lockdata/user/removeEquipment?--" + params.toString());
    }

    /**
     * 设备设置修改
     */
    public void updateDeviceSetting(String value) {
        // One endpoint serves operations 1 to 4, and operationType picks the parameter name for
        // value. Only power saving (2) and auto-lock (4) carry the attempt counter, because only
        // their error codes lead to retries.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", avatarUrl);
        // For any other operationType, no setting parameter is added and only the user and device
        // codes are sent.
        if (operationType == 1) {
            params.put("deviceName", value);
        } else if (operationType == 2) {
            params.put("powerSavingMode", value);
            params.put("number", retryCount + "");
        } else if (operationType == 3) {
            params.put("defaultStatus", value);
        } else if (operationType == 4) {
            params.put("waitTime", value);
            params.put("number", retryCount + "");
        }
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://apptest.lockvendor.example:8080/lockdata/user/updateDeviceEquipment?")
                .id(100)
                .build()
                .execute(new SettingCallback());
        Log.v("发送:", "http://apptest.lockvendor.example:8080/lockdata/user/updateDeviceEquipment?--" + params.toString());
    }

    /**
     * 企业版
     */
    public void sendEnterpriseRequest(String value) {
        // Builds the request for operations 8, 9 and 10 and picks the endpoint by operationType.
        // The value argument is not read; each branch takes its data from fields instead.
        Map<String, String> params = new HashMap<>();
        String url = "";
        params.put("userId", userId);
        params.put("deviceCode", avatarUrl);
        params.put("number", retryCount + "");
        if (operationType == 8) {
            url = "http://appxtest.lockvendor.example:8080/enterprise/device/networkOutage?";
        } else if (operationType == 9) {
            // Reads the seconds placed in inputField by the sleep picker.
            params.put("second", inputField.getText().toString());
            url = "http://appxtest.lockvendor.example:8080/enterprise/device/autoSleep?";
        } else if (operationType == 10) {
            // "不唤醒" is sent as 0 days and 0 hours. Otherwise the unit suffixes are stripped, so
            // "3天" with "5小时" sends day "3" and hour "5".
            if (selectedDay.equals("不唤醒")) {
                params.put("hour", "0");
                params.put("day", "0");
            } else {
                String day = selectedDay.replace("天", "");
                String hour = selectedHour.replace("小时", "");
                params.put("hour", hour);
                params.put("day", day);
            }
            url = "http://appxtest.lockvendor.example:8080/enterprise/device/automaticallyWakeUp";
        }
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url(url)
                .id(100)
                .build()
                .execute(new SettingCallback());
        Log.v("发送:", url + "--" + params.toString());
    }


    /**
     * 初始化唤醒时间的天数和小时选项
     */
    private void initTimeOptions() {
        // Builds the hour labels "0小时" to "23小时", so 24 entries.
        for (int i = 0; i <= 23; i++) {
            hourOptions.add(String.valueOf(i) + "小时");
        }
        // Runs from -1 to 7, giving 9 day entries. -1 becomes "不唤醒" and 7 becomes "7天", and both
        // get a single empty hour entry; the 7 middle days share the same hourOptions list.
        for (int i = -1; i <= 7; i++) {
            if (i == -1) {
                List<String> list_hour = new ArrayList<>();
                dayOptions.add("不唤醒");
                list_hour.add("");
                hourOptionsByDay.add(list_hour);
            } else if (i == 7) {
                List<String> list_hour = new ArrayList<>();
                dayOptions.add(String.valueOf(i) + "天");
                list_hour.add("");
                hourOptionsByDay.add(list_hour);
            } else {
                dayOptions.add(String.valueOf(i) + "天");
                hourOptionsByDay.add(hourOptions);
            }

        }
    }

    /**
     * Handles the reply for every request this class sends. Since all requests use the same id,
     * operationType alone decides how a reply is read.
     */
    private class SettingCallback extends StringCallback {

        /**
         * On a network failure, a switch already flipped by the user for operation 2, 3, 7 or 8 is
         * flipped back. setChecked does not count as a press, so the revert sends nothing. Then
         * the counter and dialog are reset.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("获取数据失败", call.toString() + "++++" + e.toString());
            Toast.makeText(LockSetAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            if (operationType == 2) {
                if (sw_economy.isChecked()) {
                    sw_economy.setChecked(false);
                } else {
                    sw_economy.setChecked(true);
                }
            } else if (operationType == 3) {
                if (sw_lock_default.isChecked()) {
                    sw_lock_default.setChecked(false);
                } else {
                    sw_lock_default.setChecked(true);
                }
            } else if (operationType == 7) {
                if (sw_lock_more.isChecked()) {
                    sw_lock_more.setChecked(false);
                } else {
                    sw_lock_more.setChecked(true);
                }
            } else if (operationType == 8) {
                if (sw_network.isChecked()) {
                    sw_network.setChecked(false);
                } else {
                    sw_network.setChecked(true);
                }
            }
            retryCount = 1;
            loadingDialog.cancel();
        }

        /**
         * Expects a JSON reply with "retCode", "message" and a "data" object. If any of these is
         * missing, parsing throws and the reply falls into the JSONException branch, which only
         * resets the counter and dialog.
         */
        @Override
        public void onResponse(String response, int id) {
            Log.v("获取数据成功", response.toString());
            try {
                JSONObject jsonObject = new JSONObject(response);
                final int ResponseCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                JSONObject jsonObject3 = jsonObject.getJSONObject("data");
                if (ResponseCode == 200) {
                    // A renamed, transferred or deleted lock changes the device list, so
                    // operations 1, 5 and 6 finish this page and return to HomeFragmentAC with
                    // FLAG_ACTIVITY_CLEAR_TOP.
                    if (operationType == 1) {

                        Intent intent = new Intent(LockSetAC.this, HomeFragmentAC.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        LockSetAC.this.finish();
                        LockSetAC.this.startActivity(intent);
                    } else if (operationType == 2) {
                    } else if (operationType == 3) {
                    } else if (operationType == 4) {
                        // "0" is shown as "关闭", the same label initView uses for a zero wait time.
                        if (inputField.getText().toString().equals("0")) {
                            tv_lock_off_on.setText("关闭");
                        } else {
                            tv_lock_off_on.setText(inputField.getText().toString() + "s");
                        }
                    } else if (operationType == 5) {
                        Intent intent = new Intent(LockSetAC.this, HomeFragmentAC.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        LockSetAC.this.finish();
                        LockSetAC.this.startActivity(intent);
                    } else if (operationType == 6) {
                        Intent intent = new Intent(LockSetAC.this, HomeFragmentAC.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        LockSetAC.this.finish();
                        LockSetAC.this.startActivity(intent);
                    } else if (operationType == 7) {
                        // Marks multi-person opening as off in the shared state, which onRestart
                        // reads to set the switch.
                        LockInformationAC.openStatus = 1;
                        Toast.makeText(LockSetAC.this, "成功", Toast.LENGTH_SHORT).show();
                    } else if (operationType == 8) {
                        sw_network.setClickable(false);
                        // Records standalone mode in the shared flag, which the standalone guards
                        // in LockSet read, and locks the switch.
                        LockInformationAC.allowConnection = 0;
                    }else if (operationType ==9){
                        tv_dormancy.setText(inputField.getText().toString() + "s");
                        // The text came from the sleep picker, so it is always a number from 15 to
                        // 60 and parses cleanly.
                        LockInformationAC.restPeriod = Integer.parseInt(inputField.getText().toString());
                    } else if (operationType == 10) {
                        // Converts the picked labels back into hours for
                        // LockInformationAC.wakeupPeriod. "0天" with "0小时", or "不唤醒", gives 0 and
                        // the label "不唤醒".
                        if (selectedDay.equals("0天") && selectedHour.equals("0小时") || selectedDay.equals("不唤醒")) {
                            tv_wake_up.setText("不唤醒");
                            LockInformationAC.wakeupPeriod = 0;
                        } else if (selectedDay.equals("7天")) {
                            // "7天" always stands alone: 7 × 24 gives 168 hours.
                            LockInformationAC.wakeupPeriod = Integer.parseInt(selectedDay.replace("天", "")) * 24;
                            tv_wake_up.setText(selectedDay);
                        } else if (selectedDay.equals("0天")) {
                            LockInformationAC.wakeupPeriod = Integer.parseInt(selectedHour.replace("小时", ""));
                            tv_wake_up.setText(selectedHour);
                        } else if (selectedHour.equals("0小时")) {
                            LockInformationAC.wakeupPeriod = Integer.parseInt(selectedDay.replace("天", "")) * 24;

                            tv_wake_up.setText(selectedDay);
                        } else {
                            tv_wake_up.setText(new StringBuffer(selectedDay + selectedHour));

                            // A day and hour pair such as "3天" and "5小时" gives 3 × 24 + 5 = 77
                            // hours, the reverse of the split in initView.
                            LockInformationAC.wakeupPeriod = Integer.parseInt(selectedDay.replace("天", "")) * 24 + Integer.parseInt(selectedHour.replace("小时", ""));
                        }


                    } else if (operationType == 11) {

                    } else if (operationType == 12) {

                    }

                    // All success branches that do not leave the page end here with a reset
                    // counter, a closed dialog and a toast.
                    retryCount = 1;
                    loadingDialog.cancel();
                    Toast.makeText(LockSetAC.this, "成功", Toast.LENGTH_SHORT).show();
                } else if (ResponseCode == 241) {
                    // Code 241 resends the transfer after a one-second pause on a new thread.
                    // Starting from 1, the check passes for counts 1 to 5, so at most 5 resends
                    // follow the first request before the failure dialog appears.
                    if (retryCount < 6) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    retryCount++;
                                    transferDevice(inputField.getText().toString());
                                } catch (Exception e) {
                                    retryCount = 1;
                                    loadingDialog.cancel();
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        // After the last attempt, shows a non-cancellable dialog saying the
                        // transfer failed.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LockSetAC.this);
                        builder.setCancelable(false);
                        builder.setTitle("失败");
                        builder.setMessage("设备移交失败");
                        builder.setNegativeButton("确定", null);
                        builder.show();
                        retryCount = 1;
                        loadingDialog.cancel();
                    }

                } else if (ResponseCode == 237) {
                    // Code 237 asks the user to tap the front of the lock to wake it. Only a
                    // power-saving change is reverted here.
                    AlertDialog.Builder builder = new AlertDialog.Builder(LockSetAC.this.context).setCancelable(false).setTitle("提示").setMessage("请点按锁体正面,唤醒锁再进行操作").setNegativeButton("确定", null);
                    builder.show();
                    if (operationType == 2) {
                        if (sw_economy.isChecked()) {
                            sw_economy.setChecked(false);
                        } else {
                            sw_economy.setChecked(true);
                        }
                    }
                    retryCount = 1;
                    loadingDialog.cancel();
                } else if (ResponseCode == 230) {
                    // Code 230 resends the delete request on the same schedule: one second apart
                    // and up to 5 resends before the delete-failed toast.
                    if (retryCount < 6) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    retryCount++;
                                    removeDevice();
                                } catch (Exception e) {
                                    retryCount = 1;
                                    loadingDialog.cancel();
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        retryCount = 1;
                        Toast.makeText(LockSetAC.this, "删除失败", Toast.LENGTH_SHORT).show();
                        loadingDialog.cancel();
                    }
                } else if (ResponseCode == 242) {
                    // Code 242 resends the power-saving change. The value is rebuilt from the
                    // switch state with the same inversion used by the listener, so checked sends
                    // "0".
                    if (retryCount < 6) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    retryCount++;
                                    if (sw_economy.isChecked()) {
                                        updateDeviceSetting("0");
                                    } else {
                                        updateDeviceSetting("1");
                                    }

                                } catch (Exception e) {
                                    if (sw_economy.isChecked()) {
                                        sw_economy.setChecked(false);
                                    } else {
                                        sw_economy.setChecked(true);
                                    }
                                    retryCount = 1;
                                    loadingDialog.cancel();
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        // After the last attempt the switch is flipped back so it matches the
                        // unchanged setting.
                        sw_economy.setChecked(!sw_economy.isChecked());
                        retryCount = 1;
                        loadingDialog.cancel();
                        Toast.makeText(LockSetAC.this, "省电模式设置失败", Toast.LENGTH_SHORT).show();
                    }
                } else if (ResponseCode == 243) {
                    // Code 243 fails power saving at once with no retry: the switch is reverted
                    // and a toast shown.
                    if (sw_economy.isChecked()) {
                        sw_economy.setChecked(false);
                    } else {
                        sw_economy.setChecked(true);
                    }
                    retryCount = 1;
                    loadingDialog.cancel();
                    Toast.makeText(LockSetAC.this, "省电模式设置失败", Toast.LENGTH_SHORT).show();
                } else if (ResponseCode == 244) {
                    // Code 244 resends updateDeviceSetting with the text of inputField, which the
                    // auto-lock picker set, and stops after 5 resends with the auto-lock failure
                    // toast.
                    if (retryCount < 6) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    retryCount++;
                                    updateDeviceSetting(inputField.getText().toString());
                                } catch (Exception e) {
                                    retryCount = 1;
                                    loadingDialog.cancel();
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        retryCount = 1;
                        Toast.makeText(LockSetAC.this, "自动关锁设置失败", Toast.LENGTH_SHORT).show();
                        loadingDialog.cancel();
                    }
                } else if (ResponseCode == 234) {
                    // Code 234 reverts the default-lock switch and shows the server's own message.
                    if (sw_lock_default.isChecked()) {
                        sw_lock_default.setChecked(false);
                    } else {
                        sw_lock_default.setChecked(true);
                    }
                    retryCount = 1;
                    loadingDialog.cancel();
                    Toast.makeText(LockSetAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                } else if (ResponseCode == 500103) {
                    // Code 500103 reads "offlineTime" from the data object and lets SessionUtils
                    // show the kicked-out dialog. This branch leaves retryCount and the loading
                    // dialog unchanged.
                    String time = jsonObject3.getString("offlineTime");
                    SessionUtils.showKickedDialog(LockSetAC.this.context, time);
                } else {
                    // Any other code shows the server's message and resets the counter and dialog.
                    retryCount = 1;
                    Toast.makeText(LockSetAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            } catch (JSONException e) {
                retryCount = 1;
                loadingDialog.cancel();
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs when the user returns from ManyPeopleLockAC or another page. The multi-person switch is
     * reset from the shared openStatus, which this page or another may have changed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.v("11111111", LockInformationAC.openStatus + "---");
        // openStatus 1 means multi-person opening is off, so the switch is unchecked; any other
        // value checks it.
        if (LockInformationAC.openStatus == 1) {
            sw_lock_more.setChecked(false);
        } else {
            sw_lock_more.setChecked(true);
        }
    }
}
