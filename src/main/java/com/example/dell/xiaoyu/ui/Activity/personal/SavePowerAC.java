/*
 * Shows and changes a lock device's power settings: a power-saving switch, a one-way network
 * disconnect, an auto-sleep delay in seconds and an auto-wake period in hours. initView reads the
 * current values from static fields of LockInformationAC, displays them and wires the listeners.
 * Each user action sets requestType and then calls requestSetting, which picks the endpoint and
 * the parameters. ResponseCallback reads the same requestType to decide which view and static
 * field to update, or which switch to flip back. requestType, retryCount, secondsInput,
 * selectedDay and selectedHour are shared between a request and its response, so they must stay
 * unchanged until that response is handled.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省电模式
 * 内容概要： 1.省电 2.断开网络 3.自动休眠 4.自动唤醒
 */
public class SavePowerAC extends BaseActivity implements OptionsPickerView.OnOptionsSelectListener {


    @BindView(R.id.sw_economy)
    Switch sw_economy;
    @BindView(R.id.ly_save)
    LinearLayout ly_save;
    @BindView(R.id.re_network)
    RelativeLayout re_network;
    @BindView(R.id.sw_network)
    Switch sw_network;
    @BindView(R.id.re_dormancy)
    RelativeLayout re_dormancy;
    @BindView(R.id.tv_dormancy)
    TextView tv_dormancy;
    @BindView(R.id.re_wake_up)
    RelativeLayout re_wake_up;
    @BindView(R.id.tv_wake_up)
    TextView tv_wake_up;

    private Titlebar titlebar;
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * Split of LockInformationAC.wakeupPeriod, which is in hours, used only to build the label in
     * initView.
     */
    private int wakeUpDays, wakeUpHours;//分别为 天数 和 小时

    /**
     * Created anew each time the auto-sleep row is tapped; requestSetting and the success branch
     * read its text again for requestType 3.
     */
    private EditText secondsInput;//休眠秒数 弹窗输入框

    /**
     * Second-column labels for the wake-up picker; showTimePicker maps the selected hour index
     * back through this list.
     */
    private List<String> hourOptions = new ArrayList<>();
    private List<String> dayOptions = new ArrayList<>();
    /**
     * One hour list per entry of dayOptions, in the same order; the picker shows the list at the
     * chosen day's index as its second column.
     */
    private List<List<String>> dayHourOptions = new ArrayList<>();//每个天选项对应的小时选项
    /**
     * Labels picked in the wake-up picker, such as 2天 and 5小时; requestSetting and the success
     * branch turn them into numbers by stripping the suffix.
     */
    private String selectedHour, selectedDay;

    /**
     * requestType selects the endpoint, parameters and response handling. retryCount is sent as
     * the number parameter, counts attempts for retry codes 242 and 261, and is reset to 1
     * whenever a request finishes.
     */
    private int requestType, retryCount;//1：省电模式，2：断开网络 3：自动休眠 ,4自动唤醒

