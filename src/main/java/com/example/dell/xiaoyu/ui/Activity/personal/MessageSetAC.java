/*
 * Edits whether account messages are received and the daily time window for them. initView loads
 * the switch state and the start and end times from per-user preference keys and shows the times
 * as HH:mm. The two pickers keep the start before the end, and tv_ok posts the switch and both
 * times to the server. Only a 200 reply writes the same values back to preferences, with ":00"
 * seconds added again, and closes the screen.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnChangeLisener;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class MessageSetAC extends BaseActivity {
    /**
     * Preference keys are prefixed with userId, so each user keeps separate settings.
     */
    private PrefsHelper prefs;
    /**
     * One picker serves both fields; each tap registers a new sure listener, so the result goes to
     * the field tapped last.
     */
    private DatePickDialog timePicker;
    private String beginTime;
    private String endTime;
    /**
     * Holds begin-end joined by "-" until the reply, so the stored values match what was sent.
     */
    private String timeRange;

    private LoadingDialog loadingDialog;

    @BindView(R.id.sw_msg)
    Switch sw_msg;
    @BindView(R.id.tv_begin_time)
    TextView tv_begin_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;

    @BindView(R.id.img_back)
    ImageButton img_back;
    @BindView(R.id.tv_ok)
    TextView tv_ok;

    @Override
    protected int getLayoutId() {
        return R.layout.message_set_ac;
    }

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...").create();

        prefs = new PrefsHelper(this, "gestures");
        timePicker = new DatePickDialog(this);

        //从本地数据读取消息接收的时间

        beginTime = prefs.getString(userId + "acc_msg_rec_start_at", "00:01:00");
        // Stored times are HH:mm:ss; dropping the last three characters gives HH:mm, e.g.
        // "00:01:00" becomes "00:01".
        beginTime = beginTime.substring(0, beginTime.length()-3);
        tv_begin_time.setText(beginTime);

        endTime = prefs.getString(userId + "acc_msg_rec_end_at", "23:59:00");
        endTime = endTime.substring(0, endTime.length()-3);
        tv_end_time.setText(endTime);

        //从本地数据库中获取开关状态并赋值
        sw_msg.setChecked(prefs.getBoolean(userId + "account_msg_status", true));
    }

    /**
     * Sends the switch as msgStatus 1 or 0, with both times as HH:mm; timeRange, e.g.
     * "08:30-22:00", is kept for the callback, which splits it at fixed offsets.
     */
    public void saveSettings(String beginTime, String endTime) {
        loadingDialog.show();

        Map<String, String> maps = new HashMap<>();
        timeRange = beginTime + "-" + endTime;

        if (sw_msg.isChecked()) {
            maps.put("msgStatus", "1");
        } else {
            maps.put("msgStatus", "0");
        }
        maps.put("beginTime", beginTime);
        maps.put("endTime", endTime);
        maps.put("userId", userId);

        OkHttpUtils
                .post()
                .params(maps)
                .addHeader("loginToken", loginToken)
                .url("http://apptest.example:8080/appdata/user/updateRmation?")
                .id(100)
                .build()
                .execute(new SetMessageCallback());

        Log.v("发送:", "http://apptest.example:8080/appdata/user/updateRmation?" + "--" + maps.toString());
    }

    @OnClick({R.id.img_back, R.id.tv_begin_time, R.id.tv_end_time, R.id.tv_ok})
    public void UserPermissions(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ok:
                saveSettings(tv_begin_time.getText().toString(), tv_end_time.getText().toString());// 保存开关时间
                break;
            case R.id.tv_begin_time://开始时间
                timePicker.setYearLimt(5);
                timePicker.setTitle("选择时间");
                timePicker.setType(DateType.TYPE_HM);
                timePicker.setOnChangeLisener((OnChangeLisener) null);
                timePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        // Date.toString gives "EEE MMM dd HH:mm:ss zzz yyyy"; with spaces removed,
                        // weekday, month and day fill the first 8 characters, so indexes 8 to 13
                        // hold HH:mm, e.g. "08:30".
                        String str = date.toString().replaceAll(" ", "");
                        String str1 = str.substring(8, 13);
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        try {
                            Date d1 = sdf.parse(str1);
                            Date d2 = sdf.parse(tv_end_time.getText().toString());


                            // Both times parse onto the same day, so comparing millis compares
                            // times of day. A start at or after the end is still accepted, and the
                            // end moves to 23:59 to keep the start earlier.
                            if (d2.getTime() > d1.getTime()) {
                                tv_begin_time.setText(str1);
                            } else {
                                // 开始时间不早于结束时间时，结束时间重置为23:59
                                tv_begin_time.setText(str1);
                                tv_end_time.setText("23:59");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                });
                timePicker.show();
                break;
            case R.id.tv_end_time:

                timePicker.setYearLimt(5);
                timePicker.setTitle("选择时间");
                timePicker.setType(DateType.TYPE_HM);
                timePicker.setOnChangeLisener((OnChangeLisener) null);
                timePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        String str = date.toString().replaceAll(" ", "");
                        String str1 = str.substring(8, 13);
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        try {
                            Date d2 = sdf.parse(str1);
                            Date d1 = sdf.parse(tv_begin_time.getText().toString());

                            // An end earlier than the start is rejected and the old end is kept;
                            // an equal end is accepted. E.g. with start 22:00, picking 21:00 only
                            // shows the toast.
                            if (d2.getTime() < d1.getTime()) {
                                Toast.makeText(MessageSetAC.this, "超出开始权限时间", Toast.LENGTH_SHORT).show();
                            } else {
                                tv_end_time.setText(str1);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                });
                timePicker.show();
                break;


        }
    }

    @Override
    protected void releaseResources() {

    }

    private class SetMessageCallback extends StringCallback {

        @Override
        public void onError(Call e, Exception e1, int i) {
            // A transport failure leaves preferences untouched and the screen open.
            loadingDialog.cancel();
            Log.v("消息失败返回值", e.toString() + "++++");

            Toast.makeText(MessageSetAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            JSONObject jsonObject;
            Log.v("消息成功返回值", response.toString() + "++++" + i);
            loadingDialog.cancel();
            try {
                jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                JSONObject jsonData = jsonObject.getJSONObject("data");
                if (retCode == 200) {

                    // getBoolean throws if data has no flag, which sends the reply to the failure
                    // toast before anything is saved.
                    jsonData.getBoolean("flag");
                    prefs.putValue(userId + "account_msg_status", sw_msg.isChecked());
                    // substring(0, 5) is the start and substring(6) the end, each with ":00" added
                    // again; e.g. "08:30-22:00" stores "08:30:00" and "22:00:00". This needs both
                    // times to be exactly five characters.
                    prefs.putValue(userId + "acc_msg_rec_start_at", timeRange.substring(0, 5) + ":00");
                    prefs.putValue(userId + "acc_msg_rec_end_at", timeRange.substring(6, timeRange.length()) + ":00");
                    Toast.makeText(MessageSetAC.this, "设置成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (retCode == 500103) {
                    // Code 500103 hands data.offlineTime to SessionUtils.showKickedDialog and
                    // saves nothing.
                    String lineTime = jsonData.getString("offlineTime");
                    SessionUtils.showKickedDialog(MessageSetAC.this, lineTime);
                } else {
                    Toast.makeText(MessageSetAC.this, "设置失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(MessageSetAC.this, "设置失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }

    }
}
