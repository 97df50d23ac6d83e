/*
 * Shows up to three validity choices (unlimited, often, temporary) when a user is being added and
 * records the choice in static fields of AddUserAC. onCreate first resets those fields, then
 * either shows all three rows or asks the server for the permission record and lets
 * updatePermissionVisibility show rows by the returned type. Choosing unlimited finishes at once;
 * the other two open a sub-screen, and when it returns RESULT_OK this screen finishes with
 * RESULT_OK as well, passing the result up.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class PermissionsUserAC extends BaseActivity {
    @BindView(R.id.re_unlimited)
    RelativeLayout re_unlimited;
    @BindView(R.id.re_often)
    RelativeLayout re_often;
    @BindView(R.id.re_temporary)
    RelativeLayout re_temporary;

    private Titlebar titlebar;
    private LoadingDialog loadingDialog;

    private AddUserAC addUser;

    @Override
    protected int getLayoutId() {
        return R.layout.permissions_user_ac;
    }

    @Override
    protected void initView() {
        // init titlebar
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("时效限制");
        titlebar.setDefaultBackground();
        // init loading dialog
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...")
                .create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resetting validityType to 0 means no row is shown by updatePermissionVisibility unless
        // the server reply sets a type.
        AddUserAC.validityType = 0;
        AddUserAC.beginTime = "";
        AddUserAC.endTime = "";
        AddUserAC.weeklySetup = "";
        AddUserAC.validityText = "";

        // screenWidth equal to 1 skips the request and shows all three rows; any other value asks
        // the server.
        if (screenWidth == 1) {
            re_unlimited.setVisibility(View.VISIBLE);
            re_often.setVisibility(View.VISIBLE);
            re_temporary.setVisibility(View.VISIBLE);
        } else {
            // Both callbacks cancel this dialog, so it stays up until the request finishes either
            // way.
            loadingDialog.show();
            requestPermissions(BaseActivity.userId, avatarUrl);
        }
    }

    /**
     * Posts userId and deviceCode as form parameters with the login token header; id 100 reaches
     * the callback as its i argument, and the reply is handled in PermissionsUserCallback.
     */
    public void requestPermissions(String user, String devCode) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", user);
        params.put("deviceCode", devCode);
        OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://apptest.service.example:8080/appdata/user/allocationPermissions?")
                .id(100)
                .build()
                .execute(new PermissionsUserAC.PermissionsUserCallback());
        Log.v("发送:" , "http://apptest.service.example:8080/appdata/user/allocationPermissions?" + "--" +params.toString());
    }

    private class PermissionsUserCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            loadingDialog.cancel();
            Log.v("获取用户权限失败，失败返回值", call.toString() + "++++" + e.toString());
            // After a network failure validityType stays 0 and updatePermissionVisibility is not
            // called, so no row is made visible.
            Toast.makeText(PermissionsUserAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            loadingDialog.cancel();
            Log.v("获取用户权限成功，返回值", response.toString());
            try {
                // The reply must carry retCode, message and a data object; a missing key throws
                // and lands in the catch below.
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String msg = jsonObject.getString("message");
                JSONObject data = jsonObject.getJSONObject("data");
                // 200 copies user_type, the begin and end times and the weekly setup into
                // AddUserAC; 500103 shows the kicked-session dialog with offlineTime; any other
                // code shows the server message.
                if (retCode == 200) {
                    JSONObject code = data.getJSONObject("code");//用户权限数据
                    AddUserAC.validityType = code.getInt("user_type");
                    AddUserAC.endTime = code.getString("end_time");
                    AddUserAC.beginTime = code.getString("begin_time");
                    AddUserAC.weeklySetup = code.getString("weekly_setup");
                } else if (retCode == 500103){
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(PermissionsUserAC.this, offlineTime);
                }
                else {
                    Toast.makeText(PermissionsUserAC.this, msg.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PermissionsUserAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
            // Runs after every reply, parsed or not, so the rows follow whatever validityType
            // holds, which is still 0 after a parse error.
            updatePermissionVisibility();
        }
    }

    /**
     * Type 1 shows all three rows, 2 only the often row, 3 only the temporary row; any other value
     * changes nothing, and rows not set here keep their visibility.
     */
    public void updatePermissionVisibility() {
        if (AddUserAC.validityType == 1) {
            re_unlimited.setVisibility(View.VISIBLE);
            re_often.setVisibility(View.VISIBLE);
            re_temporary.setVisibility(View.VISIBLE);
        } else if (AddUserAC.validityType == 2) {
            re_often.setVisibility(View.VISIBLE);
        } else if (AddUserAC.validityType == 3) {
            re_temporary.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void releaseResources() {
    }

    @OnClick({R.id.re_unlimited, R.id.re_often, R.id.re_temporary})
    public void UserPermissions(View view) {
        switch (view.getId()) {
            case R.id.re_unlimited:
                AddUserAC.validityText = "无限制";
                AddUserAC.validityType = 1;
                finish();
                break;
            case R.id.re_often:
                Intent often = new Intent(this, PermissionsOftenAC.class);
                startActivityForResult(often, 1);
                break;
            case R.id.re_temporary:
                Intent temporary = new Intent(this, PermissionsTemporaryAC.class);
                startActivityForResult(temporary, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any sub-screen returning RESULT_OK closes this
        // screen with RESULT_OK too.
        switch (resultCode) {
            case RESULT_OK:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
