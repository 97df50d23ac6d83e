/*
 * Broadcasts Wi-Fi credentials to nearby devices with Espressif's EsptouchTask on a background
 * AsyncTask while, in parallel, asking the server whether a device has come online. A 60-second
 * CountDownTimer drives the waiting. After its fifth tick, each tick sends a getNetConfInfo GET
 * keyed by the Wi-Fi name plus password, and a non-empty res array stops the timer and enables the
 * add button. If the timer runs out, the failure views are shown instead. The button forwards the
 * received extras plus the tick count to ScanAddLockAC, and onDestroy cancels both the timer and
 * the broadcast task.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddLockAC extends BaseActivity {
    private Titlebar titlebar;
    private String wifiName;
    private String wifiPassword;
    /**
     * Raw bytes from the launching intent, passed by position to EspTouchTask and forwarded
     * unchanged to ScanAddLockAC.
     */
    private byte[] ssid;
    private byte[] password;
    private byte[] bssid;
    private byte[] deviceCount;
    /**
     * The task sets this to null once results arrive, so onDestroy only interrupts a task that is
     * still running.
     */
    private EspTouchTask configTask;
    private String type;
    private String lickItem;
    private Animation rotateAnimation;
    /**
     * Counts timer ticks; it gates the server queries and is sent to ScanAddLockAC as "count".
     */
    private int tickCount = 0;
    /**
     * Number of successful results listed by handleResults, capped at 5.
     */
    private int resultCount;
    private boolean connected = false;
    /**
     * Called by the Esptouch task for each device it finds; onDeviceConnected posts to the UI
     * thread before logging.
     */
    private IEsptouchListener connectListener = new IEsptouchListener() {
        @Override
        public void onEsptouchResultAdded(IEsptouchResult result) {
            onDeviceConnected(result);
        }
    };
    /**
     * 计时器
     */
    private CountDownTimer timeoutTimer = new CountDownTimer(60000, 1000) {
        // Runs for 60 s with a 1 s interval. Ticks 1–5 only count; from tick 6 on, each tick sends
        // one query until a device is found or the minute ends.
        @Override
        public void onTick(long millisUntilFinished) {
            Log.v("1111111111", "11111111111111");
            tickCount++;
            if (tickCount > 5) {
                getNetConfigQuery();
            }
        }

        @Override
        public void onFinish() {
            // Reached only if no query cancelled the timer. It swaps the tips and the button for
            // the failure text and the router image.
            tvTip.setVisibility(View.GONE);
            llTip2.setVisibility(View.GONE);
            btn_add_lock.setVisibility(View.GONE);
            tvConnectToWifiFailed.setVisibility(View.VISIBLE);
            ivLyq.setImageResource(R.drawable.ic_luyouqi2);
        }
    };
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.ll_tip2)
    LinearLayout llTip2;
    @BindView(R.id.tv_connect_to_wifi_failed)
    TextView tvConnectToWifiFailed;
    @BindView(R.id.iv_lyq)
    ImageView ivLyq;
    @BindView(R.id.btn_add_lock)
    Button btn_add_lock;       //添加锁按钮
    @BindView(R.id.img_config)
    ImageView img_config;

    @BindView(R.id.tv_config)
    TextView tv_config;

    @Override
    protected int getLayoutId() {
        return R.layout.add_lock_ac;
    }

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("添加设备");
        titlebar.setDefaultBackground();

        // 按钮设置
        btn_add_lock.setEnabled(false);

        // 获取传递来的参数
        Intent intent = getIntent();
        // A missing extra gives null here, and that null is passed on unchanged to the task and to
        // ScanAddLockAC.
        ssid = intent.getByteArrayExtra("ssid");
        password = intent.getByteArrayExtra("password");
        bssid = intent.getByteArrayExtra("bssid");
        deviceCount = intent.getByteArrayExtra("deviceCount");
        type = intent.getStringExtra("type");
        lickItem = intent.getStringExtra("lick_item");
        wifiName = intent.getStringExtra("wifi_name");
        wifiPassword = intent.getStringExtra("wifi_psw");

        // 执行配置操作
        configTask = new EspTouchTask(this);
        // Started before the timer so the broadcast and the server queries run together. The
        // argument order must match params[0..3] in executeEsptouch: ssid, bssid, password,
        // deviceCount.
        configTask.execute(ssid, bssid, password, deviceCount);

        // 配置动画
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotating);  //加载动画资源文件
        LinearInterpolator lin = new LinearInterpolator();// 设置插值器
        rotateAnimation.setInterpolator(lin);
        // Spins until a device is found, when clearAnimation in the query callback stops it.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        img_config.startAnimation(rotateAnimation);

        timeoutTimer.start();
    }

    @Override
    protected void releaseResources() {
    }

    @OnClick(R.id.btn_add_lock)
    //添加锁
    public void AddLock(View view) {
        switch (view.getId()) {
            case R.id.btn_add_lock:
                // Only reachable after a query enabled the button, since initView disables it.
                // tickCount is passed as a string.
                Intent intent = new Intent(AddLockAC.this, ScanAddLockAC.class);
                intent.putExtra("ssid", ssid);
                intent.putExtra("password", password);
                intent.putExtra("bssid", bssid);
                intent.putExtra("deviceCount", deviceCount);
                intent.putExtra("type", type);
                intent.putExtra("lick_item", lickItem);
                intent.putExtra("wifi_name", wifiName);
                intent.putExtra("wifi_psw", wifiPassword);
                intent.putExtra("count", String.valueOf(tickCount));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void onDeviceConnected(final IEsptouchResult result) {
        // Posts the log to the UI thread; no view changes for a found device, because the UI
        // reacts only to the server query.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("AddLockAC", result.getBssid() + "is connected to the wifi");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further queries and keeps onFinish from touching the views of
        // a destroyed activity. cancelTask interrupts a broadcast that is still waiting for
        // results.
        timeoutTimer.cancel();
        if (configTask != null) {
            configTask.cancelTask();
        }
    }

    /**
     * Holds the activity through a WeakReference and builds and runs the Esptouch task in the
     * background; the results come back on the UI thread through onPostExecute.
     */
    private class EspTouchTask extends AsyncTask<byte[], Void, List<IEsptouchResult>> {
        private final Object lock = new Object();
        private WeakReference<AddLockAC> activityRef;
        private IEsptouchTask touchTask;

        EspTouchTask(AddLockAC activity) {
            activityRef = new WeakReference<AddLockAC>(activity);
        }

        void cancelTask() {
            // cancel(true) makes the AsyncTask skip onPostExecute; interrupt stops the Esptouch
            // task itself if it has already been built.
            cancel(true);
            if (touchTask != null) {
                touchTask.interrupt();
            }
        }

        @Override
        protected void onPreExecute() {
            Activity activity = activityRef.get();
        }

        @Override
        protected List<IEsptouchResult> doInBackground(byte[]... params) {
            return executeEsptouch(params);
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> results) {
            handleResults(results);
        }

        protected List<IEsptouchResult> executeEsptouch(byte[]... params) {
            AddLockAC activity = activityRef.get();
            // touchTask is assigned inside the lock. cancelTask checks it for null, so a cancel
            // issued before this point only cancels the AsyncTask.
            synchronized(lock) {
                byte[] ssid = params[0];
                byte[] bssid = params[1];
                byte[] password = params[2];
                byte[] deviceCount = params[3];
                Context context = activity.getApplicationContext();
                touchTask = new EsptouchTask(ssid, bssid, password, context);
                // Selects broadcast packets rather than multicast for sending the credentials.
                touchTask.setPackageBroadcast(true);
                touchTask.setEsptouchListener(activity.connectListener);
            }

            // Blocks the background thread until 5 devices respond or the task ends; the list then
            // goes to onPostExecute.
            return touchTask.executeForResults(5);
        }

        protected void handleResults(List<IEsptouchResult> results) {
            AddLockAC activity = activityRef.get();
            // A null list produces the port-conflict toast and returns early, leaving configTask
            // set.
            if (results == null) {
                Toast.makeText(AddLockAC.this, "Wi-Fi配置败，端口可能被其他线程使用", Toast.LENGTH_LONG).show();
                return;
            }

            IEsptouchResult firstResult = results.get(0);
            Log.v("123123", firstResult.isSuc() + "");
            // A cancelled first result does nothing. A successful one builds a summary of at most
            // 5 entries and stores the number listed in resultCount; for example, 7 results give
            // resultCount 5 and a trailer saying 2 more.
            if (firstResult.isCancelled()) {

            } else if (firstResult.isSuc()) {
                StringBuilder message = new StringBuilder();
                int count = 0;
                int maxDisplayCount = 5;
                for (IEsptouchResult resultInList : results) {
                    message.append("Esptouch success, bssid = "
                            + resultInList.getBssid() + ", InetAddress = "
                            + resultInList.getInetAddress().getHostAddress() + "\n");
                    count++;
                    resultCount = count;
                    if (count >= maxDisplayCount) {
                        break;
                    }
                }
                if (count < results.size()) {
                    message.append("\nthere's " + (results.size() - count)
                            + " more result(s) without showing\n");
                }
            }
            // Reached for every non-null outcome, so onDestroy will not try to cancel a finished
            // task.
            activity.configTask = null;
        }
    }

    /**
     * 网络配置查询
     */
    private void getNetConfigQuery() {
        Map<String, String> params = new HashMap<>();
        // The key is the Wi-Fi name and password joined together; for example, name "home" and
        // password "1234" give "home1234".
        params.put("key", wifiName + wifiPassword);

        String url = "http://api-test.example:8080/yuqidata/user/getNetConfInfo";
        com.zhy.http.okhttp.OkHttpUtils
                .get()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url(url)
                .id(100)
                .build()
                .execute(new NetConfigQueryCallback());

        Log.v("发送:", url);
    }

    /**
     * Errors only produce a toast; the timer keeps ticking, so the next tick sends the query
     * again.
     */
    private class NetConfigQueryCallback extends StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            //获取网络配置请求失败
            e.printStackTrace();
            Log.v("获取失败", call.toString() + "++++" + e.toString());
            Toast.makeText(AddLockAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            //获取网络配置
            Log.v("获取成功", response.toString());
            try {
                JSONObject json = new JSONObject(response);
                int retCode = json.getInt("retCode");
                // Only retCode 200 with a non-empty data.res array counts as found. Other codes
                // and empty arrays leave the timer running so it queries again.
                if (retCode == 200) {
                    JSONObject data = json.getJSONObject("data");
                    JSONArray array = data.getJSONArray("res");
                    if (array.length() > 0) {
                        img_config.clearAnimation();
                        img_config.setBackgroundResource(R.mipmap.main_gou);
                        btn_add_lock.setEnabled(true);
                        btn_add_lock.setBackgroundResource(R.drawable.button_lick);
                        tv_config.setText("发现设备连接网络");
                        // Cancelling the timer here ends the queries and prevents onFinish from
                        // showing the failure state.
                        timeoutTimer.cancel();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
