/*
 * Lets an administrator grant several members access to several devices in one request. Members
 * and devices are picked on other screens started for a result, and their replies fill
 * selectedUserIds, the device label and deviceCodes. The validity period is chosen on
 * PermissionsUserAC and read back from AddUserAC's fields when this screen restarts. The confirm
 * button checks that members, devices and a validity text are present, submitAuthorization then
 * posts everything with the login token, and the callback closes the screen on success or shows
 * the kicked-out dialog on code 500103.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.AddUserAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PermissionsUserAC;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class BatchAuthorizationAC extends BaseActivity {
    @BindView(R.id.tv_user)
    TextView tv_user;
    @BindView(R.id.swich_key)
    Switch swich_key;
    @BindView(R.id.tv_lock_num)
    TextView tv_lock_num;
    @BindView(R.id.ly_lock_num)
    LinearLayout ly_lock_num;
    @BindView(R.id.ly_key_time)
    LinearLayout ly_key_time;

    @BindView(R.id.tv_permissions)
    TextView tv_permissions;
    @BindView(R.id.bun_ok)
    Button bun_ok;
    @BindView(R.id.tv_user_num)
    TextView tv_user_num;

    Titlebar titlebar;//titleBar控件
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * Ids of the chosen members as returned by the picker; the confirm check treats an empty value
     * as nothing chosen.
     */
    private String selectedUserIds;
    private AddUserAC addUser;
    //设备id
    private String deviceCodes;

    @Override
    protected void initView() {
        context = this;
        // Starting from an empty string lets the confirm check call equals("") without a null
        // check.
        selectedUserIds = "";
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("批量分配");
        titlebar.setDefaultBackground();
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();

        //清空时效设置
        addUser.validityType = 0;
        addUser.endTime = "";
        addUser.beginTime = "";
        addUser.weeklySetup = "";
        addUser.validityText = "";
    }

    /**
     * 点击跳转
     *
     * @param view
     */
    @OnClick({R.id.tv_user, R.id.ly_lock_num, R.id.ly_key_time, R.id.bun_ok})
    public void lick(View view) {

        switch (view.getId()) {
            case R.id.tv_user:
                //选择成员
                Intent intent = new Intent(context, SelectUserAC.class);
                Bundle bundle = new Bundle();
                // Request code 3 is matched in onActivityResult to read the member count, ids and
                // names.
                bundle.putInt("TAG", 3);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
                break;
            case R.id.ly_lock_num:
                //分配设备
                Intent intent2 = new Intent(context, UserNoLockAC.class);
                Bundle bundle2 = new Bundle();
                // Request code 2 makes onActivityResult update the device label and deviceCodes.
                startActivityForResult(intent2, 2);
                break;
            case R.id.ly_key_time:
                //密钥时间
                screenWidth = 1;
                // Started without a result; the chosen validity comes back through AddUserAC's
                // fields, which onRestart shows in tv_permissions.
                Intent intent3 = new Intent(this, PermissionsUserAC.class);
                startActivity(intent3);
                break;
            case R.id.bun_ok:
                //确定
                //判斷是否输入参数
                if (selectedUserIds.equals("")){
                    //没有填写用户
                    Toast.makeText(context, "请选择成员", Toast.LENGTH_SHORT).show();
                    return;
                }
                // onActivityResult writes the label as "设备(" + count + ")", so this is the text a
                // zero count produces.
                if (tv_lock_num.getText().equals("设备(0)")){
                    //没有填写设备
                    Toast.makeText(this, "请选择设备", Toast.LENGTH_SHORT).show();
                    return;
                }
                // initView empties validityText, so this check fails until a validity has been
                // chosen.
                if (addUser.validityText.length() == 0){
                    //没有选择时间
                    Toast.makeText(this, "请选择时效", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判斷完成后提交
                submitAuthorization();

                break;
        }
    }

    /**
     * 提交批量授权请求
     */
    private void submitAuthorization() {
        // Both callback branches cancel this dialog.
        loadingDialog.show();
        Log.v("数据", "分配人:" + selectedUserIds);
        Log.v("数据", "分配权限:" + swich_key.isChecked());
        Log.v("数据", "开始时间:" + addUser.beginTime);
        Log.v("数据", "结束时间:" + addUser.endTime);
        Log.v("数据", "星期:" + addUser.weeklySetup);
        Map map = new HashMap();
        map.put("companyCode", companyName);
        map.put("memberIds", selectedUserIds);
        //管理权限
        if (swich_key.isChecked()) {
            map.put("withGrants", "1");
        } else {
            map.put("withGrants", "0");
        }

        //设备code
        map.put("deviceCodes", deviceCodes);
        map.put("grantorId", userId);

        // validityType selects the request shape: 1 (long-term) sends weeklySetup "0" with fixed
        // begin and end strings, 2 (weekly) sends the chosen week days and times, and 3 (time
        // range) sends "0" with the chosen times. Any other value adds none of these four keys.
        if (addUser.validityType == 1) {
            //长期
            map.put("userType", "1");
            map.put("weeklySetup", "0");
            map.put("beginTime", "2018-11-11 00:01:00");
            map.put("endTime", "2018-11-11 00:23:00");
        } else if (addUser.validityType == 2) {
            //周期
            map.put("userType", "2");
            map.put("weeklySetup", addUser.weeklySetup);
            map.put("beginTime", addUser.beginTime);
            map.put("endTime", addUser.endTime);
        } else if (addUser.validityType == 3) {
            //时效
            map.put("userType", "3");
            map.put("weeklySetup", "0");
            map.put("beginTime", addUser.beginTime);
            map.put("endTime", addUser.endTime);
        }
        Log.v("发送:", "http://test-server.example:8080/enterprise/device/aKeyAuthorization203?--" + map.toString());
        // The call is asynchronous; its result arrives in AuthorizationResponseCallback.
        OkHttpUtils.post().params(map).addHeader("loginToken", BaseActivity.loginToken)
                .url("http://test-server.example:8080/enterprise/device/aKeyAuthorization203?")
                .id(100).build().execute(new AuthorizationResponseCallback());

    }

    /**
     * 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without returning data gives a null intent, which is ignored; resultCode
        // is not checked.
        if (data != null) {
            // Code 1 reads a single name and lick_id; codes 2 and 3 match the requests started in
            // lick.
            if (requestCode == 1) {
                //用户回调
                String name = data.getExtras().getString("name");
                tv_user.setText(name);
                selectedUserIds = data.getExtras().getString("lick_id");
            } else if (requestCode == 2) {
                //锁
                tv_lock_num.setText("设备(" + data.getExtras().getInt("num") + ")");
                //设备ID
                deviceCodes = data.getExtras().getString("Lock_list_id");
            } else if (requestCode == 3) {
                //参与人
                tv_user_num.setText(data.getExtras().getInt("num") + "");
                //选到的用户id
                selectedUserIds = data.getExtras().getString("Lock_list_id");
                tv_user.setText(data.getExtras().getString("tv_name"));


            }
        }
    }

    /**
     * Runs on return from PermissionsUserAC and shows the validity text it left on AddUserAC.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        tv_permissions.setText(addUser.validityText);
        Log.v("222222222", addUser.validityType + "--"
                + addUser.endTime + "--"
                + addUser.beginTime + "--"
                + addUser.weeklySetup + "--"
                + addUser.validityText + "--");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.batch_authorization_ac;
    }


    @Override
    protected void releaseResources() {

    }

    /**
     * 批量授权请求的回调
     */
    private class AuthorizationResponseCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.cancel();
            Log.v("批量设置失败，失败返回值", call.toString() + "++++" + e.toString());
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            Log.v("批量设置成功，返回值", response.toString());
            try {
                JSONObject jSONObject = new JSONObject(response);
                // retCode 200 shows the message, uploads buried point 11 and finishes. 500103
                // means the session was ended elsewhere and shows the kicked dialog with
                // offlineTime, and any other code shows the message. The data object is read
                // before the branch, so a reply without it lands in the catch and shows the
                // network-error toast even when the code is 200.
                int registerCode = jSONObject.getInt("retCode");
                String registerMessage = jSONObject.getString("message");
                JSONObject rsasData_json = jSONObject.getJSONObject("data");
                if (registerCode == 200) {
                    Toast.makeText(context, registerMessage.toString(), Toast.LENGTH_SHORT).show();
                    //上传埋点
                    SessionUtils.uploadBuriedPoint(context, 11);
                    finish();
                } else if (registerCode == 500103) {
                    final String time = rsasData_json.getString("offlineTime");
                    //被踢
                    SessionUtils.showKickedDialog(context, time);
                } else {
                    Toast.makeText(context, registerMessage.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
