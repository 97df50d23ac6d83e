/*
 * Lets the user take the connected Wi-Fi network, enter its password and a device count, and pass
 * them as byte arrays to AddLockAC for Esptouch provisioning. A broadcast receiver registered in
 * initView keeps three values in step with network and location-provider changes: the shown SSID,
 * its raw bytes (held as the TextView tag) and the bssid field. It is unregistered in onDestroy.
 * The autocomplete list, built from a copy of dataList, sets the type and lockItem values sent to
 * the next screen. A nested AsyncTask wraps an Esptouch run with progress and result dialogs, and
 * espListener reports each device it finds as a toast.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.util.ByteUtil;
import com.espressif.iot.esptouch.util.EspNetUtil;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.tools.WindowHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.FilterableListAdapter;
import com.example.dell.xiaoyu.ui.other.WifiInfoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SetRouterAC extends BaseActivity {
    private Titlebar titleBar;
    /**
     * BSSID text of the current network, written by updateWifiInfo, which empties it on
     * disconnect. SetRouter parses it into bytes.
     */
    private String bssid;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.btn_wifi)
    Button btn_wifi;
    @BindView(R.id.tv_wifi_name)
    TextView tv_wifi_name;
    @BindView(R.id.ed_add_lock)
    EditText ed_add_lock;
    @BindView(R.id.search)
    AutoCompleteTextView search;
    @BindView(R.id.ly_gowifi)
    LinearLayout linearLayout;
    @BindView(R.id.ed_wifi_pws)
    EditText ed_wifi_pws;
    private ArrayList deviceList, recentList;
    /**
     * "-1" means no single device is chosen; it changes only when a drop-down item after the first
     * is picked.
     */
    private String lockItem;// 单个设备配网
    private String type; //配网模式
    private PrefsHelper gestureStore;
    /**
     * Backing list for the drop-down, filled from dataList in initView.
     */
    private ArrayList wifiList;

    @Override
    protected void initView() {
        WindowHelper.setup(this);
        titleBar= (Titlebar)findViewById(R.id.titlebar);
        titleBar.setActivity(this);
        titleBar.setTvTitle("选择路由器");
        titleBar.setDefaultBackground();
        deviceList = new ArrayList();
        recentList = new ArrayList();
        lockItem = "-1";
        gestureStore = new PrefsHelper(this, "gestures");
        // Default device count is 1, and the cursor is placed after it.
        ed_add_lock.setText("1");
        ed_add_lock.setSelection("1".length());
        // Mode from the launching intent; this is null if the extra is absent, and a drop-down
        // pick overwrites it.
        type=getIntent().getStringExtra("type");
        wifiList = new ArrayList<>();
        Log.v("数据1",""+wifiList);
        Log.v("数据2",""+dataList);
        // ArrayList.clone makes a shallow copy, so adding or removing entries in wifiList leaves
        // dataList's own list unchanged.
        wifiList =(ArrayList)dataList.clone();
        Log.v("数据3",""+wifiList);
        Log.v("数据4",""+dataList);

        // AutoCompleteTextView normally opens its list only after typing, so a tap forces the full
        // list open.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.showDropDown();
            }
        });
        search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 selects mode "0" and leaves lockItem as it was. Any later position
                // selects mode "1" with a zero-based index among the remaining items: position 3
                // stores "2".
                if (position == 0) {
                    type = "0";
                } else {
                    type = "1";
                    lockItem = (position - 1) + "";
                }
            }
        });
        // Location-provider changes also make the receiver re-read the connection info, not only
        // network state changes.
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, filter);
        FilterableListAdapter adapter = new FilterableListAdapter(this,
                android.R.layout.simple_list_item_1, wifiList, -1);
        search.setAdapter(adapter);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens system Wi-Fi settings; connecting there fires the receiver, which
                // refreshes the shown network.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }

    /**
     * Shared handler for both bound views. The eye icon toggles the password field between plain
     * and masked text, and the Wi-Fi button checks the inputs and starts AddLockAC.
     */
    @OnClick({R.id.iv_eye, R.id.btn_wifi})
    public void SetRouter(View v) {
        switch (v.getId()) {
            case R.id.iv_eye:
                if (!passwordVisible) {
                    // 显示密码
                    ed_wifi_pws.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    // 隐藏密码
                    ed_wifi_pws.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                // Flipped after the transformation is applied, so the flag always describes what
                // is now shown.
                passwordVisible = !passwordVisible;
                break;
            case R.id.btn_wifi:
                Log.v("数据",type+"--"+lockItem);
                // Rejects an empty count or the exact text "0". Each failed check shows a toast
                // and breaks out before anything is saved or started.
                if (ed_add_lock.getText().toString().length() == 0||ed_add_lock.getText().toString().equals("0")) {
                    Toast.makeText(SetRouterAC.this, "请输入配置的设备数量，最小为1", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The password needs at least 8 characters: 7 are rejected, 8 pass.
                if (ed_wifi_pws.getText().toString().length() < 8) {
                    Toast.makeText(SetRouterAC.this, "Wi-Fi密码长度不能少于8位", Toast.LENGTH_SHORT).show();
                    break;
                }
                // An empty name means updateWifiInfo found no network or only the unknown-SSID
                // placeholder.
                if (tv_wifi_name.getText().toString().length() == 0 ||tv_wifi_name.getText().equals("<unknown ssid>")) {
                    Toast.makeText(SetRouterAC.this, "请连接Wi-Fi", Toast.LENGTH_SHORT).show();
                    break;
                }
                byte[] apSsid;
                // Prefers the raw SSID bytes stored in the tag by updateWifiInfo. If the tag was
                // cleared on disconnect, it encodes the visible text instead.
                if (tv_wifi_name.getTag() == null) {
                    apSsid = ByteUtil.getBytesByString(tv_wifi_name.getText().toString());
                } else {
                    apSsid = (byte[]) tv_wifi_name.getTag();
                }
                byte[] apPassword = ByteUtil.getBytesByString(ed_wifi_pws.getText().toString());
                // Turns the BSSID text recorded by updateWifiInfo into bytes for the next screen.
                byte[] apBssid = EspNetUtil.parseBssid2bytes(bssid.toString());
                //添加设备个数
                byte[] deviceCount = ed_add_lock.getText().toString().getBytes();
                // Stores the entered password in the "gestures" preferences, keyed by the shown
                // SSID.
                gestureStore.putValue(tv_wifi_name.getText().toString(), (Object) ed_wifi_pws.getText().toString());
                // The extras carry raw bytes and plain text, and "num" is fixed at 100. AddLockAC
                // must read the same keys, including "lick_item".
                Intent intent = new Intent(SetRouterAC.this, AddLockAC.class);
                intent.putExtra("ssid", apSsid);
                intent.putExtra("password", apPassword);
                intent.putExtra("bssid", apBssid);
                intent.putExtra("deviceCount", deviceCount);
                intent.putExtra("num", 100);
                intent.putExtra("type", type);
                intent.putExtra("lick_item", lockItem);
                intent.putExtra("wifi_name",tv_wifi_name.getText().toString());
                intent.putExtra("wifi_psw",ed_wifi_pws.getText().toString());
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * Runs Esptouch on a worker thread. params must be ordered SSID, BSSID, password, device
     * count. The activity is held weakly, and lock guards esptouch between its creation in
     * runEsptouch and interrupts from the dialog.
     */
    private static class EsptouchTask extends AsyncTask<byte[], Void, List<IEsptouchResult>> {
        private WeakReference<SetRouterAC> activityRef;
        private ProgressDialog progressDialog;
        private AlertDialog resultDialog;
        private IEsptouchTask esptouch;
        /**
         * Monitor shared by the worker and both cancel handlers, so an interrupt sees the esptouch
         * assigned in runEsptouch.
         */
        private Object lock;
        @Override
        protected void onPreExecute() {
            Activity activity = activityRef.get();
            progressDialog = new ProgressDialog(activity);
            progressDialog
                    .setMessage("Esptouch is configuring, please wait for a moment...");
            progressDialog.setCanceledOnTouchOutside(false);
            // Back press and the cancel button both interrupt. The null check covers cancelling
            // before runEsptouch has created the task.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    synchronized (lock) {
                        Log.i("TAG", "progress dialog back pressed canceled");
                        if (esptouch != null) {
                            esptouch.interrupt();
                        }
                    }
                }
            });
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getText(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            synchronized (lock) {
                                Log.v("TAG", "progress dialog cancel button canceled");
                                if (esptouch != null) {
                                    esptouch.interrupt();
                                }
                            }
                        }
                    });
            progressDialog.show();
        }
        @Override
        protected List<IEsptouchResult> doInBackground(byte[]... params) {
            return runEsptouch(params);
        }
        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            showResult(result);
        }
        protected List<IEsptouchResult> runEsptouch(byte[]... params) {
            SetRouterAC activity = activityRef.get();
            int taskResultCount;
            synchronized (lock) {
                byte[] apSsid = params[0];
                byte[] apBssid = params[1];
                byte[] apPassword = params[2];
                byte[] deviceCountData = params[3];
                // Empty count data passes -1 to executeForResults. Otherwise the text is parsed as
                // decimal, so the bytes of "3" give 3, and non-numeric text makes Integer.parseInt
                // throw.
                taskResultCount = deviceCountData.length == 0 ? -1 : Integer.parseInt(new String(deviceCountData));
                Context context = activity.getApplicationContext();
                esptouch = new com.espressif.iot.esptouch.EsptouchTask(apSsid, apBssid, apPassword, context);
                esptouch.setPackageBroadcast(true);
                // The listener is called for each device as it is found, before the whole run
                // ends.
                esptouch.setEsptouchListener(activity.espListener);
            }
            // executeForResults blocks outside the lock, so a cancel handler can take the lock and
            // interrupt the run meanwhile.
            return esptouch.executeForResults(taskResultCount);
        }
        protected void showResult(List<IEsptouchResult> result) {
            SetRouterAC activity = activityRef.get();
            progressDialog.dismiss();
            resultDialog = new AlertDialog.Builder(activity).setPositiveButton(
                    android.R.string.ok, null).create();
            resultDialog.setCanceledOnTouchOutside(false);
            // A null result means the task could not be created, so only that message is shown.
            if (result == null) {
                resultDialog.setMessage("Create Esptouch task failed, the esptouch port could be used by other thread");
                resultDialog.show();
                return;
            }

            // The first result decides the outcome. If it was cancelled, no result dialog appears.
            IEsptouchResult firstResult = result.get(0);
            if (!firstResult.isCancelled()) {
                int count = 0;
                // max results to be displayed, if it is more than maxDisplayCount,
                // just show the count of redundant ones
                final int maxDisplayCount = 5;
                // On success it lists at most five devices and then counts the rest: 7 results
                // give 5 lines plus "there's 2 more result(s)".
                if (firstResult.isSuc()) {
                    StringBuilder sb = new StringBuilder();
                    for (IEsptouchResult resultInList : result) {
                        sb.append("Esptouch success, bssid = ")
                                .append(resultInList.getBssid())
                                .append(", InetAddress = ")
                                .append(resultInList.getInetAddress().getHostAddress())
                                .append("\n");
                        count++;
                        if (count >= maxDisplayCount) {
                            break;
                        }
                    }
                    if (count < result.size()) {
                        sb.append("\nthere's ").append(result.size() - count).append(" more result(s) without showing\n");
                    }
                    resultDialog.setMessage(sb.toString());
                } else {
                    resultDialog.setMessage("Esptouch fail");
                }
                resultDialog.show();
            }

            // Clears the activity's reference so a later disconnect in updateWifiInfo does not try
            // to cancel a finished run.
            activity.task = null;
        }
        /**
         * Stops the AsyncTask, dismisses whichever dialogs exist and interrupts the Esptouch run.
         * updateWifiInfo calls it when Wi-Fi drops.
         */
        void cancelConfig() {
            cancel(true);
            if (progressDialog!=null)
            progressDialog.dismiss();
            if (resultDialog!=null)
            resultDialog.dismiss();
            if (esptouch != null) {
                esptouch.interrupt();
            }
        }
    }
    private EsptouchTask task;
    /**
     * Gets each device result from the Esptouch run and hands it to showDeviceConnected.
     */
    private IEsptouchListener espListener = new IEsptouchListener() {
        @Override
        public void onEsptouchResultAdded(IEsptouchResult data) {
            showDeviceConnected(data);

        }
    };
    /**
     * A null WifiInfo clears the name, tag and BSSID, and cancels any active run with a notice.
     * Otherwise it shows the unquoted SSID and records its raw bytes and BSSID for SetRouter.
     */
    private void updateWifiInfo(WifiInfo curWifi) {
        if (null == curWifi) {
            bssid = "";
            tv_wifi_name.setText("");
            tv_wifi_name.setTag(null);
            if (task != null) {
                task.cancelConfig();
                task = null;
                new AlertDialog.Builder(SetRouterAC.this)
                        .setMessage("Wifi disconnected or changed")
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        } else {
            // Only writes the frequency to the log; the returned flag is not used here.
            is5GHz(this);
            String ssid = curWifi.getSSID();
            // WifiInfo.getSSID wraps UTF-8 names in quotes, so "\"Home\"" becomes Home.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            // Android returns this placeholder when it cannot read the SSID, so it is shown as
            // empty with a prompt to connect.
            if (ssid.equals("<unknown ssid>")) {
                ssid = "";
                Toast.makeText(SetRouterAC.this,"请连接Wi-Fi",Toast.LENGTH_SHORT).show();
            }
            tv_wifi_name.setText(ssid);
            byte[] ss;
            ss=ByteUtil.getBytesByString(ssid);
            tv_wifi_name.setTag(ss);
            byte[] raw=WifiInfoUtils.getSsidBytes(curWifi);
            // Replaces the tag set two lines earlier, so the tag ends up holding WifiInfoUtils'
            // raw SSID bytes.
            tv_wifi_name.setTag(raw);
            bssid = curWifi.getBSSID();
        }
    }

    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (null == action) {
                return;
            }
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(WIFI_SERVICE);
            assert manager != null;
            switch (action) {
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    WifiInfo wifiInfo;
                    // Prefers the WifiInfo carried in the broadcast and falls back to asking
                    // WifiManager when it is absent.
                    if (intent.hasExtra(WifiManager.EXTRA_WIFI_INFO)) {
                        wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                    } else {
                        wifiInfo = manager.getConnectionInfo();
                    }
                    updateWifiInfo(wifiInfo);
                    break;
                case LocationManager.PROVIDERS_CHANGED_ACTION:
                    WifiInfo info = manager.getConnectionInfo();
                    updateWifiInfo(info);
                    break;
                default:
                    break;
            }
        }
    };
    private boolean passwordVisible = false;

    /**
     * Reads the current link frequency in MHz and reports 5 GHz when it lies strictly between 4900
     * and 5900: 5180 gives true, 2437 gives false. Above API 21 it asks WifiInfo directly.
     * Otherwise it matches the unquoted SSID against scan results, and freq stays 0 (false) when
     * nothing matches.
     */
    public static boolean is5GHz(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
        int freq = 0;
        if (android.os.Build.VERSION.SDK_INT > 21) {
            freq = wifiinfo.getFrequency();
        } else {
            // 旧系统从扫描结果中按SSID查找频率
            String ssid = wifiinfo.getSSID();
            // Length over 2 ensures at least one character remains after removing the surrounding
            // quotes.
            if (ssid != null && ssid.length() > 2) {
                String ssidTemp = ssid.substring(1, ssid.length() - 1);
                List<ScanResult> scanResults = mWifiManager.getScanResults();
                for (ScanResult scanResult : scanResults) {
                    if (scanResult.SSID.equals(ssidTemp)) {
                        freq = scanResult.frequency;
                        break;
                    }
                }

            }
        }
        Log.v("WiFi数据", freq + "");
        if (freq > 4900 && freq < 5900) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * The toast is posted through runOnUiThread because the Esptouch listener may be called from a
     * worker thread.
     */
    private void showDeviceConnected(final IEsptouchResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String mac;
                mac = result.getBssid();
                String text = mac + " is connected to the wifi";
                Toast.makeText(SetRouterAC.this, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initView; without it the receiver would outlive the
        // activity.
        unregisterReceiver(wifiStateReceiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_router_ac;
    }

    @Override
    protected void releaseResources() {

    }
}
