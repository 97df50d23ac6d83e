/*
 * Drives the add-lock screen shown after network configuration: it shows a spinner and polls the
 * server for the devices that joined the configured network, then lets the user scan a device's QR
 * code to check and add it. initView reads the intent extras, starts the spinner and sends the
 * first poll (request id 2). The first non-empty poll reply starts a one-second timer that repeats
 * the poll until the remaining budget is used up. Tapping the scan button opens CaptureActivity
 * (request 1028), and the scanned code goes to checkDeviceCode (request id 1). A single callback
 * class handles both replies and tells them apart by request id.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.scan.CaptureActivity;
import com.example.dell.xiaoyu.ui.adapter.WifiConfigurationAdpter;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog;
import com.example.dell.xiaoyu.ui.other.PermissionUtil;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanAddLockAC extends BaseActivity {

    @BindView(R.id.img_back)
    ImageButton img_back;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.img_wait)
    ImageView imgWait;
    @BindView(R.id.tv_scan_tip)
    TextView tvScanTip;
    @BindView(R.id.ll_scan)
    ImageView llScan;
    private String deviceCode;

    private byte[] ssid;
    private byte[] password;
    private byte[] bssid;
    private byte[] deviceCountBytes;

    private LoadingDialog loadingDialog;
    /**
     * Set to 1 or 2 before each request, but the callback tells replies apart by request id, not
     * by this field.
     */
    private int requestStep=1;//请求步骤
    private WifiConfigurationAdpter wifiAdapter;
    private ArrayList<String> wifiList;
    private Animation rotateAnimation;
    /**
     * Ensures the poll timer is started by the first non-empty reply only, not restarted by later
     * ones.
     */
    private boolean firstResponse=true;
    private int pollCount=0;

    private String type;
    private String lickItem;
    private String wifiName;
    private String wifiPassword;
    /**
     * Number of ticks allowed to send another poll, computed as 60 minus the "count" extra; see
     * onTick for how it is used up.
     */
    private int pollRemaining=0;
    private int elapsedTicks=0;

    @Override
    protected int getLayoutId() {
        return R.layout.scan_add_lock_ac;
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void initView() {
        Intent intent=getIntent();
        ssid=intent.getByteArrayExtra("ssid");
        password=intent.getByteArrayExtra("password");
        bssid=intent.getByteArrayExtra("bssid");
        deviceCountBytes=intent.getByteArrayExtra("deviceCount");
        type=intent.getStringExtra("type");
        lickItem=intent.getStringExtra("lick_item");
        wifiName=intent.getStringExtra("wifi_name");
        wifiPassword=intent.getStringExtra("wifi_psw");
        // Integer.parseInt throws NumberFormatException when the "count" extra is missing or not a
        // decimal integer, so callers must always supply it.
        pollCount=Integer.parseInt(intent.getStringExtra("count"));
        // Above 60, pollCount is clamped to 60 and pollRemaining stays 0, so the first timer tick
        // stops polling. For example, a count of "45" gives pollRemaining 15.
        if(pollCount>60){
            pollCount=60;
        }else{
            pollRemaining=60-pollCount;
        }
        Log.v("count",""+pollRemaining);
        wifiList=new ArrayList<>();

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotating);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        rotateAnimation.setRepeatCount(Animation.INFINITE);// -1代表不停的重复
        imgWait.startAnimation(rotateAnimation);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        wifiAdapter=new WifiConfigurationAdpter(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(wifiAdapter);

        // Polls once right away; the repeating timer starts only after a reply lists at least one
        // device.
        requestNetConfig();
    }

    @OnClick({R.id.img_back,R.id.ll_scan})
    public void lick(View view){
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_scan:
                // The capture screen opens only when no permission is still denied; otherwise the
                // system is asked for just the denied ones under request code 120.
                String[] permissionStr = PermissionUtil.getDeniedPermissions(this);
                if (permissionStr.length == 0) {
                    Intent intent = new Intent(ScanAddLockAC.this,
                            CaptureActivity.class);
                    // 1028 must match the check in onActivityResult, or the scanned code is never
                    // read.
                    startActivityForResult(intent, 1028);
                } else {
                    ActivityCompat.requestPermissions(ScanAddLockAC.this, permissionStr, 120);
                }
                break;
        }
    }
    /**
     * Stores the code so the confirm dialog can pass it to LockSettingAC, and shows a loading
     * dialog that the id 1 reply or an error cancels.
     */
    public void checkDeviceCode(String deviceCode){
        this.deviceCode=deviceCode;
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();
        loadingDialog.show();
        requestStep=1;
        Map map=new HashMap();
        map.put("deviceCode",deviceCode);
        com.zhy.http.okhttp.OkHttpUtils.get().params(map)
                .addHeader("loginToken",loginToken)
                .url("http://apptest.lockservice.example:8080/lockdata/user/judgmentNetAndCode")
                .id(1)
                .build()
                .execute(new HttpResponseCallback());
        Log.v("发送:","http://apptest.lockservice.example:8080/lockdata/user/judgmentNetAndCode--"+map.toString());

    }

    private void requestNetConfig(){
        requestStep=2;
        Map map=new HashMap();
        // The key is the network name and password joined with no separator, e.g. "home" + "1234"
        // gives "home1234".
        map.put("key",wifiName+wifiPassword);
        com.zhy.http.okhttp.OkHttpUtils.get().params(map)
                .addHeader("loginToken",loginToken)
                .url("http://apptest.lockservice.example:8080/lockdata/user/getNetConfInfo")
                .id(2)
                .build()
                .execute(new HttpResponseCallback());
        Log.v("发送:","http://apptest.lockservice.example:8080/lockdata/user/getNetConfInfo");
    }
    /**
     * Shared by both requests: id 1 is the device-code check and id 2 is the device-list poll.
     */
    private class HttpResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(okhttp3.Call call, Exception e, int i) {
            // Poll requests can fail before any loading dialog exists, so the null check is needed
            // here.
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
            Log.v("添加锁信息失败返回值",call.toString()+"++++"+e.toString());
            Toast.makeText(ScanAddLockAC.this,"网络异常",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String o, int i) {
            Log.v("添加锁信息成功返回值",o.toString()+"++++"+i);
            if(i==1){
                // No null check is needed because checkDeviceCode creates the dialog before every
                // id 1 request.
                loadingDialog.cancel();
                try {
                    JSONObject jsonObject=new JSONObject(o);
                    int code=jsonObject.getInt("retCode");
                    String message=jsonObject.getString("message");
                    // "data" is read before the code is checked, so a reply without it throws and
                    // ends in the catch below with a network-error toast, whatever retCode was.
                    JSONObject jsonObject2=jsonObject.getJSONObject("data");
                    if(code==200) {
                        new ConfirmDialog(ScanAddLockAC.this,jsonObject2.getString("Msg"),"下一步") {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                dismiss();
                                Intent intent=new Intent(ScanAddLockAC.this,LockSettingAC.class);
                                intent.putExtra("deviceCode",deviceCode);
                                intent.putExtra("networkName",wifiName);
                                intent.putExtra("networkPassword",wifiPassword);
                                startActivity(intent);

                            }
                        }.show();
                    }else if (code == 500103){
                        String time = jsonObject2.getString("offlineTime");
                        SessionUtils.showKickedDialog(ScanAddLockAC.this, time);
                    }else {
                        new ConfirmDialog(ScanAddLockAC.this,message,"确定") {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                dismiss();
                            }
                        }.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ScanAddLockAC.this,"网络异常",Toast.LENGTH_SHORT).show();
                }
            }else if(i==2){
                try {
                    JSONObject jsonObject=new JSONObject(o);
                    int code=jsonObject.getInt("retCode");
                    if(code==200){
                        JSONObject jsonObject2=jsonObject.getJSONObject("data");
                        JSONArray jsonArray=jsonObject2.getJSONArray("res");
                        int count=jsonArray.length();
                        if(count>0){
                            wifiList.clear();
                            for(int a=0;a<count;a++){
                                wifiList.add(jsonObject2.getJSONArray("res").getString(a));
                            }
                            wifiAdapter.setData(wifiList);
                            // The device count fills the %s in the tip text.
                            tvScanTip.setText(String.format("已连接%s台设备，请核对设备二维码下序号添加",count));
                            if(firstResponse) {
                                countDownTimer.start();
                                firstResponse=false;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("发送----1-:","--"+requestCode+"--"+data+"**");
        // Null data, as when the capture screen closes without a result, is ignored.
        if (requestCode == 1028) {
            if (data != null) {
               String code = data.getStringExtra("qrcode_result");
               checkDeviceCode(code);
            }
        } else {
           Log.v("不是扫码-----:","111"+requestCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwards each result to showWifiConnected, which only logs the device BSSID on the UI
     * thread.
     */
    private IEsptouchListener wifiConnectListener = new IEsptouchListener(){


        @Override
        public void onEsptouchResultAdded(IEsptouchResult wifiInfo) {
            showWifiConnected(wifiInfo);
        }
    };

    //每秒重新请求一次配网信息，直到用完剩余次数
    private CountDownTimer countDownTimer=new CountDownTimer(60000,1000) {
        // Trace with pollRemaining 15: ticks 1 to 14 each send a poll, and tick 15 hides the
        // spinner and cancels. With the 60000 ms / 1000 ms timer, at most about 60 ticks arrive,
        // and onFinish covers the case where the budget outlasts them.
        @Override
        public void onTick(long millisUntilFinished) {
            Log.v("222222","222222");
            elapsedTicks++;
            if (elapsedTicks < pollRemaining) {
                requestNetConfig();
            } else {
                imgWait.clearAnimation();
                imgWait.setVisibility(View.INVISIBLE);
               // cancel() stops later ticks and does not call onFinish, which is why the spinner
               // is hidden here as well.
               cancel();
            }
        }

        @Override
        public void onFinish() {
            imgWait.clearAnimation();
            imgWait.setVisibility(View.INVISIBLE);
        }
    };
    private void showWifiConnected(final IEsptouchResult wifiInfo) {
        ScanAddLockAC.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("AddLockAC", wifiInfo.getBssid() + " is connected to the wifi");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps ticks from touching views or sending polls after the activity is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
