/*
 * Shows three message-notification switches and, depending on whether the system lets this app
 * post notifications, either the rows that open message lists or a prompt row that leads to the
 * app's settings page. Switch states start from the activity's isDebug, isOffline and isLoggedIn
 * fields. A user toggle sets selectedType to 1, 2 or 3 and calls updateMsgStatus, with "1" at once
 * for on, or with "0" after a confirm dialog for off. updateMsgStatus posts the change and hands
 * the reply to a MessageUpdateCallback bound to that type. On success the callback writes the
 * server's flag back to the matching field and switch; otherwise it flips the switch back.
 * onCreate and onRestart share the same visibility logic, so the screen refreshes after the user
 * returns from the settings page.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.MessageListAC;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class EquipmentMsgAC extends BaseActivity {
    @BindView(R.id.sw_1account_msg)
    Switch sw_1account_msg;
    @BindView(R.id.sw_equipment_msg)
    Switch sw_equipment_msg;
    @BindView(R.id.sw_lock_msg)
    Switch sw_lock_msg;
    @BindView(R.id.re_go_msg)
    RelativeLayout re_go_msg;
    @BindView(R.id.re_account_msg)
    RelativeLayout re_account_msg;
    @BindView(R.id.re_equipment_msg)
    RelativeLayout re_equipment_msg;
    @BindView(R.id.re_lock_msg)
    RelativeLayout re_lock_msg;
    @BindView(R.id.ly_prompt_msg)
    LinearLayout ly_prompt_msg;
    @BindView(R.id.tv_go_msg)
    TextView tv_go_msg;
    private Titlebar titlebar;
    /**
     * Replaced with a new builder each time a switch is turned off, so each dialog carries its own
     * button listeners.
     */
    AlertDialog.Builder dialogBuilder;
    /**
     * Tells updateMsgStatus which switch the next request concerns (1 account, 2 equipment, 3
     * lock), the same numbering lick passes as the type extra; each listener sets it right before
     * calling updateMsgStatus.
     */
    private int selectedType;

    @Override
    protected int getLayoutId() {
        return R.layout.equipment_msg_ac;
    }

    @Override
    protected void initView() {
        titlebar = findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("消息");
        titlebar.setDefaultBackground();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResponse later overwrites these three fields with the server's confirmed flag, keeping
        // them in step with the switches.
        sw_1account_msg.setChecked(isDebug);
        sw_equipment_msg.setChecked(isOffline);
        sw_lock_msg.setChecked(isLoggedIn);
        // When notifications are allowed, the three message-list rows show and both prompt views
        // hide; when blocked, only the prompt and the settings row show, with tv_go_msg given its
        // closed text.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            //如果通知权限打开
            re_go_msg.setVisibility(View.GONE);
            ly_prompt_msg.setVisibility(View.GONE);
            re_account_msg.setVisibility(View.VISIBLE);
            re_equipment_msg.setVisibility(View.VISIBLE);
            re_lock_msg.setVisibility(View.VISIBLE);
        } else {
            tv_go_msg.setText("已关闭");
            re_go_msg.setVisibility(View.VISIBLE);
            ly_prompt_msg.setVisibility(View.VISIBLE);
            re_account_msg.setVisibility(View.GONE);
            re_equipment_msg.setVisibility(View.GONE);
            re_lock_msg.setVisibility(View.GONE);
        }
        // The isPressed check filters out setChecked calls made by code (cancel button, revert,
        // server result), which also fire this listener; without it those calls would send another
        // request. Turning on sends "1" at once, while turning off asks first.
        sw_1account_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //仅处理用户手动切换
                if (compoundButton.isPressed()) {
                    //发送服务器请求
                    if (sw_1account_msg.isChecked()) {
                        selectedType = 1;
                        updateMsgStatus("1");
                    } else {
                        // The dialog cannot be dismissed without a button, so the switch always
                        // ends in a defined state: confirm sends "0", cancel flips it back on.
                        dialogBuilder = new AlertDialog.Builder(EquipmentMsgAC.this);
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.setTitle("提示");
                        dialogBuilder.setMessage("关闭消息通知后，如有新消息将只接收，不再通知提示");
                        dialogBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedType = 1;
                                updateMsgStatus("0");
                            }
                        });
                        dialogBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The switch is off at this point, so negating turns it back on;
                                // isPressed is false, so the listener ignores this change.
                                sw_1account_msg.setChecked(!sw_1account_msg.isChecked());
                            }
                        });
                        dialogBuilder.show();
                    }
                }
            }
        });
        // Same flow as the account switch, with type 2.
        sw_equipment_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //仅处理用户手动切换
                if (compoundButton.isPressed()) {
                    //发送服务器请求
                    if (sw_equipment_msg.isChecked()) {
                        selectedType = 2;
                        updateMsgStatus("1");
                    } else {
                        dialogBuilder = new AlertDialog.Builder(EquipmentMsgAC.this);
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.setTitle("提示");
                        dialogBuilder.setMessage("关闭消息通知后，如有新消息将只接收，不再通知提示");
                        dialogBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedType = 2;
                                updateMsgStatus("0");
                            }
                        });
                        dialogBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sw_equipment_msg.setChecked(!sw_equipment_msg.isChecked());
                            }
                        });
                        dialogBuilder.show();
                    }
                }
            }
        });
        // Same flow as the account switch, with type 3.
        sw_lock_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //仅处理用户手动切换
                if (compoundButton.isPressed()) {
                    //发送服务器请求
                    if (sw_lock_msg.isChecked()) {
                        selectedType = 3;
                        updateMsgStatus("1");
                    } else {
                        dialogBuilder = new AlertDialog.Builder(EquipmentMsgAC.this);
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.setTitle("提示");
                        dialogBuilder.setMessage("关闭消息通知后，如有新消息将只接收，不再通知提示");
                        dialogBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedType = 3;
                                updateMsgStatus("0");
                            }
                        });
                        dialogBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sw_lock_msg.setChecked(!sw_lock_msg.isChecked());
                            }
                        });
                        dialogBuilder.show();
                    }
                }
            }
        });
    }
    /**
     * The prompt row opens the system app settings; each other row opens MessageListAC with a type
     * extra of 1, 2 or 3.
     */
    @OnClick({R.id.re_go_msg,R.id.re_account_msg,R.id.re_equipment_msg,R.id.re_lock_msg})
    public void lick(View view){
        switch (view.getId()){
            case R.id.re_go_msg:
                openAppSettings(this);
                break;
            case R.id.re_account_msg:
                Intent intent1 = new Intent(this,MessageListAC.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type",1);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.re_equipment_msg:
                Intent intent2 = new Intent(this,MessageListAC.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type",2);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.re_lock_msg:
                Intent intent3 = new Intent(this,MessageListAC.class);
                Bundle bundle3 = new Bundle();
                bundle3.putInt("type",3);
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;
        }
    }

    /**
     * 应用信息界面
     */
    private void openAppSettings(Context context) {
        Intent mIntent = new Intent();
        // NEW_TASK lets the settings screen start as its own task.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and above the standard application details action is used with a package URI,
        // e.g. on API 26 it opens the details page for com.example.dell.xiaoyu; the else-if covers
        // every lower level with the older explicit settings component and package extra.
        if (Build.VERSION.SDK_INT >= 9) {
            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            mIntent.setData(Uri.fromParts("package", "com.example.dell.xiaoyu", null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            mIntent.setAction(Intent.ACTION_VIEW);
            mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            mIntent.putExtra("com.android.settings.ApplicationPkgName", "com.example.dell.xiaoyu");
        }
        startActivity(mIntent);
    }

    //开启禁用消息
    public void updateMsgStatus(String type) {
        // Exactly one status parameter is added, keyed by selectedType; any value outside 1–3
        // would send only userId.
        Map<String,String> params = new HashMap<>();
        if (selectedType == 1){
            params.put("accountMsgStatus",type);
        }else if (selectedType == 2){
            params.put("deviceMsgStatus",type);
        }else if (selectedType == 3){
            params.put("lockOperateMsgStatus",type);
        }
        // userId and loginToken are read from the activity's fields at call time.
        params.put("userId",userId);
        // The callback is built with the current selectedType, so the reply updates the switch
        // that started the request even if selectedType changes before it arrives.
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://apptest.app.example:8080/appdata/user/updateInformation?")
                .id(100)
                .build()
                .execute(new MessageUpdateCallback(selectedType));
        Log.v("发送:", "http://apptest.app.example:8080/appdata/user/updateInformation?" + "--" + params.toString());
    }

    /**
     * Applies the server's answer to the one switch whose type is fixed at construction.
     */
    private class MessageUpdateCallback extends StringCallback {
        private final int msgType;

        MessageUpdateCallback(int msgType) {
            this.msgType = msgType;
        }

        /**
         * Negates the switch for msgType to undo the user's toggle; isPressed is false here, so no
         * new request follows.
         */
        private void revert() {
            if (msgType==1){
                sw_1account_msg.setChecked(!sw_1account_msg.isChecked());
            }else if (msgType==2){
                sw_equipment_msg.setChecked(!sw_equipment_msg.isChecked());
            }else if (msgType==3){
                sw_lock_msg.setChecked(!sw_lock_msg.isChecked());
            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            // A network failure undoes the toggle the same way revert does, then shows a network
            // error toast.
            if (msgType==1){
                sw_1account_msg.setChecked(!sw_1account_msg.isChecked());
            }else if (msgType==2){
                sw_equipment_msg.setChecked(!sw_equipment_msg.isChecked());
            }else if (msgType==3){
                sw_lock_msg.setChecked(!sw_lock_msg.isChecked());
            }
            Log.v("消息失败返回值", call.toString() + "++++");
            Toast.makeText(EquipmentMsgAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String s, int id) {
            Log.v("消息成功返回值", s.toString() + "++++" + id);
            try {
                // retCode and data.flag are both read before any branching, so a reply without
                // data or flag throws into the catch, which reverts and reports failure whatever
                // retCode was.
                JSONObject jsonObject = new JSONObject(s);
                int retCode = jsonObject.getInt("retCode");
                JSONObject data = jsonObject.getJSONObject("data");
                boolean flag = data.getBoolean("flag");
                // The server's flag becomes both the stored field and the switch state; e.g.
                // retCode 200 with flag false after the lock switch is turned off leaves
                // isLoggedIn false and the switch off.
                if (retCode == 200) {
                    if (msgType==1){
                        isDebug = flag;
                        sw_1account_msg.setChecked(flag);
                    }else if (msgType==2){
                        isOffline = flag;
                        sw_equipment_msg.setChecked(flag);
                    }else if (msgType==3){
                        isLoggedIn = flag;
                        sw_lock_msg.setChecked(flag);
                    }
                    Toast.makeText(EquipmentMsgAC.this, "设置成功", Toast.LENGTH_SHORT).show();
                }else if (retCode == 500103) {
                    String time = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(EquipmentMsgAC.this, time);
                }else {
                    // Any other code undoes the toggle and reports failure.
                    revert();
                    Toast.makeText(EquipmentMsgAC.this, "设置失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                revert();
                Toast.makeText(EquipmentMsgAC.this, "设置失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs again on return, e.g. from the settings page opened by re_go_msg, so a permission
        // change made there updates the rows without recreating the activity.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            //如果通知权限打开
            re_go_msg.setVisibility(View.GONE);
            ly_prompt_msg.setVisibility(View.GONE);
            re_account_msg.setVisibility(View.VISIBLE);
            re_equipment_msg.setVisibility(View.VISIBLE);
            re_lock_msg.setVisibility(View.VISIBLE);
        } else {
            tv_go_msg.setText("已关闭");
            re_go_msg.setVisibility(View.VISIBLE);
            ly_prompt_msg.setVisibility(View.VISIBLE);
            re_account_msg.setVisibility(View.GONE);
            re_equipment_msg.setVisibility(View.GONE);
            re_lock_msg.setVisibility(View.GONE);
        }
    }
}