    @Override
    protected int getLayoutId() {
        return R.layout.save_power_ac;
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("省电模式");
        titlebar.setDefaultBackground();

        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setCancelable(true)
                .setCancelOutside(true)
                .setMessage("加载中...")
                .create();

        context=this;
        // The first attempt of any request is sent with number 1.
        retryCount=1;

        // A stored value of 0 means power saving is on, so the switch is checked; any other value
        // shows it off.
        if(LockInformationAC.powerSavingMode==0){
            sw_economy.setChecked(true);
        }else{
            sw_economy.setChecked(false);
        }
        if(LockInformationAC.wakeupPeriod==0){
            tv_wake_up.setText("不唤醒");
        }else{
            // Hours are split into days and remainder: 30 gives 1 and 6, shown as 1天6小时; 48 gives
            // 2天; 5 gives 5小时.
            wakeUpDays=LockInformationAC.wakeupPeriod/24;
            wakeUpHours=LockInformationAC.wakeupPeriod%24;
            if(wakeUpDays==0){
                tv_wake_up.setText(wakeUpHours+"小时");
            }else if(wakeUpHours==0){
                tv_wake_up.setText(wakeUpDays+"天");
            }else{
                tv_wake_up.setText(wakeUpDays+"天"+wakeUpHours+"小时");
            }
        }
        tv_dormancy.setText(LockInformationAC.restPeriod+"s");
        // 0 means the network has been disconnected, which is shown as a checked switch.
        if(LockInformationAC.allowConnection==0){
            sw_network.setChecked(true);
        }else{
            sw_network.setChecked(false);
        }
        // Once disconnected, the switch is locked so it cannot be turned back from this screen;
        // the success branch locks it the same way.
        if(sw_network.isChecked()){
            sw_network.setClickable(false);
        }

        //处理监听事件
        sw_economy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only touches count. The programmatic setChecked calls used to roll back a failed
                // change leave isPressed false, so they send no new request.
                if(buttonView.isPressed()){
                    SessionUtils.uploadBuriedPoint(context,5);
                    requestType=1;
                    loadingDialog.show();
                    // The new switch state is sent in the stored convention: checked sends 0,
                    // unchecked sends 1.
                    if(isChecked){
                        requestSetting("0");
                    }else{
                        requestSetting("1");
                    }

                }
            }
        });

        sw_network.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isPressed()){
                    // Turning the switch on asks for confirmation first; the switch already shows
                    // on while the dialog is open.
                    if(isChecked){
                        new AlertDialog.Builder(SavePowerAC.this)
                                .setTitle("确认断开网络?")
                                .setMessage("网络断开后,APP将无法对设备进行操作，重新连接,请长按设备上指纹图5S,是否断开网络？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SessionUtils.uploadBuriedPoint(context,6);
                                        requestType=2;
                                        loadingDialog.show();
                                        requestSetting("");

                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling flips the switch back to its state before the tap;
                                // the switch is not pressed, so the listener sends nothing.
                                if(sw_network.isChecked()){
                                    sw_network.setChecked(false);
                                }else{
                                    sw_network.setChecked(true);
                                }
                            }
                        })
                                .setCancelable(false)
                                .show();
                    }

                }
            }
        });

        // Builds the picker lists once, before any wake-up picker can be shown.
        initTimeOptions();
    }

    @OnClick({R.id.re_network, R.id.re_dormancy, R.id.re_wake_up})
    public void lick(View view){
        switch (view.getId()) {
            case R.id.re_network:
                break;
            case R.id.re_dormancy:
                // A fresh input is made for each dialog and kept in the field, because the request
                // and the response both read its text later.
                secondsInput=new EditText(this);
                secondsInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                new AlertDialog.Builder(SavePowerAC.this)
                        .setTitle("自动休眠")
                        .setMessage("设备将在关锁后，指定之间内进入休眠状态(15-60)s")
                        .setView(secondsInput)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Empty text only shows a toast; the dialog closes and no request
                                // is sent.
                                if(secondsInput.getText().toString().equals("")){
                                    Toast.makeText(getApplicationContext(),"时间不能为空！",Toast.LENGTH_LONG).show();
                                }else{
                                    int seconds;
                                    try{
                                        seconds=Integer.parseInt(secondsInput.getText().toString());
                                    }catch(NumberFormatException e){
                                        // Text that does not parse, such as a digit string beyond
                                        // the int range, becomes -1 so the range check below
                                        // rejects it.
                                        seconds=-1;
                                    }
                                    // Only 15 to 60 inclusive is sent: 14 or 61 show a toast,
                                    // while 30 becomes a request with second=30.
                                    if(seconds>60||seconds<15){
                                        Toast.makeText(SavePowerAC.this,"休眠时间范围为(15-60)s",Toast.LENGTH_SHORT).show();
                                    }else{
                                        requestType=3;
                                        loadingDialog.show();
                                        requestSetting("");
                                    }
                                }
                            }
                        }).setNegativeButton("取消",null)
                        .show();
                break;
            case R.id.re_wake_up:
                showTimePicker();
                break;
        }
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v) {
        v.getId();
    }

    /**
     * 服务器请求
     */
    public void requestSetting(String powerSavingMode){
        // Sends the setting chosen by requestType, so requestType must be set first. The argument
        // is used only for type 1, where it is the power-saving value; the other types pass an
        // empty string. userId, avatarUrl and loginToken are inherited from BaseActivity, and
        // avatarUrl is sent as deviceCode.
        Map<String, String> params = new HashMap<>();
        params.put("userId",userId);
        params.put("deviceCode",avatarUrl);
        // The attempt number: 1 on the first send, rising to 6 at most through the retries.
        params.put("number", retryCount+"");
        String url="";
        if(requestType==1){
            params.put("powerSavingMode",powerSavingMode);
            url="http://apptest.lockservice.example:8080/lockdata/user/updateDeviceEquipment?";
        }else if(requestType==2){
            url="http://appxtest.lockservice.example:8080/enterprise/device/networkOutage?";
        }else if(requestType==3){
            params.put("second",secondsInput.getText().toString());
            url="http://appxtest.lockservice.example:8080/enterprise/device/autoSleep?";
        }else if(requestType==4){
            //处理自动唤醒的时间

            if(selectedDay.equals("不唤醒")){
                params.put("hour","0");
                params.put("day","0");
            }else{
                String selectedDay1=selectedDay.replace("天","");
                params.put("hour",selectedHour.replace("小时",""));
                params.put("day",selectedDay1);
            }
            //处理完毕，提交服务器
            url="http://appxtest.lockservice.example:8080/enterprise/device/automaticallyWakeUp";
        }
        // The same callback class handles every type. It reads requestType when the response
        // arrives, not when the request was sent.
        com.zhy.http.okhttp.OkHttpUtils.post().params(params)
                .addHeader("loginToken",loginToken)
                .url(url).id(100).build().execute(new ResponseCallback());
        Log.v("发送:",url+"--"+params.toString());
    }

    /**
     * 服务器请求响应
     */
    private class ResponseCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed call flips the switch back for types 1 and 2, because their listeners had
            // already moved it. Types 3 and 4 leave the display alone, since it only changes on
            // success.
            Log.v("获取数据失败",call.toString()+"++++"+e.toString());
            Toast.makeText(SavePowerAC.this,"网络异常",Toast.LENGTH_SHORT).show();
            if(requestType==1){
                if(sw_economy.isChecked()){
                    sw_economy.setChecked(false);
                }else{
                    sw_economy.setChecked(true);
                }
            }else if(requestType==2){
                if(sw_network.isChecked()){
                    sw_network.setChecked(false);
                }else{
                    sw_network.setChecked(true);
                }
            }
            retryCount=1;
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            // retCode decides the outcome. 200 applies the change, 242 and 261 retry after a
            // second, 500103 shows the kicked-out dialog, and 237, 243 and all other codes roll
            // back and report.
            Log.v("获取数据成功",response.toString());
            try {
                JSONObject jsonObject=new JSONObject(response);
                int retCode=jsonObject.getInt("retCode");
                String message=jsonObject.getString("message");
                // data must be a JSON object for any branch to run; otherwise the catch below only
                // resets the counter and closes the dialog.
                JSONObject data=jsonObject.getJSONObject("data");
                if(retCode==200){
                    // On success the new value is written to the static fields of
                    // LockInformationAC, so initView shows it the next time the screen opens.
                    if(requestType==1){
                        if(sw_economy.isChecked()){
                            LockInformationAC.powerSavingMode=0;
                        }else{
                            LockInformationAC.powerSavingMode=1;
                        }
                    }else if(requestType==2){
                        sw_network.setClickable(false);
                        LockInformationAC.allowConnection=0;
                    }else if(requestType==3){
                        tv_dormancy.setText(secondsInput.getText().toString()+"s");
                        LockInformationAC.restPeriod=Integer.parseInt(secondsInput.getText().toString());
                    }else if(requestType==4){

                        // Maps the chosen labels to hours. 0天 with 0小时, or 不唤醒, gives 0; 7天 gives
                        // 168; 0天 with 5小时 gives 5; 3天 with 0小时 gives 72; 2天 with 5小时 gives 53,
                        // shown as 2天5小时.
                        if((selectedDay.equals("0天")&&selectedHour.equals("0小时"))||selectedDay.equals("不唤醒")){
                            tv_wake_up.setText("不唤醒");
                            LockInformationAC.wakeupPeriod=0;
                        }else if(selectedDay.equals("7天")){
                            LockInformationAC.wakeupPeriod=Integer.parseInt(selectedDay.replace("天",""))*24;
                            tv_wake_up.setText(selectedDay);
                        }else if(selectedDay.equals("0天")){
                            LockInformationAC.wakeupPeriod=Integer.parseInt(selectedHour.replace("小时",""));
                            tv_wake_up.setText(selectedHour);
                        }else if(selectedHour.equals("0小时")){
                            LockInformationAC.wakeupPeriod=Integer.parseInt(selectedDay.replace("天",""))*24;
                            tv_wake_up.setText(selectedDay);
                        }else{
                            StringBuffer stringBuffer=new StringBuffer(selectedDay+selectedHour);
                            tv_wake_up.setText(stringBuffer);
                            LockInformationAC.wakeupPeriod=Integer.parseInt(selectedDay.replace("天",""))*24+Integer.parseInt(selectedHour.replace("小时",""));
                        }
                    }

                    retryCount=1;
                    loadingDialog.cancel();
                    Toast.makeText(SavePowerAC.this,"设置成功",Toast.LENGTH_SHORT).show();
                }else if(retCode==237){
                    // Code 237 shows the server message and undoes the switch change: power saving
                    // flips back and the network switch is unchecked.
                    new AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setTitle("提示")
                            .setMessage(message.toString())
                            .setNegativeButton("确定", null)
                            .show();
                    if(requestType==1){
                        if(sw_economy.isChecked()){
                            sw_economy.setChecked(false);
                        }else{
                            sw_economy.setChecked(true);
                        }
                    }else if(requestType==2){
                        sw_network.setChecked(false);
                    }
                    retryCount=1;
                    loadingDialog.cancel();
                }else if(retCode==242){
                    //重新尝试，或者返回设置失败
                    if(retryCount<6){
                        // The wait runs on a separate thread, so the callback returns at once.
                        Thread thread=new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    ++retryCount;
                                    // Resends the power-saving value derived from the current
                                    // switch state, which is the same value the first attempt
                                    // used.
                                    if(sw_economy.isChecked()){
                                        requestSetting("0");
                                    }else{
                                        requestSetting("1");
                                    }

                                }catch(Exception e){
                                    if(sw_economy.isChecked()){
                                        sw_economy.setChecked(false);
                                    }else{
                                        sw_economy.setChecked(true);
                                    }
                                    retryCount=1;
                                    loadingDialog.cancel();
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }else{
                        // After the sixth attempt the switch is flipped back and the failure is
                        // reported.
                        sw_economy.setChecked(!sw_economy.isChecked());
                        retryCount=1;
                        loadingDialog.cancel();
                        Toast.makeText(SavePowerAC.this,"省电模式设置失败",Toast.LENGTH_SHORT).show();
                    }
                }else if(retCode==261){
                    //重新尝试，或者返回设置失败
                    if(retryCount<6){
                        // Same retry scheme as code 242, but for types 2 to 4, which pass an empty
                        // argument. Their parameters are rebuilt from secondsInput or from the
                        // selected labels.
                        Thread thread=new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    ++retryCount;
                                    if(requestType==2){
                                        requestSetting("");
                                    }else if(requestType==3){
                                        requestSetting("");
                                    }else if(requestType==4){
                                        requestSetting("");
                                    }

                                }catch(Exception e){
                                    if(sw_economy.isChecked()){
                                        sw_economy.setChecked(false);
                                    }else{
                                        sw_economy.setChecked(true);
                                    }
                                    retryCount=1;
                                    loadingDialog.cancel();
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }else{
                        // After the last attempt only the network switch is reverted; types 3 and
                        // 4 never changed the display.
                        if(requestType==2){
                            sw_network.setChecked(false);
                        }
                        retryCount=1;
                        loadingDialog.cancel();
                        Toast.makeText(SavePowerAC.this,"设置失败",Toast.LENGTH_SHORT).show();
                    }
                }else if(retCode==243){
                    // Code 243 reverts the power-saving switch and reports failure.
                    if(sw_economy.isChecked()){
                        sw_economy.setChecked(false);
                    }else{
                        sw_economy.setChecked(true);
                    }
                    retryCount=1;
                    loadingDialog.cancel();
                    Toast.makeText(SavePowerAC.this,"省电模式设置失败",Toast.LENGTH_SHORT).show();
                }else if(retCode==500103){
                        // Passes the server's offlineTime from data to the kicked-out dialog.
                        String offlineTime=data.getString("offlineTime");
                        SessionUtils.showKickedDialog(context,offlineTime);
                    }else{
                    // Any other code resets the counter, undoes a power-saving toggle and shows
                    // the server message.
                    retryCount=1;
                    if(requestType==1){
                        sw_economy.setChecked(!sw_economy.isChecked());
                    }
                    Toast.makeText(SavePowerAC.this,message.toString(),Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            }catch(JSONException e){
                retryCount=1;
                loadingDialog.cancel();
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化时间选择器选项数据
     */
    private void initTimeOptions() {
        //初始化小时选项数据集合
        for(int i=0;i<=23;i++){
            // Index i holds i小时, so a picker index equals the hours it shows: index 5 is 5小时.
            hourOptions.add(String.valueOf(i)+"小时");
        }

        //初始化天选项
        for (int i=-1;i<=7;i++) {
            // Index 0 is 不唤醒, indexes 1 to 7 are 0天 to 6天, and index 8 is 7天, so the day index is
            // the day count plus one. 不唤醒 and 7天 get a single empty hour entry, which caps the
            // period at 168 hours.
            if(i==-1){
                List<String> hourOp = new ArrayList<>();
                dayOptions.add("不唤醒");
                hourOp.add("");
                dayHourOptions.add(hourOp);
            }else if(i==7){
                List<String> hourOp = new ArrayList<>();
                dayOptions.add(String.valueOf(i)+"天");
                hourOp.add("");
                dayHourOptions.add(hourOp);
            }else {
                dayOptions.add(String.valueOf(i)+"天");
                // All days from 0 to 6 share the same hourOptions list.
                dayHourOptions.add(hourOptions);
            }
        }

    }


    /**
     * Builds a new picker on each call, with the hour choices linked to the chosen day through
     * dayHourOptions. Confirming a choice sends it at once as requestType 4.
     */
    public void showTimePicker() {
        OptionsPickerView pvNoLinkOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Log.v("时间",dayOptions.get(options1)+"---"+hourOptions.get(option2));
                // The hour label is taken from hourOptions by index. For 不唤醒 and 7天, whose only
                // hour entry is the empty one at index 0, it therefore becomes 0小时.
                selectedHour = hourOptions.get(option2);
                selectedDay=dayOptions.get(options1);
                Log.v("时间2",selectedDay+"---"+selectedHour);
                requestType=4;
                loadingDialog.show();
                requestSetting("");
            }
        })
                .setTitleText("请选择时间")
                .build();
        pvNoLinkOptions.setPicker(dayOptions, dayHourOptions);
        pvNoLinkOptions.show();
    }
}
