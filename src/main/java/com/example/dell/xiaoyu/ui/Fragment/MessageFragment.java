/*
 * Shows three notification switches (account, equipment, lock) and posts each change to the
 * server. A switch listener stores the changed category in msgType and calls updateMsgStatus with
 * "1" or "0". UpdateCallback then reads msgType to choose which switch and which BaseActivity
 * static flag to update or revert. Turning a switch off first asks for confirmation in a dialog.
 * onResume and onHiddenChanged reload the switches from the BaseActivity flags. When the system
 * has notifications for the app turned off, they hide the category rows and show the
 * go-to-settings prompt instead.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.MessageListAC;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class MessageFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private RelativeLayout accountMsgLayout;
    private RelativeLayout equipmentMsgLayout;
    private RelativeLayout lockMsgLayout;
    private RelativeLayout goMsgLayout;
    private TextView goMsgText;
    private LinearLayout promptLayout;
    private Switch accountSwitch;
    private Switch lockSwitch;
    private Switch equipmentSwitch;
    /**
     * Category of the last toggle: 1 is account, 2 is equipment, 3 is lock. It picks the request
     * parameter in updateMsgStatus and the switch UpdateCallback touches. Any other value, such as
     * the initial 0, sends only userId.
     */
    private int msgType;
    /**
     * Rebuilt on every off-toggle and shared by all three switch listeners.
     */
    AlertDialog.Builder alertBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.message_fragment, container, false);
        promptLayout = (LinearLayout) rootView.findViewById(R.id.ly_prompt_msg);
        goMsgLayout = (RelativeLayout) rootView.findViewById(R.id.re_go_msg);
        goMsgLayout.setOnClickListener(this);
        goMsgText = (TextView) rootView.findViewById(R.id.tv_go_msg);
        accountMsgLayout = (RelativeLayout) rootView.findViewById(R.id.re_account_msg);
        accountMsgLayout.setOnClickListener(this);
        equipmentMsgLayout = (RelativeLayout) rootView.findViewById(R.id.re_equipment_msg);
        equipmentMsgLayout.setOnClickListener(this);
        lockMsgLayout = (RelativeLayout) rootView.findViewById(R.id.re_lock_msg);
        lockMsgLayout.setOnClickListener(this);
        accountSwitch = (Switch) rootView.findViewById(R.id.sw_1account_msg);
        equipmentSwitch = (Switch) rootView.findViewById(R.id.sw_equipment_msg);
        lockSwitch = (Switch) rootView.findViewById(R.id.sw_lock_msg);

        // The initial states come from BaseActivity statics. The pairing isDebug to account,
        // isOffline to equipment and isLoggedIn to lock is the same one UpdateCallback writes back
        // on success.
        accountSwitch.setChecked(BaseActivity.isDebug);
        equipmentSwitch.setChecked(BaseActivity.isOffline);
        lockSwitch.setChecked(BaseActivity.isLoggedIn);
        accountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only when the user touched the switch. Programmatic setChecked
                // calls from onResume, the callbacks or the cancel button therefore pass this test
                // as false and send no request.
                if (buttonView.isPressed()) {
                    // Turning on sends the request at once; turning off waits for the user's
                    // choice in the dialog.
                    if (accountSwitch.isChecked() == true) {
                        msgType = 1;
                        updateMsgStatus("1");
                    } else {
                        alertBuilder = new AlertDialog.Builder(getActivity());
                        // The dialog can't be cancelled, so it ends only through one of its two
                        // buttons. One sends the request and the other restores the switch.
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("提示");
                        alertBuilder.setMessage("关闭消息通知后，如有新消息将只接收，不再通知提示");
                        alertBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                msgType = 1;
                                // "0" is sent only after confirmation; the switch already shows
                                // off at this point.
                                updateMsgStatus("0");
                            }
                        });
                        alertBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Flips the switch back on. This is not a press, so the listener
                                // sends nothing.
                                accountSwitch.setChecked(!accountSwitch.isChecked());
                            }
                        });
                        alertBuilder.show();
                    }

                }
            }
        });
        // Same flow as the account switch, using msgType 2 and the isOffline flag.
        equipmentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (equipmentSwitch.isChecked() == true) {
                        msgType = 2;
                        updateMsgStatus("1");
                    } else {
                        alertBuilder = new AlertDialog.Builder(getActivity());
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("提示");
                        alertBuilder.setMessage("关闭消息通知后，如有新消息将只接收，不再通知提示");
                        alertBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                msgType = 2;
                                updateMsgStatus("0");
                            }
                        });
                        alertBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                equipmentSwitch.setChecked(!equipmentSwitch.isChecked());
                            }
                        });
                        alertBuilder.show();
                    }

                }
            }
        });
        // Same flow as the account switch, using msgType 3 and the isLoggedIn flag.
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (lockSwitch.isChecked() == true) {
                        msgType = 3;
                        updateMsgStatus("1");
                    } else {
                        alertBuilder = new AlertDialog.Builder(getActivity());
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("提示");
                        alertBuilder.setMessage("关闭消息通知后，如有新消息将只接收，不再通知提示");
                        alertBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                msgType = 3;
                                updateMsgStatus("0");
                            }
                        });
                        alertBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                lockSwitch.setChecked(!lockSwitch.isChecked());
                            }
                        });
                        alertBuilder.show();
                    }

                }
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Each category row opens MessageListAC with a "type" extra that uses msgType's numbering.
        // Only the account row also reports buried point 13 through SessionUtils first.
        switch (view.getId()) {
            case R.id.re_go_msg:
                // Lets the user turn notifications back on in system settings; onResume then
                // refreshes the layout when they return.
                openAppSettings(getActivity());
                break;
            case R.id.re_lock_msg:
                Intent lockIntent = new Intent(getActivity(), MessageListAC.class);
                Bundle lockBundle = new Bundle();
                lockBundle.putInt("type", 3);
                lockIntent.putExtras(lockBundle);
                startActivity(lockIntent);
                break;
            case R.id.re_account_msg:
                SessionUtils.uploadBuriedPoint(getContext(), 13);
                Intent accountIntent = new Intent(getActivity(), MessageListAC.class);
                Bundle accountBundle = new Bundle();
                accountBundle.putInt("type", 1);
                accountIntent.putExtras(accountBundle);
                startActivity(accountIntent);
                break;
            case R.id.re_equipment_msg:
                Intent equipmentIntent = new Intent(getActivity(), MessageListAC.class);
                Bundle equipmentBundle = new Bundle();
                equipmentBundle.putInt("type", 2);
                equipmentIntent.putExtras(equipmentBundle);
                startActivity(equipmentIntent);
                break;

        }
    }

    /**
     * Builds a form POST with one status key chosen by msgType, plus userId, and sends loginToken
     * as a header. The reply goes to UpdateCallback asynchronously, so this method returns before
     * the server answers. For example, msgType 2 with status "0" posts deviceMsgStatus=0 together
     * with userId.
     */
    public void updateMsgStatus(String status) {
        Map<String, String> params = new HashMap<String, String>();
        if (msgType == 1) {
            params.put("accountMsgStatus", status);
        } else if (msgType == 2) {
            params.put("deviceMsgStatus", status);
        } else if (msgType == 3) {
            params.put("lockOperateMsgStatus", status);
        }
        params.put("userId", BaseActivity.userId);
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://apptest.server.example:8080/yuqidata/user/updateInformation?")
                .id(100)
                .build()
                .execute(new UpdateCallback());

        Log.v("发送:", "http://apptest.server.example:8080/yuqidata/user/updateInformation?--" + params.toString());
    }

    /**
     * Runs when the request completes and reads msgType at that moment, not at send time. A toggle
     * made before the reply arrives changes which switch it acts on.
     */
    private class UpdateCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Request failed: undo the toggle the user just made
            if (msgType == 1) {
                accountSwitch.setChecked(!accountSwitch.isChecked());
            } else if (msgType == 2) {
                equipmentSwitch.setChecked(!equipmentSwitch.isChecked());
            } else if (msgType == 3) {
                lockSwitch.setChecked(!lockSwitch.isChecked());
            }
            Log.v("消息失败返回值", call.toString() + "++++");
            // getActivity returns null once the fragment is detached, and the toast is skipped in
            // that case.
            if (getActivity() != null) Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("消息成功返回值", response.toString() + "++++" + id);
            try {
                // data and flag are read before retCode is tested. A reply missing either one
                // lands in the catch block and reverts the switch, whatever its retCode.
                JSONObject json = new JSONObject(response);
                int retCode = json.getInt("retCode");
                JSONObject responseJson = json.getJSONObject("data");
                boolean flag = responseJson.getBoolean("flag");
                // On success the server's flag, not the switch's current position, becomes both
                // the stored static and the shown state. If the server reports false for an
                // on-toggle, the switch goes back off.
                if (retCode == 200) {
                    if (msgType == 1) {
                        BaseActivity.isDebug = flag;
                        accountSwitch.setChecked(flag);
                    } else if (msgType == 2) {
                        BaseActivity.isOffline = flag;
                        equipmentSwitch.setChecked(flag);
                    } else if (msgType == 3) {
                        BaseActivity.isLoggedIn = flag;
                        lockSwitch.setChecked(flag);
                    }
                    Toast.makeText(getActivity(), "设置成功", Toast.LENGTH_SHORT).show();
                } else if (retCode == 500103) {
                    String minute = responseJson.getString("offlineTime");
                    SessionUtils.showKickedDialog(getActivity(), minute);
                } else {
                    Toast.makeText(getActivity(), "设置失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any parse failure reverts the switch of the current msgType.
                e.printStackTrace();
                if (msgType == 1) {
                    accountSwitch.setChecked(!accountSwitch.isChecked());
                } else if (msgType == 2) {
                    equipmentSwitch.setChecked(!equipmentSwitch.isChecked());
                } else if (msgType == 3) {
                    lockSwitch.setChecked(!lockSwitch.isChecked());
                }
                Toast.makeText(getActivity(), "设置失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A null rootView means onCreateView hasn't run and no views exist yet. This repeats
        // onResume's refresh when a show/hide transaction makes the fragment visible again.
        if (rootView != null && !hidden) {
            accountSwitch.setChecked(BaseActivity.isDebug);
            equipmentSwitch.setChecked(BaseActivity.isOffline);
            lockSwitch.setChecked(BaseActivity.isLoggedIn);
            boolean areNotificationsEnabled = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
            // With notifications off, only the prompt and settings row show. With them on, only
            // the account row shows. The equipment and lock rows stay hidden either way.
            if (areNotificationsEnabled == false) {
                goMsgText.setText("已关闭");
                goMsgLayout.setVisibility(View.VISIBLE);
                promptLayout.setVisibility(View.VISIBLE);
                accountMsgLayout.setVisibility(View.GONE);
                equipmentMsgLayout.setVisibility(View.GONE);
                lockMsgLayout.setVisibility(View.GONE);
            } else {
                goMsgLayout.setVisibility(View.GONE);
                promptLayout.setVisibility(View.GONE);
                accountMsgLayout.setVisibility(View.VISIBLE);
                equipmentMsgLayout.setVisibility(View.GONE);
                lockMsgLayout.setVisibility(View.GONE);
            }
        }
    }

    private void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above open the app-details screen through a package URI. Older releases use
        // the Settings app's InstalledAppDetails activity, with the package name passed as an
        // extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", "com.example.dell.xiaoyu", null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", "com.example.dell.xiaoyu");
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, including on return from the system settings
        // screen. The switches and the notification prompt therefore reflect any change made
        // there.
        boolean areNotificationsEnabled = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
        Log.v("刷新数", "111" + areNotificationsEnabled + "--");
        accountSwitch.setChecked(BaseActivity.isDebug);
        equipmentSwitch.setChecked(BaseActivity.isOffline);
        lockSwitch.setChecked(BaseActivity.isLoggedIn);
        if (areNotificationsEnabled == false) {
            goMsgText.setText("已关闭");
            goMsgLayout.setVisibility(View.VISIBLE);
            promptLayout.setVisibility(View.VISIBLE);
            accountMsgLayout.setVisibility(View.GONE);
            equipmentMsgLayout.setVisibility(View.GONE);
            lockMsgLayout.setVisibility(View.GONE);
        } else {
            goMsgLayout.setVisibility(View.GONE);
            promptLayout.setVisibility(View.GONE);
            accountMsgLayout.setVisibility(View.VISIBLE);
            equipmentMsgLayout.setVisibility(View.GONE);
            lockMsgLayout.setVisibility(View.GONE);
        }
    }
}
