/*
 * Screen that lists the user's cloud-stored fingerprints and holds a switch for whether cloud
 * fingerprints are issued to devices. loadFingerprints and updateIssuedOut each post a request and
 * pass the reply to a new FingerprintCallback, which copies requestType when it is created to tell
 * a list load (1) from a switch update (2). A list load rebuilds two parallel lists of names and
 * ids and a new adapter. A successful switch update writes the state to pageIndex and the
 * "gestures" preferences, and a failed one flips the switch back. The list is loaded in onCreate
 * and again in onRestart.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.BindView;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.AmUserInformationAdpter;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @describe :指纹云管理界面
 */
public class FingerprintManagementAC extends BaseActivity implements ItemClickListener {
    @BindView(R.id.sw_fingerprin)
    Switch sw_fingerprin;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.re_view)
    RecyclerView recyclerView;
    private Titlebar titlebar;
    private LoadingDialog loadingDialog;
    private AmUserInformationAdpter adapter;
    /**
     * Set to 1 or 2 just before each request and read only by the FingerprintCallback created
     * right after it, so a later request cannot change the type of an earlier callback.
     */
    private int requestType;
    /**
     * Display names, each with a six-character suffix added in onResponse; index i matches index i
     * of fingerprintIds. Null until the first list load succeeds.
     */
    private ArrayList fingerprintNames;
    private Context context;
    private ArrayList fingerprintIds;
    /**
     * Opens the "gestures" preferences, where a successful switch update stores issued_out as 1 or
     * 0.
     */
    private PrefsHelper spHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();
        spHelper = new PrefsHelper(this, "gestures");
        // The switch starts from the inherited pageIndex: 1 shows it on and any other value shows
        // it off. The change listener is not set yet, so this sends no request.
        if(pageIndex==1){
            sw_fingerprin.setChecked(true);
        }else {
            sw_fingerprin.setChecked(false);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sw_fingerprin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked calls made in code, such as the dialog cancel or an error rollback,
                // also fire this listener. Ignoring events when the view is not pressed keeps
                // those calls from sending another request.
                if (!buttonView.isPressed())
                    return;
                SessionUtils.uploadBuriedPoint(context, 12);
                // Turning the switch on sends the request at once, and turning it off asks for
                // confirmation first. In both cases the switch already shows the new state when
                // the request goes out.
                if (isChecked) {
                    updateIssuedOut("1");
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(FingerprintManagementAC.this, "关闭后,云存储的指纹将无法自动下载到设备中,是否确认关闭?") {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            updateIssuedOut("0");
                            dismiss();
                        }

                        @Override
                        public void cancel() {
                            super.cancel();
                            // The switch already shows off while the dialog is open, so cancelling
                            // puts it back on. Because this is not a press, the isPressed guard
                            // keeps it from sending a request.
                            sw_fingerprin.setChecked(true);
                            dismiss();
                        }
                    };
                    dialog.show();
                }
            }
        });
        loadFingerprints();
    }

    private void loadFingerprints() {
        // This must be set before the callback is created, because FingerprintCallback copies it
        // in its field initializer.
        requestType = 1;
        // The dialog is shown only for list loads, but the callback cancels it for both request
        // types.
        loadingDialog.show();
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        com.zhy.http.okhttp.OkHttpUtils.post().params(param).addHeader("loginToken", loginToken).url("http://cloud-service.example:8080/enterprise/userFingerprintCloud/findUserFingerprintCloudInfo?").id(100).build().execute(new FingerprintCallback());
        Log.v("发送:", "http://cloud-service.example:8080/enterprise/userFingerprintCloud/findUserFingerprintCloudInfo?--" + param.toString());
    }
    /**
     * Posts issuedOut "1" or "0" for the current user. No loading dialog is shown, and the
     * callback either keeps the switch state or rolls it back.
     */
    public void updateIssuedOut(String val) {
        requestType = 2;
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("issuedOut", val);
        com.zhy.http.okhttp.OkHttpUtils.post().params(param).addHeader("loginToken", loginToken).url("http://data-service.example:8080/yuqidata/user/updateUserInfo?").id(100).build().execute(new FingerprintCallback());
        Log.v("发送:", "http://data-service.example:8080/yuqidata/user/updateUserInfo?--" + param.toString());
    }

    @Override
    public void onItemClick(View view, int position) {
        // SetFingerprintNameAC receives the name without its suffix, the matching id, and a fixed
        // lick_id.
        Intent intent = new Intent(FingerprintManagementAC.this, SetFingerprintNameAC.class);
        Bundle bundle = new Bundle();
        // position indexes both parallel lists, which onResponse fills in the same order.
        String string = fingerprintNames.get(position).toString();
        // Example: a stored name of 5 characters is listed with 11, and length - 6 gives 5, the
        // original name. The suffix makes sure length is at least 6.
        int length = fingerprintNames.get(position).toString().length();
        //去掉加载列表时追加的6位后缀
        string = string.substring(0, (length - 6));
        bundle.putString("name", string);
        bundle.putString("fingerprin_id", fingerprintIds.get(position).toString());
        bundle.putString("lick_id", "111");
        intent.putExtras(bundle);
        startActivity(intent);


    }

    /**
     * One handler serves both request types. Its type is fixed when the instance is created, from
     * the value of requestType at that moment.
     */
    private class FingerprintCallback extends StringCallback {
        private final int type = requestType;

        @Override
        public void onError(Call call, Exception e, int i) {
            Log.v("获取指纹数据失败", call.toString() + "++++" + e.toString());
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            // A failed switch update undoes the user's toggle by flipping the switch back. This
            // setChecked is not a press, so no new request follows.
            if (type == 2) {
                if (sw_fingerprin.isChecked()) {
                    sw_fingerprin.setChecked(false);
                } else {
                    sw_fingerprin.setChecked(true);
                }
            }
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String s, int i) {
            Log.v("获取指纹数据成功", s.toString());
            // The dialog is cancelled before parsing, so it closes on every server reply,
            // including error codes and bad JSON.
            loadingDialog.cancel();
            try {
                JSONObject object = new JSONObject(s);
                int retCode = object.getInt("retCode");
                String message = object.getString("message");
                // data is read before retCode is checked. A reply without a data object throws and
                // goes to the catch block, which rolls back a switch update.
                JSONObject data = object.getJSONObject("data");
                if (retCode == 200) {
                    //获取指纹数据
                    if (type == 1) {
                        // New lists replace the old ones on every load, so a reload from onRestart
                        // does not duplicate entries.
                        fingerprintIds = new ArrayList<>();
                        fingerprintNames = new ArrayList<>();
                        JSONArray ufcInfo = data.getJSONArray("ufcInfo");
                        for (int index = 0; index < ufcInfo.length(); index++) {
                            Map<String, Object> map = new HashMap<>();
                            JSONObject entity = ufcInfo.getJSONObject(index);
                            String name = entity.getString("fingerprint_name");
                            String fingerprintId = entity.getString("id");
                            String user_des = "FsNaZq";
                            // Every name gets the same six-character suffix, and onItemClick
                            // removes it before passing the name on.
                            name = name + user_des;
                            fingerprintNames.add(name);
                            fingerprintIds.add(fingerprintId);
                        }
                        LinearLayoutManager manager = new LinearLayoutManager(context);
                        // Each load builds a new adapter instead of updating the old one, and the
                        // adapter reports taps to onItemClick.
                        adapter = new AmUserInformationAdpter(context, fingerprintNames);
                        adapter.setClickListener(FingerprintManagementAC.this);
                        recyclerView.setLayoutManager(manager);
                        recyclerView.setAdapter(adapter);
                        //修改云存储设置
                    } else if (type == 2) {
                        Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                        // The switch already shows the new state, so its value is what gets saved:
                        // on stores pageIndex 1 and issued_out 1, off stores 0 and 0.
                        if(sw_fingerprin.isChecked()){
                            pageIndex=1;
                            spHelper.putValue("issued_out", 1);
                        }else{
                            pageIndex=0;
                            spHelper.putValue("issued_out", 0);
                        }
                    }

                } else if (retCode == 500103) {
                    // For code 500103, offlineTime is read from data and passed to
                    // SessionUtils.showKickedDialog. The switch is not rolled back in this branch.
                    String offTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, offTime);
                } else {
                    Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show();
                    if (type == 2) {
                        // Any other code shows the server message and, for a switch update, flips
                        // the switch back.
                        sw_fingerprin.setChecked(!sw_fingerprin.isChecked());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                if (type == 2) {
                    sw_fingerprin.setChecked(!sw_fingerprin.isChecked());
                }
            }
        }
    }


    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("指纹云管理");
        titlebar.setDefaultBackground();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list each time the screen comes back into view, for example after returning
        // from SetFingerprintNameAC.
        loadFingerprints();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fingerprint_management_ac;
    }

    @Override
    protected void releaseResources() {
    }
}
