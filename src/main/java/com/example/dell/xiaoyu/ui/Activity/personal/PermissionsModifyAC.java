/*
 * Lets the user choose among unlimited, often and temporary permission options. initView resets
 * the permission fields on userInformation. When screenWidth is 1 it shows all three options;
 * otherwise fetchPermissions posts a request, and its callback fills userInformation from
 * data.code and reveals options by user_type. Choosing unlimited writes userInformation and closes
 * the screen, while the other two open sub-screens under request code 1. A RESULT_OK from either
 * of those is passed upward and closes this screen as well.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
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

public class PermissionsModifyAC extends BaseActivity {


    private Titlebar titlebar;
    private LoadingDialog loadingDialog;
    /**
     * The permission state is read and written through this reference's fields: userType,
     * beginTime, endTime, weeklySetup and permissions.
     */
    private AmUserInformationAC userInformation;

    @Override
    protected int getLayoutId() {
        return R.layout.permissions_user_ac;
    }

    @BindView(R.id.re_unlimited)
    RelativeLayout re_unlimited;
    @BindView(R.id.re_often)
    RelativeLayout re_often;
    @BindView(R.id.re_temporary)
    RelativeLayout re_temporary;

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("修改权限");
        titlebar.setDefaultBackground();

        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();

        // Resets the fields before any fetch, so updatePermissionViews only acts on values from
        // this screen's response.
        userInformation.userType = 0;
        userInformation.endTime = "";
        userInformation.beginTime = "";
        userInformation.weeklySetup = "";

        // When screenWidth is 1, all three options are shown without a server request; for any
        // other value the options depend on the fetched user type.
        if (screenWidth==1){
            re_unlimited.setVisibility(View.VISIBLE);
            re_often.setVisibility(View.VISIBLE);
            re_temporary.setVisibility(View.VISIBLE);
        }else {
            fetchPermissions();
        }


    }

    /**
     * 从服务器获取当前用户的权限信息
     *
     */
    public void fetchPermissions() {
        Map map = new HashMap<>();
        map.put("userId", userId);
        // The deviceCode parameter is filled from the avatarUrl field as it stands.
        map.put("deviceCode",avatarUrl);

        OkHttpUtils
                .post()
                .params(map)
                .addHeader("loginToken",loginToken)
                .url("http://apptest.server.example:8080/appdata/user/allocationPermissions?")
                .id(100)
                .build()
                .execute(new PermissionsModifyCallback());
        Log.v("发送:","http://apptest.server.example:8080/appdata/user/allocationPermissions?--"+map.toString());

    }

    private class PermissionsModifyCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.cancel();
            Log.v("获取修改用户权限失败，失败返回值",call.toString()+"++++"+e.toString());

            Toast.makeText(PermissionsModifyAC.this, "网络异常",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            Log.v("获取修改用户权限成功，返回值",response.toString());
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                JSONObject json_data = jsonObject.getJSONObject("data");

                if (retCode == 200) {
                    // Permission details sit under data.code with snake_case keys, which are
                    // copied onto userInformation.
                    JSONObject json_code = json_data.getJSONObject("code");
                    userInformation.userType = json_code.getInt("user_type");
                    userInformation.endTime = json_code.getString("end_time");
                    userInformation.beginTime = json_code.getString("begin_time");
                    userInformation.weeklySetup = json_code.getString("weekly_setup");

                } else if (retCode == 500103) {
                    // Code 500103 carries offlineTime inside data, which is passed to the
                    // session-kicked dialog.
                    String offlineTime = json_data.getString("offlineTime");
                    SessionUtils.showKickedDialog(PermissionsModifyAC.this, offlineTime);
                } else {
                    Toast.makeText(PermissionsModifyAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PermissionsModifyAC.this, "网络异常", Toast.LENGTH_SHORT).show();
                // A parse failure returns before updatePermissionViews, so no option is revealed.
                // Non-200 codes fall through and update the views with the reset userType of 0,
                // which also reveals nothing.
                return;
            }
            updatePermissionViews();
        }
    }

    /**
     * 根据用户的权限类型显示可修改的选项
     */
    public void updatePermissionViews() {
        // Type 1 reveals all three options, type 2 only often, type 3 only temporary, and any
        // other value leaves the visibility unchanged.
        if (userInformation.userType==1) {
            re_unlimited.setVisibility(View.VISIBLE);
            re_often.setVisibility(View.VISIBLE);
            re_temporary.setVisibility(View.VISIBLE);
        } else if (userInformation.userType==2) {
            re_often.setVisibility(View.VISIBLE);
        } else if (userInformation.userType==3) {
            re_temporary.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.re_unlimited,R.id.re_often, R.id.re_temporary})
    public void UserPermissions(View view) {
        switch (view.getId()) {
            case R.id.re_unlimited:
                // Unlimited needs no sub-screen: it writes the choice straight onto
                // userInformation and closes without calling setResult.
                userInformation.permissions = "无限制";
                userInformation.userType = 1;
                this.finish();
                break;
            case R.id.re_often:
                // Both sub-screens use request code 1, and onActivityResult does not tell them
                // apart.
                startActivityForResult(new Intent(PermissionsModifyAC.this, PermissionsOftenModifyAC.class), 1);
                break;
            case R.id.re_temporary:
                startActivityForResult(new Intent(PermissionsModifyAC.this, PermissionsTemporaryModifyAC.class), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. A successful sub-screen makes this screen report RESULT_OK to its own
        // caller and close, whatever the request code.
        if (resultCode == -1) {
            setResult(RESULT_OK);
            finish();
        }

    }


    @Override
    protected void releaseResources() {

    }
}
