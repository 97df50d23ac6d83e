/*
 * Drives fingerprint enrollment for one lock. A button tap sends a saveFingerprint POST, and each
 * successful response that reports a step below 5 schedules the same request again after 200 ms,
 * so the screen polls the server while the user places and lifts a finger. Shared fields carry the
 * state between taps, network callbacks and lifecycle hooks: the parity of clickCount decides
 * start versus reset, recording gates every reschedule, and sendCount numbers each request. When
 * the server reports step 5, the activity records the fingerprint id, posts the downlink choice
 * and hands over to SetFingerprintNameAC.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;
import com.cunoraz.gifview.library.GifView;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFingerprintAC extends BaseActivity {

    private Titlebar titlebar;
    @BindView(R.id.btn_add_fingerprint)
    Button btn_add_fingerprint;

    @BindView(R.id.tv_fingerprint_prompt)
    TextView tv_fingerprint_prompt;

    @BindView(R.id.img_fingerprint_prompt)
    GifView img_fingerprint_prompt;

    private Context context;
    /**
     * Lock id read from the "lick_id" extra; it is sent as fromUserId on every enrollment request
     * and forwarded to the naming screen.
     */
    private String lickId;
    /**
     * An odd value means an enrollment run is in progress. It is reset to 0 on failure or
     * completion, so the next tap is odd again and starts a fresh run.
     */
    private int clickCount;           //点击次数
    /**
     * Checked before every 200 ms reschedule; clearing it ends the polling loop once the in-flight
     * response returns.
     */
    private boolean recording;        //用户是否点击"录入"按钮
    /**
     * Incremented before each request and sent as the "number" parameter, so a run sends 1, 2, 3
     * and so on; reset to 0 whenever enrollment stops.
     */
    private int sendCount;           //发送次数
    /**
     * Enrollment step reported by the server: 1–2 and 3–4 choose the animation, and 5 means done.
     * It keeps the previous response's value when retCode is one of the codes that skip reading
     * data.
     */
    private int fingerprintNumber;   //指纹编号
    private String fingerprintId;    //指纹ID
    private String recordStatus;     //指纹录入状态
    private int retCode;             //返回码
    /**
     * Stays at its initial null until the first in-progress response sets it; sendDownlinkStatus
     * sends whatever it holds.
     */
    private String issuedId;         //指纹下发ID

    @Override
    protected int getLayoutId() {
        return R.layout.add_fingerprint_ac;
    }

    @Override
    protected void initView() {
        context = this;

        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("添加指纹");
        titlebar.setDefaultBackground();

        // 获取锁ID
        lickId = getIntent().getExtras().getString("lick_id");

        // Idle state: the first tap makes clickCount 1 (odd) and begins recording.
        clickCount = 0;
        recording = false;
        sendCount = 0;
    }

    @Override
    protected void releaseResources() {

    }

    @OnClick({R.id.btn_add_fingerprint})
    //添加指纹
    public void AddFingerprint(View view) {
        switch (view.getId()) {
            case R.id.btn_add_fingerprint:
                clickCount++;

                // Tap 1 gives clickCount 1, isEven returns false and recording starts. An even
                // count restores the idle button, pauses the animation and zeroes sendCount.
                if (!isEven(clickCount)) {
                    //设置按钮样式和指纹提示信息
                    recording = true;
                    img_fingerprint_prompt.play();
                    // Sends the first request of the run. The button is disabled right after, so
                    // further taps are ignored until a callback re-enables it.
                    saveFingerprint(userId, lickId, avatarUrl);
                    btn_add_fingerprint.setText("录入中...");
                    btn_add_fingerprint.setEnabled(false);
                    btn_add_fingerprint.setBackgroundResource(R.mipmap.login_btn_no);
                } else {
                    //设置按钮样式和指纹提示信息
                    tv_fingerprint_prompt.setText("点击按钮开始录入指纹");
                    int color = context.getResources().getColor(R.color.cardview_dark_background);
                    tv_fingerprint_prompt.setTextColor(color);
                    btn_add_fingerprint.setText("开始录入指纹");
                    btn_add_fingerprint.setEnabled(true);
                    btn_add_fingerprint.setBackgroundResource(R.drawable.button_lick);
                    recording = false;
                    img_fingerprint_prompt.pause();
                    sendCount = 0;
                }
                break;
            default:
                break;
        }
    }

    //添加指纹通信
    public void saveFingerprint(String userId, String fromUserId, String deviceId) {
        // Incremented before the params are built, so the first request of a run carries number=1.
        sendCount++;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("fromUserId", fromUserId);
        params.put("deviceId", deviceId);
        params.put("number", "" + sendCount);
        params.put("master", "" + screenWidth);

        String url = "http://api-test.example:8080/yuqidata/user/saveFingerprint?";
        // Asynchronous POST with the loginToken header. The reply goes to FingerprintAddCallback,
        // whose success path may post nextPoll and so call this method again.
        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url(url)
                .id(100)
                .build()
                .execute(new FingerprintAddCallback());

        Log.v("发送:", url + "--" + params.toString());
    }

    //200毫秒后再次请求录入进度
    private final Runnable nextPoll = new Runnable() {
        @Override
        public void run() {
            // Repeats the request with the same three values. It is posted through
            // btn_add_fingerprint so onStop can drop it with removeCallbacks on that same view.
            saveFingerprint(userId, lickId, avatarUrl);
        }
    };

    /**
     * Handles every saveFingerprint reply, so it runs once per poll. onError and unrecognised
     * codes return the screen to idle and zero both counters.
     */
    private class FingerprintAddCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            //添加指纹请求失败
            Log.v("添加指纹失败", call.toString() + "++++" + e.toString());
            // Network failure: no retry is scheduled, and zeroing clickCount makes the next tap
            // odd so it starts a new run.
            tv_fingerprint_prompt.setText("录制失败");
            int color = context.getResources().getColor(R.color.red);
            tv_fingerprint_prompt.setTextColor(color);
            btn_add_fingerprint.setEnabled(true);
            btn_add_fingerprint.setBackgroundResource(R.drawable.button_lick);
            btn_add_fingerprint.setText("开始录入指纹");
            recording = false;
            img_fingerprint_prompt.pause();
            sendCount = 0;
            clickCount = 0;

            Toast.makeText(AddFingerprintAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            //处理添加指纹结果
            Log.v("添加指纹通讯成功", response.toString());
            try {
                JSONObject json = new JSONObject(response);
                // retCode is kept in a field. A missing retCode, message or data key throws
                // JSONException, and the catch below changes nothing and schedules no further
                // poll.
                retCode = json.getInt("retCode");
                String message = json.getString("message");
                JSONObject data = json.getJSONObject("data");
                // For these five codes, number and recordStatus are not read from data, so
                // fingerprintNumber and recordStatus keep their values from the previous response.
                if (retCode != 237 && retCode != 500103 && retCode != 500100 && retCode != -1 && retCode != -2) {
                    fingerprintNumber = data.getInt("number");
                    recordStatus = data.getString("recordStatus");
                }
                if (retCode == 200) {
                    // Step 5 ends the run. Counters and recording are cleared before navigating,
                    // so onRestart sees an even clickCount and does not start polling again.
                    if (fingerprintNumber == 5) {
                        //指纹录入完成
                        fingerprintId = data.getString("id");
                        img_fingerprint_prompt.setGifResource(R.drawable.fingerprint_animation3);
                        img_fingerprint_prompt.pause();
                        sendCount = 0;
                        clickCount = 0;
                        recording = false;
                        Toast.makeText(AddFingerprintAC.this, "指纹录入完成,请为此指纹命名", Toast.LENGTH_SHORT).show();
                        // When pageIndex is 1, the dialog is skipped and status "1" is always
                        // sent. Otherwise the user chooses: 是 confirms with "1" and 否 cancels with
                        // "0". Every path then opens the naming screen with an empty name and
                        // finishes this activity.
                        if (pageIndex == 1) {
                            sendDownlinkStatus("1");
                            Intent intent = new Intent(AddFingerprintAC.this, SetFingerprintNameAC.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("name", "");
                            bundle.putString("fingerprin_id", fingerprintId);
                            bundle.putString("lick_id", lickId);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        } else {
                            new ConfirmDialog(context, "将新指纹下至所有设备?", "是", "否") {
                                @Override
                                public void onCancel() {
                                    super.cancel();
                                    sendDownlinkStatus("0");
                                    Intent intent = new Intent(AddFingerprintAC.this, SetFingerprintNameAC.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name", "");
                                    bundle.putString("fingerprin_id", fingerprintId);
                                    bundle.putString("lick_id", lickId);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                }
                                @Override
                                public void onConfirm() {
                                    super.onConfirm();
                                    sendDownlinkStatus("1");
                                    Intent intent = new Intent(AddFingerprintAC.this, SetFingerprintNameAC.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name", "");
                                    bundle.putString("fingerprin_id", fingerprintId);
                                    bundle.putString("lick_id", lickId);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                }
                            }.show();
                        }
                    } else {
                        //指纹录入进度
                        issuedId = "1";
                        // Steps 3–4 show animation2 and steps 1–2 show animation1. recordStatus
                        // "1" prompts the user to place the finger, and any other value prompts
                        // them to lift it. For example, number 2 with recordStatus "0" shows
                        // animation1 and 移开手指.
                        if (fingerprintNumber == 3 || fingerprintNumber == 4) {
                            img_fingerprint_prompt.setGifResource(R.drawable.fingerprint_animation2);
                            if (recordStatus.equals("1")) {
                                tv_fingerprint_prompt.setText("放置手指");
                            } else {
                                tv_fingerprint_prompt.setText("移开手指");
                            }
                        } else if (fingerprintNumber == 1 || fingerprintNumber == 2) {
                            img_fingerprint_prompt.setGifResource(R.drawable.fingerprint_animation1);
                            if (recordStatus.equals("1")) {
                                tv_fingerprint_prompt.setText("放置手指");
                            } else {
                                tv_fingerprint_prompt.setText("移开手指");
                            }
                        }
                        // Reschedules only while recording, so after onStop, a back press or a
                        // reset the loop ends with this response.
                        if (recording) {
                            btn_add_fingerprint.postDelayed(nextPoll, 200);
                        }
                    }
                } else if (retCode == -1) {
                    // -1 keeps polling and shows the server's message without changing the step,
                    // the animation or the counters.
                    if (recording) {
                        tv_fingerprint_prompt.setText(message);
                        btn_add_fingerprint.postDelayed(nextPoll, 200);
                    }
                } else if (retCode == 500103) {
                    // Passes data's offlineTime to SessionUtils.showKickedDialog. Nothing
                    // reschedules here, so polling stops, although recording and the counters are
                    // left as they were.
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, offlineTime);
                } else {
                    // Any other code, including 237, 500100 and -2, ends the run: it shows the
                    // message as a toast and in the prompt, and returns the button to idle.
                    Toast.makeText(AddFingerprintAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                    tv_fingerprint_prompt.setText(message.toString());
                    btn_add_fingerprint.setText("开始录入指纹");
                    recording = false;
                    btn_add_fingerprint.setEnabled(true);
                    btn_add_fingerprint.setBackgroundResource(R.drawable.button_lick);
                    img_fingerprint_prompt.pause();
                    sendCount = 0;
                    clickCount = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //判断是否为偶数
    public boolean isEven(int number) {
        // Java's % keeps the sign, so a negative odd number gives -1 here and the method still
        // returns false.
        if (number % 2 == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // recording is cleared after finish(), so a response already in flight skips its
        // reschedule.
        super.onBackPressed();
        finish();
        recording = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A response that lands after destruction sees recording false and does not post another
        // poll.
        recording = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the loop in both ways: recording false blocks rescheduling by an in-flight
        // response, and removeCallbacks drops a poll already queued on the button.
        recording = false;
        btn_add_fingerprint.removeCallbacks(nextPoll);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // An odd clickCount means onStop interrupted a run, so polling resumes with a new request.
        // sendCount is not reset, so the numbering continues from where it stopped.
        if (!isEven(clickCount)) {
            recording = true;
            saveFingerprint(userId, lickId, avatarUrl);
        }
    }

    /**
     * 发送下至所有设备状态(1：下至所有设备，0：不下至所有设备)
     */
    private void sendDownlinkStatus(String status) {
        // Both callbacks below are empty, so a failure is silent and navigation never waits for
        // this request.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("issuedId", issuedId);
        params.put("status", status);

        String url = "http://enterprise-test.example:8080/enterprise/userFingerprintIssued/allowTheDownlink?";
        com.zhy.http.okhttp.OkHttpUtils.post().params(params).addHeader("loginToken", loginToken)
                .url(url).id(100).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
        Log.v("发送:", url + "--" + params.toString());
    }
}
