/*
 * Shows one lock's details, taken from the launching intent's extras, and lets the user rename the
 * lock and start a remote firmware upgrade. initView copies the extras into fields and fills the
 * text views. It makes the firmware row clickable only when the update flag is 1. Renaming posts
 * the new name, and RenameCallback updates the label when the reply's retCode is 200. An upgrade
 * posts a start request and, one second later, begins polling for progress; ScheduleCallback
 * reschedules the poll each second while the result is 1 and closes the progress dialog on
 * success, failure or error. Every request sends the inherited loginToken as a header and the
 * inherited avatarUrl as deviceCode.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog;
import com.example.dell.xiaoyu.ui.other.MessageDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.example.dell.xiaoyu.ui.view.UpdateProgressDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LockDetailsAC extends BaseActivity {

    @BindView(R.id.re_lock_name)
    RelativeLayout re_lock_name;//锁名称修改
    @BindView(R.id.tv_lock_name)
    TextView tv_lock_name;//锁名称
    @BindView(R.id.tv_lock_electricity)
    TextView tv_lock_electricity;//锁电量
    @BindView(R.id.tv_lock_time)
    TextView tv_lock_time;//数据时间
    @BindView(R.id.tv_lock_type)
    TextView tv_lock_type;//型号
    @BindView(R.id.tv_lock_number)
    TextView tv_lock_number;//设备编号
    @BindView(R.id.tv_ingerprint_number)
    TextView tv_ingerprint_number;//指纹已创建用户数量
    @BindView(R.id.tv_ingerprint_number_max)
    TextView tv_ingerprint_number_max;//指纹可创建用户数量
    @BindView(R.id.tv_lock_version)
    TextView tv_lock_version;//固件版本
    @BindView(R.id.re_firmware_version)
    RelativeLayout re_firmware_version;//固件版本升级
    @BindView(R.id.new_update)
    ImageView new_update;//新固件标识
    @BindView(R.id.back)
    ImageView back;

    private PrefsHelper gestureStore;
    private Titlebar titleBar;

    private String lockName;
    /**
     * A percentage shown with "%" appended, so 85 is displayed as "85%".
     */
    private int electricityRatio;
    private String electricityUpdateTime;
    private String deviceModel;
    private String deviceCode;
    private int fingerprintNum;
    private int fingerprintTotalNum;
    private String firmwareVersion;
    /**
     * Read from the "version" extra; only the value 1 shows the new-firmware badge and arms the
     * firmware row.
     */
    private int updateFlag;
    private int firmwareId;

    private UpdateProgressDialog progressDialog;

    /**
     * Last progress value from a reply whose result is 1, passed straight to
     * progressDialog.updateProgress.
     */
    private int schedule;
    /**
     * Last result from a progress reply: 1 means the upgrade is running, 2 means it succeeded, and
     * any other value is treated as failure.
     */
    private int result;
    /**
     * Set to 1, 2 or 3 by renameDevice, requestUpdateRemote and requestSchedule, each time one of
     * them sends a request.
     */
    private int requestType;

    private   LoadingDialog loadingDialog;
    /**
     * Starts at 1 in initView and grows by one for each 230 reply to RenameCallback. It goes back
     * to 1 on a network error, a 238 reply, any unlisted code or unparsable JSON.
     */
    private int retryCount;
    /**
     * Edit box of the most recent rename dialog; RenameCallback reads it again on success to set
     * the label, so the label shows the box's text at reply time.
     */
    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lock_details_ac;
    }

    @Override
    protected void initView() {

        // The launching intent must carry extras, because getExtras returns null otherwise and the
        // first bundle read below throws. A missing int key reads as 0 and a missing string key
        // reads as null.
        Bundle bundle=this.getIntent().getExtras();
        retryCount = 1;

        lockName=bundle.getString("lock_name");
        electricityRatio =bundle.getInt("electricity_ratio");
        electricityUpdateTime=bundle.getString("electricity_update_time");
        //型号
        deviceModel=bundle.getString("device_model");
        //设备号
        deviceCode=bundle.getString("device_code");
        //指纹数量
        fingerprintNum=bundle.getInt("fingerprint_num");
        fingerprintTotalNum=bundle.getInt("fingerprint_total_num");
        //固件
        firmwareVersion=bundle.getString("firmware_version");
        //是否需要更新固件
        updateFlag=bundle.getInt("version");
        //进度条
        progressDialog = new UpdateProgressDialog(this);
        progressDialog.setTitle("正在更新");
        progressDialog.setCancelable(false);

        // For any other flag value no click listener is set on re_firmware_version here, and the
        // badge keeps its layout visibility.
        if(updateFlag==1){
            new_update.setVisibility(View.VISIBLE);
            //添加点击事件
            re_firmware_version.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // allowConnection is a static field of LockInformationAC; a value of 0 shows
                    // only the standalone-mode notice and sends no request.
                    if(LockInformationAC.allowConnection == 0){
                        new MessageDialog(LockDetailsAC.this, "当前设备处于单机模式,如需关闭请长按设备指纹器5S,听到“滴”声后移开手指"){
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                dismiss();
                            }
                        }.show();
                    }
                    else{
                        new ConfirmDialog(LockDetailsAC.this, "是否升级固件版本?") {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                dismiss();
                                // The start request goes out first. The polling thread then waits
                                // one second before its first progress query, and it does not wait
                                // for the start reply.
                                requestUpdateRemote();//升级固件

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(1000);
                                            requestSchedule(); //查询进度
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                                // Shown at once on the UI thread while the polling thread sleeps;
                                // it stays up until ScheduleCallback dismisses it.
                                progressDialog.show(); //显示进度条
                            }
                        }.show();
                    }
                }
            });
        }
        firmwareId=bundle.getInt("firmwareId");

        tv_lock_name.setText(lockName);
        tv_lock_electricity.setText(electricityRatio +"%");
        tv_lock_time.setText(electricityUpdateTime);
        tv_lock_type.setText(deviceModel);
        tv_lock_number.setText(deviceCode);
        // The ints are concatenated with "" to make strings, because TextView.setText(int) would
        // treat the number as a resource id.
        tv_ingerprint_number.setText(fingerprintNum+"");
        tv_ingerprint_number_max.setText(fingerprintTotalNum+"");
        tv_lock_version.setText(firmwareVersion);
        gestureStore = new PrefsHelper(this, "gestures");
        //加载标题栏
        titleBar = (Titlebar)findViewById(R.id.titlebar);
        titleBar.setActivity(this);
        titleBar.setTvTitle("设备信息");
        titleBar.setDefaultBackground();//默认背景
        //返回
        back.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The dialog can be neither cancelled nor dismissed by an outside touch; RenameCallback
        // cancels it on its error and most of its reply paths.
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setCancelable(false)
                .setCancelOutside(false)
                .setMessage("加载中...")
                .create();
    }
    //根据id设置点击事件
    @OnClick({R.id.re_lock_name})
    public void LockSet(View view){
        // Only re_lock_name is bound to this handler, so the switch has a single case.
        switch(view.getId()){
            case R.id.re_lock_name:
                //锁名称修改
                nameInput = new EditText(this);
                new AlertDialog.Builder(this).setTitle("修改锁名称")
                        .setMessage("请输入新的锁名称")
                        .setIcon(R.mipmap.loack_msg)
                        .setView(nameInput)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String name = nameInput.getText().toString();
                                // Checks run in order: empty text, then more than 20 characters
                                // (21 are rejected and 20 pass), then equality with the shown
                                // name. Only a name that passes all three is sent.
                                if(name.equals("")){
                                    Toast.makeText(getApplicationContext(), "锁名称不能为空！" +name,Toast.LENGTH_LONG).show();
                                }
                                else if(name.length() > 20){
                                    Toast.makeText(getApplicationContext(), "锁名称过长！" + name,Toast.LENGTH_LONG).show();
                                }
                                else if(name.equals(tv_lock_name.getText())){
                                    // An unchanged name reports success without sending any
                                    // request.
                                    Toast.makeText(getApplicationContext(), "修改成功！" + name,Toast.LENGTH_LONG).show();
                                }
                                else{
                                    renameDevice(nameInput.getText().toString());
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
        }
    }

    // 修改锁名称
    public void renameDevice(String deviceName) {
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        // userId, avatarUrl and loginToken are inherited fields; avatarUrl is sent under the
        // deviceCode key.
        params.put("userId", userId);
        params.put("deviceCode", avatarUrl);
        params.put("deviceName", deviceName);

        // The id 100 is passed back to the callback as its int argument, which the callbacks here
        // ignore. RenameCallback(1) selects the branch that updates the label.
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://apptest.smartlock.example:8080/appdata/user/updateDeviceEquipment?")
                .id(100)
                .build()
                .execute(new RenameCallback(1));

        Log.v("发送:", "http://apptest.smartlock.example:8080/appdata/user/updateDeviceEquipment?--" + params.toString());
    }

    //重命名回调类
    private class RenameCallback extends StringCallback {

        private final int type;

        RenameCallback(int type) {
            this.type = type;
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            Log.v("获取数据失败", call.toString() + "++++" + e.toString());
            Toast.makeText(LockDetailsAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            // A network failure resets the counter and closes the loading dialog.
            retryCount = 1;
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int i) {
            Log.v("获取数据成功", response.toString());

            try {
                JSONObject resJson = new JSONObject(response);
                // getInt, getString and getJSONObject throw JSONException when a key is missing,
                // so a reply without "data" reaches the catch block even when retCode is 200.
                int retCode = resJson.getInt("retCode");//得到retCode的值
                String message = resJson.getString("message");//得到的message的值

                JSONObject resData = resJson.getJSONObject("data");
                switch(retCode){
                    case 200:  //请求成功
                        if(type == 1) {
                            Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_LONG).show();
                            // The label takes nameInput's current text, not the deviceName string
                            // that was sent.
                            tv_lock_name.setText(nameInput.getText());
                        }
                        else {
                            Intent intent = new Intent(LockDetailsAC.this, HomeFragmentAC.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                            // HomeFragmentAC in the task; finish() closes this screen first.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            finish();
                            startActivity(intent);
                            Toast.makeText(LockDetailsAC.this, "成功", Toast.LENGTH_SHORT).show();
                            loadingDialog.cancel();
                        }
                        break;

                    // Each 230 reply schedules one more requestUpdateRemote on a new thread after
                    // one second, so a run of 230 replies repeats the call once per second.
                    case 230: //1秒后重新请求
                        retryCount = retryCount + 1;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //sleep
                                    Thread.sleep(1000);
                                    requestUpdateRemote();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        break;

                    // 238 ends the exchange quietly by resetting the counter and closing the
                    // loading dialog.
                    case 238:
                        retryCount = 1;
                        loadingDialog.cancel();
                        break;

                    // The offlineTime from data is passed to SessionUtils to show the kicked-out
                    // dialog; the loading dialog is left as it is.
                    case 500103: //异地登陆
                        String time = resData.getString("offlineTime");//被踢时间
                        SessionUtils.showKickedDialog(LockDetailsAC.this, time);
                        break;

                    // Any other code shows the server's message and ends the exchange.
                    default:
                        Toast.makeText(LockDetailsAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                        loadingDialog.cancel();
                        retryCount = 1;
                }

            } catch (JSONException e) {
                retryCount = 1;
                loadingDialog.cancel();
                e.printStackTrace();
            }
        }
    }

    //执行升级固件
    private void requestUpdateRemote() {

        requestType = 2;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // Only userId and deviceCode are sent; the reply is handled by UpdateRemoteCallback, which
        // does not touch the progress dialog.
        params.put("deviceCode", avatarUrl);

        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://appxtest.smartlock.example:8080/enterprise/device/updateRemote")
                .id(100)
                .build()
                .execute(new UpdateRemoteCallback());

        Log.v("发送:", "http://appxtest.smartlock.example:8080/enterprise/device/updateRemote--" + params.toString());
    }

    //请求升级进度
    private void requestSchedule() {
        requestType = 3;
        Map<String, String> params = new HashMap<>();
        // A GET whose only query parameter is deviceCode, sent with the loginToken header.
        params.put("deviceCode", avatarUrl);

        OkHttpUtils.get()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://appxtest.smartlock.example:8080/enterprise/device/findScheduleByDeviceCode")
                .id(100)
                .build()
                .execute(new ScheduleCallback());

        Log.v("发送:", "http://appxtest.smartlock.example:8080/enterprise/device/findScheduleByDeviceCode--" + params.toString());
    }
    // 升级进度回调类
    private class ScheduleCallback extends StringCallback {

        /**
         * A network error closes the progress dialog, and polling stops because no next query is
         * scheduled.
         */
        @Override
        public void onError(Call call, Exception e, int i) {
            Log.v("获取数据失败", call.toString() + "++++" + e.toString());
            Toast.makeText(LockDetailsAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

        @Override
        public void onResponse(String response, int i) {
            Log.v("获取数据成功", response.toString());

            try {
                JSONObject resJson = new JSONObject(response);
                int retCode = resJson.getInt("retCode");//得到retCode的值
                String message = resJson.getString("message");//得到的message的值

                JSONObject resData = resJson.getJSONObject("data");
                switch(retCode){
                    case 200:  //请求成功
                        // Example: replies with result 1 and schedule 30, then result 1 and
                        // schedule 60, then result 2 move the dialog to 30, to 60, and to 100, and
                        // then navigate home.
                        result = resData.getInt("result");
                        if(result == 1){//升级中
                            schedule = resData.getInt("schedule");
                            progressDialog.updateProgress(schedule);

                            // Each reply with result 1 schedules exactly one follow-up query one
                            // second later, so at most one poll is pending per chain.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        //sleep
                                        Thread.sleep(1000);
                                        requestSchedule();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                        }
                        else if(result == 2){ //升级成功
                            // The bar is set to 100 before the dialog closes, whatever the last
                            // schedule value was.
                            progressDialog.updateProgress(100);
                            progressDialog.dismiss();
                            Intent intent = new Intent(LockDetailsAC.this, HomeFragmentAC.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            finish();
                            startActivity(intent);
                            Toast.makeText(LockDetailsAC.this, "成功", Toast.LENGTH_SHORT).show();
                        }
                        else{//升级失败
                            // Any result other than 1 or 2 is reported as failure, and polling
                            // stops.
                            progressDialog.dismiss();
                            Toast.makeText(LockDetailsAC.this, "失败", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // 230 and 238 close the dialog and stop polling without a message.
                    case 230:
                    case 238:
                        progressDialog.dismiss();
                        break;

                    case 500103: //异地登陆
                        String time = resData.getString("offlineTime");//被踢时间
                        SessionUtils.showKickedDialog(LockDetailsAC.this, time);
                        break;

                    default:
                        Toast.makeText(LockDetailsAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                }

            } catch (JSONException e) {
                // Unparsable JSON or a missing key closes the dialog, and polling stops.
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }
    }


    // 远程升级回调类
    private class UpdateRemoteCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            // A failed start request is only logged; the poll already scheduled in the confirm
            // handler still runs and reports the outcome.
            Log.v("获取数据失败", call.toString() + "++++" + e.toString());
        }

        @Override
        public void onResponse(String response, int i) {
            Log.v("获取数据成功", response.toString());

            try {
                JSONObject resJson = new JSONObject(response);
                int retCode = resJson.getInt("retCode");//得到retCode的值
                String message = resJson.getString("message");//得到的message的值

                JSONObject resData = resJson.getJSONObject("data");

                // 200, 230 and 238 take no action here, because progress and the final result come
                // from the polling in ScheduleCallback.
                switch(retCode){
                    case 200:  //请求成功
                        break;

                    case 230:
                    case 238:
                        break;

                    case 500103: //异地登陆
                        String time = resData.getString("offlineTime");//被踢时间
                        SessionUtils.showKickedDialog(LockDetailsAC.this, time);
                        break;

                    default:
                        // Any other code shows the server's message but leaves the progress dialog
                        // and polling untouched.
                        Toast.makeText(LockDetailsAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
