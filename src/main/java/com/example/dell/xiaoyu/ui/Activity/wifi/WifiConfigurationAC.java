/*
 * Runs Esptouch Wi-Fi provisioning for a batch of devices, then registers the devices that joined
 * with the server. initView reads the network bytes and the expected device count from the
 * launching intent and starts ConfigureTask. That task's background executeForResults call blocks
 * while resultListener reports each device as it connects. Each report is added on the UI thread
 * to configuredDevices and appended to the dash-joined bssidList. When the task ends, showResult
 * updates the status texts and either saves at once or uses showCopyFingerprintDialog to choose
 * the allow value. saveDevice posts the list, and SaveDeviceCallback reads the goHomeOnSuccess and
 * finishOnSuccess flags, set by the button handler beforehand, to decide whether a successful save
 * leaves the screen.
 */
package com.example.dell.xiaoyu.ui.Activity.wifi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.adapter.WifiConfigurationAdpter;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class WifiConfigurationAC extends BaseActivity {
    @BindView(R.id.re_lock_id)
    RecyclerView re_lock_id;
    @BindView(R.id.tv_config_yes)
    TextView tv_config_yes;
    @BindView(R.id.tv_config_no)
    TextView tv_config_no;
    @BindView(R.id.btn_config_nolock)
    Button btn_config_nolock;
    @BindView(R.id.btn_add_lock)
    Button btn_add_lock;
    private Context activityContext;
    private PrefsHelper prefs;
    /**
     * Raw network name, BSSID, password and expected count from the intent. They are passed in
     * this order as the four AsyncTask parameters, and doInBackground reads them back by the same
     * positions.
     */
    private byte[] ssidBytes;
    private byte[] passwordBytes;
    private byte[] bssidBytes;
    private byte[] deviceCountBytes;
    private String deviceType, selectedItem, wifiName, wifiPassword, bssidList, allowFlag, userAccount;//绑定的设备类型（1:公司锁）
    /**
     * Expected number of devices, parsed from the "num" extra; compared with
     * configuredDevices.size() to show how many remain or failed.
     */
    private int totalDevices;
    /**
     * BSSIDs reported by the listener in arrival order, only touched on the UI thread. A non-empty
     * list keeps the activity open on cancel and makes btn_config_nolock save before leaving.
     */
    private ArrayList<String> configuredDevices;
    private WifiConfigurationAdpter deviceAdapter;
    private LoadingDialog loadingDialog;
    private int finishOnSuccess;//0:不销毁，1销毁
    private int goHomeOnSuccess;//将要进入主页:0:不进入，1进入
    private boolean configSucceeded;//设备是否已保存成功：true:是,false:否
    /**
     * Running provisioning task, or null once showResult or releaseResources has cleared it.
     */
    private ConfigureTask configTask;
    @Override
    protected int getLayoutId() {
        return R.layout.wifi_configuration_ac;
    }

    @Override
    protected void initView() {
        activityContext = this;
        prefs = new PrefsHelper(this, "gestures");
        userAccount = prefs.getString("user_account", "");
        finishOnSuccess = 0;
        // Starts at "2" and is replaced by "1" or "0" before the saves started from showResult or
        // the fingerprint dialog. Button-triggered saves send whatever value it holds at that
        // moment.
        allowFlag = "2";
        configuredDevices = new ArrayList<>();
        Intent intent = getIntent();
        ssidBytes = intent.getByteArrayExtra("ssid");
        passwordBytes = intent.getByteArrayExtra("password");
        bssidBytes = intent.getByteArrayExtra("bssid");
        deviceCountBytes = intent.getByteArrayExtra("deviceCount");
        // Integer.parseInt throws if the "num" extra is missing or not a decimal number, so the
        // launcher must always supply it.
        totalDevices = Integer.parseInt(intent.getStringExtra("num"));
        deviceType = intent.getStringExtra("type");
        selectedItem = intent.getStringExtra("lick_item");
        wifiName = intent.getStringExtra("wifi_name");
        wifiPassword = intent.getStringExtra("wifi_psw");
        // Starts empty; onDeviceConfigured appends to it and saveDevice sends it as the device
        // code.
        bssidList = "";
        Log.v("5555", totalDevices + "..." + ssidBytes + "{}" + passwordBytes + "{}" + bssidBytes + "{}" + deviceCountBytes);
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();
        // Cancels any task still held, closing its dialogs and interrupting it, before a new run
        // starts.
        if (configTask != null) {
            configTask.cancelAll();
        }
        configTask = new ConfigureTask(this);
        // Argument order matters: doInBackground reads params[0..3] as SSID, BSSID, password and
        // count.
        configTask.execute(ssidBytes, bssidBytes, passwordBytes, deviceCountBytes);
    }
    // 每配置成功一台设备时回调
    private IEsptouchListener resultListener = new IEsptouchListener() {
        // Can be called from the background thread running executeForResults, once per device that
        // joins, which is why onDeviceConfigured posts to the UI thread.
        @Override
        public void onEsptouchResultAdded(final IEsptouchResult result) {
            onDeviceConfigured(result);
        }
    };

    private void onDeviceConfigured(final IEsptouchResult result) {
        // The list and views are only touched on the main thread, so every update is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                configuredDevices.add(result.getBssid());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WifiConfigurationAC.this);
                // A new adapter and layout manager are built over the full list on every report,
                // so the RecyclerView always shows every BSSID received so far.
                deviceAdapter = new WifiConfigurationAdpter(WifiConfigurationAC.this, configuredDevices);
                re_lock_id.setLayoutManager(linearLayoutManager);
                re_lock_id.setAdapter(deviceAdapter);
                tv_config_yes.setVisibility(View.VISIBLE);
                // Example: with totalDevices 3, the first report shows "1台设备配置完成,还剩2台".
                tv_config_yes.setText(configuredDevices.size() + "台设备配置完成,还剩" + (totalDevices - configuredDevices.size()) + "台");
                // Each BSSID is followed by a dash, so devices a and b give "a-b-", trailing dash
                // included, which is the string saveDevice sends.
                bssidList += result.getBssid() + "-";
            }
        });

    }

    /*
    保存锁到服务器
    * */
    public void saveDevice(String bssidList) {
        // userId and loginToken are inherited from BaseActivity; every caller passes the bssidList
        // field as the argument.
        Map map = new HashMap<>();
        map.put("userId", userId);
        map.put("deviceCode", bssidList);
        map.put("regType", deviceType);
        map.put("networkName", wifiName);
        map.put("networkPassword", wifiPassword);
        map.put("allow", allowFlag);
        // Only company locks (type "1") add companyCode, taken from activityStack at the index
        // parsed from selectedItem. parseInt throws if that extra is missing or not numeric.
        if (deviceType.equals("1")) {
            map.put("companyCode", activityStack.get(Integer.parseInt(selectedItem)).toString());
        }
        // The request is asynchronous and its result arrives in SaveDeviceCallback, so flags set
        // before this call decide what happens afterwards.
        OkHttpUtils
                .post()
                .params(map)
                .addHeader("loginToken", loginToken)
                .url("http://server.example:8080/app/user/saveDeviceEquipment?")
                .id(100)
                .build()
                .execute(new SaveDeviceCallback());
        // 日志中不输出Wi-Fi密码
        Map logMap = new HashMap<>(map);
        // Removing the password from a copy leaves the map already handed to the request
        // unchanged.
        logMap.remove("networkPassword");
        Log.v("发送:", "http://server.example:8080/app/user/saveDeviceEquipment?--" + logMap.toString());
    }

    /*
    保存锁的返回值
    * */
    private class SaveDeviceCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure clears all three flags, so a later button press retries the save
            // instead of leaving the screen.
            configSucceeded = false;
            goHomeOnSuccess = 0;
            finishOnSuccess = 0;
            Log.v("添加锁信息失败返回值", call.toString() + "++++" + e.toString());
            Toast.makeText(WifiConfigurationAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("添加锁信息成功返回值", response.toString() + "++++" + id);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // retCode must be an int and is turned into a string for comparison. data must be
                // present as an object for every code, or the catch below clears the flags as it
                // does for a failure.
                String retCode = jsonObject.getInt("retCode") + "";
                JSONObject dataArr = jsonObject.getJSONObject("data");
                if (retCode.equals("200")) {
                    configSucceeded = true;
                    // goHomeOnSuccess is set only by btn_add_lock and finishOnSuccess only by
                    // btn_config_nolock. Saves started from showResult or the dialog find both at
                    // 0 unless a button set one earlier, so success then only marks
                    // configSucceeded and stays on this screen.
                    if (goHomeOnSuccess == 1) {
                        Intent intent = new Intent(WifiConfigurationAC.this, HomeFragmentAC.class);
                        // CLEAR_TOP returns to an existing home activity and removes the screens
                        // above it, instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        startActivity(intent);
                    }
                    if (finishOnSuccess == 1) {
                        finish();
                    }
                } else if (retCode.equals("500103")) {
                    // Code 500103 ends the session: the kicked dialog is shown with the server's
                    // offlineTime, and the flags keep their values.
                    String offlineTime = dataArr.getString("offlineTime");
                    SessionUtils.showKickedDialog(WifiConfigurationAC.this, offlineTime);
                } else {
                    configSucceeded = false;
                    goHomeOnSuccess = 0;
                    finishOnSuccess = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                goHomeOnSuccess = 0;
                finishOnSuccess = 0;
                configSucceeded = false;
            }

        }
    }

    /**
     * Both buttons share this handler. configSucceeded decides between leaving at once and saving
     * first with the matching flag set.
     */
    @OnClick({R.id.btn_config_nolock, R.id.btn_add_lock})
    public void WifiConfiguration(View view) {
        Log.v("呵呵呵", configSucceeded + "");
        switch (view.getId()) {
            case R.id.btn_config_nolock:
                // Already saved: leave. Devices pending: save, and finish only when the callback
                // gets code 200. Nothing configured: leave without a request.
                if (configSucceeded) {
                    finish();
                } else if (configuredDevices.size() != 0) {//保存已有的数据，并且返回
                    //保存数据
                    finishOnSuccess = 1;
                    saveDevice(bssidList);
                } else {
                    finish();
                }
                break;
            case R.id.btn_add_lock:
               /*
                保存数据，进入主界面
               * */
                if (configSucceeded) {
                    Intent intent = new Intent(this, HomeFragmentAC.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                    startActivity(intent);
                } else {
                    // The flag is set before the request so the asynchronous callback opens the
                    // home screen on success; on failure the callback resets it.
                    goHomeOnSuccess = 1;
                    saveDevice(bssidList);
                }
                break;
        }
    }
    /*
   弹出复制指纹框
   * */
    public void showCopyFingerprintDialog() {
        new AlertDialog.Builder(activityContext)
                .setTitle("提示")
                .setCancelable(false)
                .setMessage("如果你曾在示例锁中录入过指纹，现可以将已有指纹复制到新添加的设备中，是否复制使用")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /*
                        allow=1
                        * */
                        allowFlag = "1";
                        saveDevice(bssidList);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /*
                        allow=0
                        * */
                        allowFlag = "0";
                        saveDevice(bssidList);
                    }
                }).show();
    }
    // 配置网络的异步方法
    private class ConfigureTask extends AsyncTask<byte[], Void, List<IEsptouchResult>> {

        /**
         * Guards configurer, so that creating it in doInBackground and interrupting it from the
         * dialog handlers do not interleave.
         */
        private final Object lock = new Object();
        /**
         * Weak reference used for dialogs and context. The class is inner, so it still reaches the
         * activity's fields and finish() directly.
         */
        private WeakReference<WifiConfigurationAC> activityRef;

        private IEsptouchTask configurer;
        private ProgressDialog progressDialog;
        private AlertDialog resultDialog;

        ConfigureTask(WifiConfigurationAC activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Marks the AsyncTask cancelled, closes both dialogs and interrupts the Esptouch run so
         * the blocked background call can return.
         */
        void cancelAll() {
            this.cancel(true);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (resultDialog != null) {
                resultDialog.dismiss();
            }
            if (configurer != null) {
                configurer.interrupt();
            }
        }

        /**
         * Runs on the UI thread before doInBackground. Its progress dialog ignores back presses
         * and outside touches, so its cancel button is the user's only way out.
         */
        @Override
        protected void onPreExecute() {
            Activity activity = activityRef.get();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在配置Wi-Fi中，请稍候...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    synchronized (lock) {
                        Log.i("TAG1", "progress dialog back pressed canceled");
                        if (configurer != null) {
                            configurer.interrupt();
                        }
                    }
                }
            });
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    activity.getText(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            synchronized (lock) {
                                // With devices already reported, the activity stays open so they
                                // can still be saved; with none, it closes. In both cases the run
                                // is interrupted.
                                if (configuredDevices.size() != 0) {
                                    Log.i("取消", "已经有了");
                                } else {
                                    Log.i("取消", "没有");
                                    Log.v("TAG", "progress dialog cancel button canceled");
                                    finish();
                                }
                                if (configurer != null) {
                                    configurer.interrupt();
                                }

                            }
                        }
                    });
            progressDialog.show();
        }

        @Override
        protected List<IEsptouchResult> doInBackground(byte[]... params) {
            WifiConfigurationAC activity = activityRef.get();
            int taskResultCount;
            synchronized (lock) {
                byte[] apSsid = params[0];
                byte[] apBssid = params[1];
                byte[] apPassword = params[2];
                byte[] taskResultCountBytes = params[3];
                // An empty count array gives -1, passed on unchanged. Otherwise the bytes are read
                // as a decimal string, for example "3" gives 3, and parseInt throws on anything
                // else.
                taskResultCount = taskResultCountBytes.length == 0 ? -1 : Integer.parseInt(new String(taskResultCountBytes));
                Context context = activity.getApplicationContext();
                // Created under the lock so the cancel handlers see either null or a fully set-up
                // task.
                configurer = new EsptouchTask(apSsid, apBssid, apPassword, context);
                configurer.setPackageBroadcast(true);
                configurer.setEsptouchListener(activity.resultListener);
            }
            // 阻碍线程，为获取配置的参数
            List<IEsptouchResult> resultList = configurer.executeForResults(taskResultCount);
            return resultList;
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // Runs on the UI thread after the background call returns; AsyncTask skips it if the
            // task was cancelled.
            showResult(result);
        }

        protected void showResult(List<IEsptouchResult> result) {
            WifiConfigurationAC activity = activityRef.get();
            // The progress dialog is closed first so the result dialog replaces it.
            progressDialog.dismiss();
            resultDialog = new AlertDialog.Builder(activity)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
            resultDialog.setCanceledOnTouchOutside(false);

            // A null list shows an error and returns before configTask is cleared.
            if (result == null) {
                resultDialog.setMessage("Wi-Fi配置败，端口可能被其他线程使用");
                resultDialog.show();
                return;
            }

            // check whether the task is cancelled and no results received
            final IEsptouchResult firstResult = result.get(0);
            // A cancelled first result means the run was interrupted. Then no dialog or status
            // change is shown, and only configTask is cleared.
            if (!firstResult.isCancelled()) {
                if (firstResult.isSuc()) {//终端结果是否是成功的
                    StringBuilder sb = new StringBuilder();
                    int count = 0;
                    // check how many more results
                    final int maxDisplayCount = 5;
                    for (IEsptouchResult resultInList : result) {//单个结果
                        sb.append("Esptouch success, bssid = ").append(resultInList.getBssid())
                                .append(", InetAddress = ").append(resultInList.getInetAddress().getHostAddress()).append("\n");
                        count++;
                        if (count >= maxDisplayCount) {
                            break;
                        }
                    }
                    if (count < result.size()) {
                        sb.append("\nthere's ").append(result.size() - count).append(" more result(s) without showing\n");
                    }
                    resultDialog.setMessage("配置完成");
                    // Example: totalDevices 3 with 2 reported shows "1台设备配网失败" and reveals
                    // btn_config_nolock, so the two can be saved.
                    if (totalDevices - configuredDevices.size() == 0) {
                        tv_config_yes.setText(configuredDevices.size() + "台设备全部配置完成");
                    } else {
                        /*
                        设备还有未配置成功的
                        * */
                        tv_config_no.setVisibility(View.VISIBLE);
                        tv_config_no.setText((totalDevices - configuredDevices.size()) + "台设备配网失败");
                        btn_config_nolock.setVisibility(View.VISIBLE);
                    }
                    //保存数据
                    if (pageIndex == 1) {
                        allowFlag = "1";
                        saveDevice(bssidList);
                    } else {
                        if (deviceType.equals("1")) {//公司锁
                            if (userAccount.contains("@")) {//邮箱账户
                                showCopyFingerprintDialog();
                            } else {//手机号账号
                                showCopyFingerprintDialog();
                            }
                        } else {//其他类型：弹框复制指纹
                            showCopyFingerprintDialog();
                        }
                    }
                } else {
                    // Failure shows the retry hint and btn_config_nolock; nothing is saved here.
                    resultDialog.setMessage("配置失败");
                    btn_config_nolock.setVisibility(View.VISIBLE);
                    tv_config_no.setVisibility(View.VISIBLE);
                    tv_config_no.setText("配置锁失败，请重新配置");
                }

                resultDialog.show();
            }
            // Clearing the reference after a normal finish lets releaseResources skip cancelAll.
            activity.configTask = null;
        }
    }

    @Override
    protected void releaseResources() {
        // Cancels and interrupts any running task, closes its dialogs and drops the reference.
        if (configTask != null) {
            configTask.cancelAll();
            configTask = null;
        }
    }
}
