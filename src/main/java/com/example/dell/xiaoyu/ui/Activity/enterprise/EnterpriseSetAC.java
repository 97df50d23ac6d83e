/*
 * Runs the enterprise settings screen. It shows and changes three kinds of message notification
 * (account, device and lock operation), shows the cache size and clears the cache, and opens
 * several other screens. Each message kind has a switch and an "HH:mm-HH:mm" receive window,
 * stored per user in preferences. Turning a switch on opens a time picker, and turning it off asks
 * for confirmation. Either path ends in updateMsgSetting, which posts to the server. The shared
 * msgType field tells the picker callbacks and the HTTP callback which switch, label and
 * preference keys the reply belongs to.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.model.TimeRange;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.tools.CacheUtils;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.TimePickerBuilder;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;
import com.example.dell.xiaoyu.ui.Activity.XiaoYuAC;
import com.example.dell.xiaoyu.ui.Activity.personal.HelpAC;
import com.example.dell.xiaoyu.ui.Activity.personal.MessageSetAC;
import com.example.dell.xiaoyu.ui.Activity.personal.OinionFeedbackAC;
import com.example.dell.xiaoyu.ui.listener.ResultCallback;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog;
import com.example.dell.xiaoyu.ui.view.TimePickerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Registers itself as both the time picker's completion callback and the receiver of the chosen
 * TimeRange, so all three switches share the same onResult and onComplete handlers.
 */
public class EnterpriseSetAC extends BaseActivity implements TimePickerBuilder.TimePickerCallback, ResultCallback<TimeRange> {
    private Titlebar titlebar;

    @BindView(R.id.re_go_msg)
    RelativeLayout re_go_msg;
    @BindView(R.id.re_account_msg)
    RelativeLayout re_account_msg;
    @BindView(R.id.re_equipment_msg)
    RelativeLayout re_equipment_msg;
    @BindView(R.id.re_lock_msg)
    RelativeLayout re_lock_msg;
    @BindView(R.id.re_xiaoyu)
    RelativeLayout re_xiaoyu;
    @BindView(R.id.re_help)
    RelativeLayout re_help;
    @BindView(R.id.re_opinion)
    RelativeLayout re_opinion;
    @BindView(R.id.re_user_pro_set)
    RelativeLayout reUserProSet;
    @BindView(R.id.ly_prompt_msg)
    LinearLayout ly_prompt_msg;
    @BindView(R.id.tv_go_msg)
    TextView tv_go_msg;
    @BindView(R.id.tv_equipment_msg)
    TextView tv_equipment_msg;
    @BindView(R.id.tv_lock_msg)
    TextView tv_lock_msg;
    @BindView(R.id.tv_1account_msg)
    TextView tv_1account_msg;
    @BindView(R.id.sw_equipment_msg)
    Switch sw_equipment_msg;
    @BindView(R.id.sw_lock_msg)
    Switch sw_lock_msg;
    @BindView(R.id.sw_1account_msg)
    Switch sw_1account_msg;
    @BindView(R.id.re_cache)
    RelativeLayout re_cache;
    @BindView(R.id.tv_num)
    TextView tv_num;

    private Context context;
    /**
     * Which message kind the current operation is for: 1 for account, 2 for device, 3 for lock
     * operation. It is set before a picker opens or a request is sent, and read later by the async
     * callbacks, so only one change can be in progress at a time.
     */
    private int msgType;
    /**
     * The start and end fields hold "HH:mm" times used as the picker's initial range. The pending
     * range holds the "HH:mm-HH:mm" text sent in the last switch-on request, and it is applied
     * only after the server confirms.
     */
    private String accountPendingRange, accountStartTime, accountEndTime;
    private String devicePendingRange, deviceStartTime, deviceEndTime;
    private String lockPendingRange, lockStartTime, lockEndTime;
    /**
     * Reads the "gestures" preference file; every key is prefixed with the inherited userId, so
     * each user keeps separate settings.
     */
    private PrefsHelper prefHelper;
    private AlertDialog.Builder alertBuilder;

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        titlebar = findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("设置");
        titlebar.setDefaultBackground();

        context = this;
        // Assigned here and read again in onStart, so onStart depends on this having run first.
        prefHelper = new PrefsHelper(this, "gestures");

        accountStartTime = prefHelper.getString(userId + "acc_msg_rec_start_at", "00:01:00");
        // Stored times carry seconds; dropping the last three characters turns the default
        // "00:01:00" into "00:01" for the picker and the label.
        accountStartTime = accountStartTime.substring(0, accountStartTime.length() - 3);
        accountEndTime = prefHelper.getString(userId + "acc_msg_rec_end_at", "23:59:00");
        accountEndTime = accountEndTime.substring(0, accountEndTime.length() - 3);
        deviceStartTime = prefHelper.getString(userId + "dev_msg_rec_start_at", "00:01:00");
        deviceStartTime = deviceStartTime.substring(0, deviceStartTime.length() - 3);
        deviceEndTime = prefHelper.getString(userId + "dev_msg_rec_end_at", "23:59:00");
        deviceEndTime = deviceEndTime.substring(0, deviceEndTime.length() - 3);
        lockStartTime = prefHelper.getString(userId + "ops_msg_rec_start_at", "00:01:00");
        lockStartTime = lockStartTime.substring(0, lockStartTime.length() - 3);
        lockEndTime = prefHelper.getString(userId + "ops_msg_rec_end_at", "23:59:00");
        lockEndTime = lockEndTime.substring(0, lockEndTime.length() - 3);

        // Labels show the window as start-end, for example "00:01-23:59".
        tv_1account_msg.setText(accountStartTime + "-" + accountEndTime);
        tv_equipment_msg.setText(deviceStartTime + "-" + deviceEndTime);
        tv_lock_msg.setText(lockStartTime + "-" + lockEndTime);

        // Missing status keys default to on; an account switch that is off shows the closed text
        // instead of its window.
        sw_1account_msg.setChecked(prefHelper.getBoolean(userId + "account_msg_status", true));
        if (!sw_1account_msg.isChecked()) {
            tv_1account_msg.setText("关闭");
        }
        sw_equipment_msg.setChecked(prefHelper.getBoolean(userId + "device_msg_status", true));
        sw_equipment_msg.isChecked();
        sw_lock_msg.setChecked(prefHelper.getBoolean(userId + "lock_operate_msg_status", true));
        sw_lock_msg.isChecked();

        // Listeners are attached after the initial setChecked calls, so restoring the saved state
        // here fires no listener.
        setupSwitchListeners();
        // When system notifications are off, the three message rows are hidden and a row leading
        // to the system settings is shown instead.
        boolean isEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (isEnabled) {
            re_go_msg.setVisibility(View.GONE);//消息通知已经开启
            ly_prompt_msg.setVisibility(View.GONE);
            re_account_msg.setVisibility(View.VISIBLE);
            re_equipment_msg.setVisibility(View.VISIBLE);
            re_lock_msg.setVisibility(View.VISIBLE);
        } else {
            tv_go_msg.setText("已关闭");
            re_go_msg.setVisibility(View.VISIBLE);//显示前去打开消息通知
            ly_prompt_msg.setVisibility(View.VISIBLE);
            re_account_msg.setVisibility(View.GONE);
            re_equipment_msg.setVisibility(View.GONE);
            re_lock_msg.setVisibility(View.GONE);
        }

        // A programmatic click listener on the account row, opening the personal message settings
        // screen.
        re_account_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MessageSetAC.class));
            }
        });

        // The cache size text comes from CacheUtils; if reading it throws, the label keeps its
        // layout text.
        try {
            String totalCacheSize = CacheUtils.getTotalCacheSize(this);
            tv_num.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置开关监听事件
     */
    private void setupSwitchListeners() {
        // Each switch listener follows the same pattern, and only the account switch is described
        // in full. Switching on opens an hours-and-minutes picker seeded with the current window;
        // switching off asks for confirmation and then sends status "0".
        sw_1account_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only touches by the user pass this check, so the setChecked calls that later
                // revert a switch do not reopen the picker or the dialog.
                if (buttonView.isPressed()) {
                    if (sw_1account_msg.isChecked()) {
                        // Must be set before the picker opens, because onResult and onComplete use
                        // it to find the switch.
                        msgType = 1;
                        new TimePickerBuilder(EnterpriseSetAC.this)
                                .setDate(Calendar.getInstance())
                                .setResultCallback(EnterpriseSetAC.this)
                                .setTimeRange(accountStartTime, accountEndTime, "账号消息").prepare().setTimePickerCallback(EnterpriseSetAC.this)
                                .show(TimePickerView.Type.HOURS_MINS);
                    } else {
                        alertBuilder = new AlertDialog.Builder(context);
                        // Not cancelable, so the user must choose one of the two buttons and the
                        // switch is always either sent off or restored.
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("提示");
                        alertBuilder.setMessage("关闭消息通知后，如有新消息将只接收，不再通知提示");
                        // The confirming button is registered as the negative button; it sends
                        // status "0" with empty times.
                        alertBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                msgType = 1;
                                updateMsgSetting("0", "", "");
                            }
                        });
                        alertBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The switch is already off at this point, so flipping it restores
                                // it to on without a request.
                                sw_1account_msg.setChecked(!sw_1account_msg.isChecked());
                            }
                        });
                        alertBuilder.show();
                    }
                }
            }
        });
        // Same flow as the account switch, with msgType 2 and the device window.
        sw_equipment_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (sw_equipment_msg.isChecked()) {
                        msgType = 2;
                        new TimePickerBuilder(EnterpriseSetAC.this)
                                .setDate(Calendar.getInstance())
                                .setResultCallback(EnterpriseSetAC.this)
                                .setTimeRange(deviceStartTime, deviceEndTime, "设备消息").prepare().setTimePickerCallback(EnterpriseSetAC.this)
                                .show(TimePickerView.Type.HOURS_MINS);
                    } else {
                        alertBuilder = new AlertDialog.Builder(context);
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("提示");
                        alertBuilder.setMessage("关闭消息通知后，如有新消息将只接收，不再通知提示");
                        alertBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                msgType = 2;
                                updateMsgSetting("0", "", "");
                            }
                        });
                        alertBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sw_equipment_msg.setChecked(!sw_equipment_msg.isChecked());
                            }
                        });
                        alertBuilder.show();
                    }
                }
            }
        });
        // Same flow again, with msgType 3 and the lock operation window.
        sw_lock_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (sw_lock_msg.isChecked()) {
                        msgType = 3;
                        new TimePickerBuilder(EnterpriseSetAC.this)
                                .setDate(Calendar.getInstance())
                                .setResultCallback(EnterpriseSetAC.this)
                                .setTimeRange(lockStartTime, lockEndTime, "锁操作消息").prepare().setTimePickerCallback(EnterpriseSetAC.this)
                                .show(TimePickerView.Type.HOURS_MINS);
                    } else {
                        alertBuilder = new AlertDialog.Builder(context);
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("提示");
                        alertBuilder.setMessage("关闭消息通知后，如有新消息将只接收，不再通知提示");
                        alertBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                msgType = 3;
                                updateMsgSetting("0", "", "");
                            }
                        });
                        alertBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sw_lock_msg.setChecked(!sw_lock_msg.isChecked());
                            }
                        });
                        alertBuilder.show();
                    }
                }
            }
        });
    }

    /**
     * 修改消息设置接口
     */
    public void updateMsgSetting(String msgStatus, String beginTime, String endTime) {
        // Only the status key for the current msgType is sent, with the time window and user id;
        // any other msgType sends no status key at all.
        Map<String, String> params = new HashMap<>();//存放键值对
        if (msgType == 1) {
            // Keeps "beginTime-endTime" (for example "08:30-17:45") so the success handler can
            // show and save it. When switching off, the old pending value is left as it is.
            if (msgStatus.equals("1")) {//打开消息通知
                accountPendingRange = beginTime + "-" + endTime;
            }
            params.put("accountMsgStatus", msgStatus);
        } else if (msgType == 2) {
            if (msgStatus.equals("1")) {//打开消息通知
                devicePendingRange = beginTime + "-" + endTime;
            }
            params.put("deviceMsgStatus", msgStatus);
        } else if (msgType == 3) {
            if (msgStatus.equals("1")) {//打开消息通知
                lockPendingRange = beginTime + "-" + endTime;
            }
            params.put("lockOperateMsgStatus", msgStatus);
        }
        // When switching off, both times are empty strings.
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("userId", userId);
        String loginUrl = "http://apptest.lockapp.example:8080/yuqidata/user/updateInformation?";

        // The post is sent asynchronously with the login token header, and its outcome arrives in
        // UpdateCallback. The switch stays in the user's new position until then.
        OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url(loginUrl)
                .id(100)
                .build().execute(new UpdateCallback());

        android.util.Log.v("发送:", loginUrl + "--" + params.toString());
    }

    @Override
    public void onDialogKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
        android.util.Log.v("烦的死的方式:", "====");
    }

    @Override
    public void onResult(TimeRange timeRange) {
        // Formats both ends as 24-hour "HH:mm", so a range from 8:30 to 17:45 is sent as "08:30"
        // and "17:45".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        updateMsgSetting("1", format.format(timeRange.getStart().getTime()), format.format(timeRange.getEnd().getTime()));
    }

    @Override
    public void onComplete() {
        // Flips the current kind's switch back to the position it had before the user's touch.
        if (msgType == 1) {
            sw_1account_msg.setChecked(!sw_1account_msg.isChecked());
        } else if (msgType == 2) {
            sw_equipment_msg.setChecked(!sw_equipment_msg.isChecked());
        } else if (msgType == 3) {
            sw_lock_msg.setChecked(!sw_lock_msg.isChecked());
        }
    }

    /**
     * httpUtils返回结果
     */
    private class UpdateCallback extends StringCallback {
        /**
         * Called on network failure; like every failure path in UpdateCallback, it flips the
         * current switch back, because the user's touch already changed it.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            if (msgType == 1) {
                sw_1account_msg.setChecked(!sw_1account_msg.isChecked());
            } else if (msgType == 2) {
                sw_equipment_msg.setChecked(!sw_equipment_msg.isChecked());
            } else if (msgType == 3) {
                sw_lock_msg.setChecked(!sw_lock_msg.isChecked());
            }
            android.util.Log.v("消息失败返回值", call.toString() + "++++");
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            android.util.Log.v("消息成功返回值", response.toString() + "++++" + id);
            try {
                // The response is JSON with an integer retCode and a data object.
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                // data is read before retCode is checked, so a reply without a data object throws
                // and goes to the catch block, which reverts the switch.
                JSONObject data = jsonObject.getJSONObject("data");
                if (retCode == 200) {
                    // The switch is set from the server's flag, not from the user's choice, and
                    // the saved status follows the switch.
                    boolean flag = data.getBoolean("flag");
                    if (msgType == 1) {
                        sw_1account_msg.setChecked(flag);
                        prefHelper.putValue(userId + "account_msg_status", (sw_1account_msg.isChecked()));
                        if (!sw_1account_msg.isChecked()) {
                            tv_1account_msg.setText("关闭");
                        } else {
                            tv_1account_msg.setText(accountPendingRange);
                            // Splits the pending range at fixed positions: "08:30-17:45" gives
                            // "08:30" and "17:45", each saved as "08:30:00" and "17:45:00". This
                            // relies on both times being five characters long.
                            prefHelper.putValue(userId + "acc_msg_rec_start_at", accountPendingRange.substring(0, 5) + ":00");
                            prefHelper.putValue(userId + "acc_msg_rec_end_at", accountPendingRange.substring(6, accountPendingRange.length()) + ":00");
                        }
                    } else if (msgType == 2) {
                        sw_equipment_msg.setChecked(flag);
                        prefHelper.putValue(userId + "device_msg_status", (sw_equipment_msg.isChecked()));
                        // For the device and lock kinds, a false flag saves the status but leaves
                        // the label text unchanged.
                        if (sw_equipment_msg.isChecked()) {
                            tv_equipment_msg.setText(devicePendingRange);
                            prefHelper.putValue(userId + "dev_msg_rec_start_at", devicePendingRange.substring(0, 5) + ":00");
                            prefHelper.putValue(userId + "dev_msg_rec_end_at", devicePendingRange.substring(6, devicePendingRange.length()) + ":00");
                        }
                    } else if (msgType == 3) {
                        sw_lock_msg.setChecked(flag);
                        prefHelper.putValue(userId + "lock_operate_msg_status", (sw_lock_msg.isChecked()));
                        if (sw_lock_msg.isChecked()) {
                            tv_lock_msg.setText(lockPendingRange);
                            prefHelper.putValue(userId + "ops_msg_rec_start_at", lockPendingRange.substring(0, 5) + ":00");
                            prefHelper.putValue(userId + "ops_msg_rec_end_at", lockPendingRange.substring(6, lockPendingRange.length()) + ":00");
                        }
                    }
                    Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                } else if (retCode == 500103) {
                    if (msgType == 1) {
                        sw_1account_msg.setChecked(!sw_1account_msg.isChecked());
                    } else if (msgType == 2) {
                        sw_equipment_msg.setChecked(!sw_equipment_msg.isChecked());
                    } else if (msgType == 3) {
                        sw_lock_msg.setChecked(!sw_lock_msg.isChecked());
                    }
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, offlineTime);
                } else {
                    Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
                    if (msgType == 1) {
                        sw_1account_msg.setChecked(!sw_1account_msg.isChecked());
                    } else if (msgType == 2) {
                        sw_equipment_msg.setChecked(!sw_equipment_msg.isChecked());
                    } else if (msgType == 3) {
                        sw_lock_msg.setChecked(!sw_lock_msg.isChecked());
                    }
                }
            } catch (Exception e) {
                // Covers a malformed JSON reply, a missing field, or a substring on an unset
                // pending range; each case reverts the switch.
                if (msgType == 1) {
                    sw_1account_msg.setChecked(!sw_1account_msg.isChecked());
                } else if (msgType == 2) {
                    sw_equipment_msg.setChecked(!sw_equipment_msg.isChecked());
                } else if (msgType == 3) {
                    sw_lock_msg.setChecked(!sw_lock_msg.isChecked());
                }
                Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Butter Knife routes clicks on these six rows here; the account row uses its own listener set
     * in initView.
     */
    @OnClick({R.id.re_opinion, R.id.re_help, R.id.re_cache, R.id.re_xiaoyu, R.id.re_user_pro_set, R.id.re_go_msg})
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.re_cache:
                //清除缓存
                ConfirmDialog yesDialog = new ConfirmDialog(context, "确认清除") {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        dismiss();

                        // Clears the app's caches and then deletes the yuqidata folder on external
                        // storage.
                        CacheUtils.clearAllCache(EnterpriseSetAC.this);

                        boolean isTrue = CacheUtils.deleteDir(new File(Environment.getExternalStorageDirectory().getPath() + "/yuqidata"));
                        // The cache size label is refreshed whether or not the folder was deleted;
                        // only the log output differs.
                        if (isTrue) {
                            try {
                                String totalCacheSize = CacheUtils.getTotalCacheSize(EnterpriseSetAC.this);
                                tv_num.setText(totalCacheSize);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.v("YES", "YES");
                        } else {
                            Log.v("NO", "NO");
                            try {
                                String totalCacheSize = CacheUtils.getTotalCacheSize(EnterpriseSetAC.this);
                                tv_num.setText(totalCacheSize);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                yesDialog.show();
                break;
            case R.id.re_go_msg:
                // Passes the activity's context field, which initView assigned.
                openAppSettings(EnterpriseSetAC.this.context);
                break;
            case R.id.re_xiaoyu:
                startActivity(new Intent(this, XiaoYuAC.class));
                break;
            case R.id.re_help:
                startActivity(new Intent(this, HelpAC.class));
                break;
            case R.id.re_opinion:
                startActivity(new Intent(this, OinionFeedbackAC.class));
                break;
            case R.id.re_user_pro_set:
                // Opens the user agreement screen with a "TAG" extra of "1".
                Intent intent = new Intent(context, UserAgreementAC.class);
                intent.putExtra("TAG", "1");
                startActivity(intent);
                break;
        }
    }

    /**
     * 打开本应用的详情设置页
     */
    private void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later use the app details settings action with a package URI. Older versions
        // start the settings app's installed-app screen by class name, passing the package as an
        // extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", "com.example.dell.xiaoyu", null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", "com.example.dell.xiaoyu");
        }
        // The intent carries FLAG_ACTIVITY_NEW_TASK; after the user comes back, onStart checks the
        // notification state again.
        startActivity(intent);
    }

    /**
     * Nothing is released here.
     */
    @Override
    protected void releaseResources() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_set_ac;
    }


    /**
     * Runs each time the screen becomes visible, for example on return from system settings or the
     * message settings screen, so the notification state and the account window are read again.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.v("获取数据", NotificationManagerCompat.from(context).areNotificationsEnabled() + "111");
        boolean isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        // Unlike initView, this shows only the account row when notifications are enabled, and
        // hides the device and lock rows.
        if (isEnabled) {
            re_go_msg.setVisibility(View.GONE);//消息通知已经开启
            ly_prompt_msg.setVisibility(View.GONE);
            re_account_msg.setVisibility(View.VISIBLE);
            re_equipment_msg.setVisibility(View.GONE);
            re_lock_msg.setVisibility(View.GONE);
        } else {
            tv_go_msg.setText("已关闭");
            re_go_msg.setVisibility(View.VISIBLE);//显示前去打开消息通知
            ly_prompt_msg.setVisibility(View.VISIBLE);
            re_account_msg.setVisibility(View.GONE);
            re_equipment_msg.setVisibility(View.GONE);
            re_lock_msg.setVisibility(View.GONE);
        }

        // Re-reads only the account window and switch; the device and lock fields keep the values
        // loaded in initView or set by a successful reply.
        accountStartTime = prefHelper.getString(userId + "acc_msg_rec_start_at", "00:01:00");
        accountStartTime = accountStartTime.substring(0, accountStartTime.length() - 3);
        accountEndTime = prefHelper.getString(userId + "acc_msg_rec_end_at", "23:59:00");
        accountEndTime = accountEndTime.substring(0, accountEndTime.length() - 3);
        sw_1account_msg.setChecked(prefHelper.getBoolean(userId + "account_msg_status", true));
        tv_1account_msg.setText(accountStartTime + "-" + accountEndTime);
        if (!sw_1account_msg.isChecked()) {
            tv_1account_msg.setText("关闭");
        }

    }
}
