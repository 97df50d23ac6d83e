/*
 * Lets the user rename or delete one stored fingerprint, which is either local or cloud depending
 * on the "lick_id" extra. initView reads the intent extras, sets the title and mode, and fills the
 * name field with an auto-complete list of finger names. Taps on the back button, the right button
 * and the delete text all reach SetFingerprintName, which checks the new name and picks one of
 * four POST requests, each carrying the shared loginToken header. Every request reports to
 * ResponseCallback, which closes the loading dialog, shows the outcome and finishes the activity
 * on success.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SetFingerprintNameAC extends BaseActivity {

    @BindView(R.id.tooltitle)
    TextView tooltitle;
    @BindView(R.id.et_name)
    AutoCompleteTextView et_name;
    @BindView(R.id.toolbar_btn)
    ImageView toolbar_btn;
    @BindView(R.id.tv_delete_fingerprint)
    TextView tv_delete_fingerprint;
    private String fingerprintName;
    private String fingerprintId;
    private String fingerprintType;
    private LoadingDialog loadingDialog;
    private int mode;   //mode为1时表示是本机指纹设置，2表示云指纹设置
    /**
     * The ten names offered in the name field's drop-down; the user can still type any other name.
     */
    String[] fingerNames = {"右拇指", "右食指", "右中指", "右无名指",
            "右小指", "左拇指", "左小指", "左食指", "左中指", "左无名指"};


    @Override
    protected void initView() {
        // Expects extras with "name", "fingerprin_id" and "lick_id"; a missing bundle, type or
        // name throws a NullPointerException at the equals calls below.
        Bundle bundle = getIntent().getExtras();
        fingerprintName = bundle.getString("name");
        fingerprintId = bundle.getString("fingerprin_id");
        fingerprintType = bundle.getString("lick_id");
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();
        // Only the exact type string "111" selects cloud mode 2; any other value gives local mode
        // 1, and the title follows the mode.
        if (fingerprintType.equals("111")){
            mode=2;
            tooltitle.setText("云指纹设置");
        }else{
            mode =1;
            tooltitle.setText("指纹设置");
        }
        tv_delete_fingerprint.setVisibility(View.VISIBLE);
        // When the incoming name is empty, the delete option is hidden, so that fingerprint can
        // only be named here.
        if (fingerprintName.equals("")){
            tv_delete_fingerprint.setVisibility(View.GONE);
        }
        et_name.setHint("指纹名称");
        et_name.setText(fingerprintName);
        // Opens the suggestion list on a tap instead of waiting for typed characters to match.
        et_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_name.showDropDown();
            }
        });
        //创建ArrayAdapter适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, fingerNames);
        et_name.setAdapter(adapter);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.personal_name_ac;
    }

    @Override
    protected void releaseResources() {}

    /**
     * The three bound views share this handler, and the view id decides the action. Rename rejects
     * empty text and text equal to the current name with a toast and sends nothing. For example,
     * "右拇指" re-entered as "右拇指" is refused.
     */
    @OnClick({R.id.toolbar_btn, R.id.tv_delete_fingerprint, R.id.btn_right})
    public void SetFingerprintName(View v){
        switch(v.getId()){
            case R.id.toolbar_btn:
                finish();
                break;
            case R.id.btn_right:
                if (et_name.getText().length()==0){
                    Toast.makeText(this,"指纹名称不为空", Toast.LENGTH_SHORT).show();
                    break;
                }else if (et_name.getText().toString().equals(fingerprintName)){
                    Toast.makeText(this,"修改名称不能与当前名称一致", Toast.LENGTH_SHORT).show();
                    break;
                }else{
                    // Rename routes on fingerprintType rather than mode; both come from the same
                    // "111" test in initView.
                    if (fingerprintType.equals("111")){
                        updateCloudFingerprintName();
                    }else{
                        // Arguments map by position onto updateFingerprint's userId, fromUserId,
                        // deviceId, id and name parameters; userId and avatarUrl are not declared
                        // in this class and come from BaseActivity.
                        updateFingerprint(userId,fingerprintType,avatarUrl,fingerprintId,et_name.getText().toString());
                    }
                    break;
                }
            // Both branches ask for confirmation first; the request is sent only from onConfirm,
            // after the dialog is dismissed. Mode 1 deletes the local fingerprint, and mode 2
            // warns about the lock before deleting the cloud copy.
            case R.id.tv_delete_fingerprint:   //删除指纹
                if (mode==1){
                    new ConfirmDialog(this,"是否删除指纹?" ,"是","否") {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            dismiss();
                            removeFingerprint(userId,avatarUrl,fingerprintType,fingerprintName,fingerprintId);
                        }

                        @Override
                        public void onCancel() {
                            super.cancel();
                        }
                    }.show();
                }else{
                    new ConfirmDialog(this,"删除云指纹数据后，您在设备中对应的指纹也会删除，可能导致无法开锁?") {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            dismiss();
                            deleteCloudFingerprint();
                        }

                    }.show();
                }
                break;
        }
    }

    /**
     * Sends the local delete without showing the loading dialog; ResponseCallback cancels the
     * dialog either way.
     */
    public void removeFingerprint(String userId,String deviceCode,String assignerId, String fingerprintName,String id){

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceCode", deviceCode);
        params.put("assignerId", assignerId);
        params.put("id", id);
        params.put("fingerprintName", fingerprintName);
        params.put("master", screenWidth+"");
        params.put("number", "1");

        // Every request in this class uses id 100, so ResponseCallback cannot tell which operation
        // replied and handles all replies alike.
        OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken",BaseActivity.loginToken)
                .url("http://apptest.lockapp.example:8080/appdata/user/removeFingerprint?")
                .id(100)
                .build()
                .execute(new ResponseCallback());

        Log.v("发送:","http://apptest.lockapp.example:8080/appdata/user/removeFingerprint?"+"--"+params.toString());
    }

    /**
     * Deletes the cloud record by user and fingerprint id only, with the loading dialog shown
     * until ResponseCallback closes it.
     */
    private void deleteCloudFingerprint(){
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("id", fingerprintId);

        OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken",BaseActivity.loginToken)
                .url("http://appxtest.lockapp.example:8080/enterprise/userFingerprintCloud/delUserFingerprintCloud?")
                .id(100)
                .build()
                .execute(new ResponseCallback());

        Log.v("发送:","http://appxtest.lockapp.example:8080/enterprise/userFingerprintCloud/delUserFingerprintCloud?"+"--"+params.toString());
    }

    /**
     * Sends the current field text, which SetFingerprintName has already checked is non-empty and
     * different from the old name.
     */
    private void updateCloudFingerprintName(){
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("id", fingerprintId);
        params.put("fingerprintName", et_name.getText().toString());

        OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken",BaseActivity.loginToken)
                .url("http://appxtest.lockapp.example:8080/enterprise/userFingerprintCloud/updUserFingerprintCloudName?")
                .id(100)
                .build()
                .execute(new ResponseCallback());

        Log.v("发送:","http://appxtest.lockapp.example:8080/enterprise/userFingerprintCloud/updUserFingerprintCloudName?"+"--"+params.toString());
    }

    /**
     * Local rename. The parameter names differ from the values the caller passes, so change both
     * sides together if the argument order changes.
     */
    public  void updateFingerprint(String userId,String fromUserId,String deviceId,String id,String fingerprintName){
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("fromUserId",fromUserId);
        params.put("deviceId", deviceId);
        params.put("id", id);
        params.put("fingerprintName", fingerprintName);
        params.put("master", screenWidth+"");

        OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken",BaseActivity.loginToken)
                .url("http://apptest.lockapp.example:8080/appdata/user/updateFingerprint?")
                .id(100)
                .build()
                .execute(new ResponseCallback());
        Log.v("发送:","http://apptest.lockapp.example:8080/appdata/user/updateFingerprint?"+"--"+params.toString());


    }

    /**
     * Shared by all four requests; both paths cancel the loading dialog before showing anything.
     */
    private class ResponseCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.cancel();
            Log.v("指纹修改名失败",call.toString()+"++++"+e.toString());

            Toast.makeText(SetFingerprintNameAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onResponse(String response, int id) {
            Log.v("指纹修改名通讯成功", response.toString());
            loadingDialog.cancel();
            try {
                // The body must be a JSON object with retCode, message and a data object. If any
                // of these is absent, the catch block shows the network-error toast, even when
                // retCode is 200.
                JSONObject json = new JSONObject(response);
                int retCode = json.getInt("retCode");
                String message = json.getString("message");
                JSONObject datajson = json.getJSONObject("data");
                // Only 200 closes the screen. Code 232 and any other unlisted code show the server
                // message and leave the screen open for another try.
                if (retCode == 200) {
                    Toast.makeText(SetFingerprintNameAC.this, "成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (retCode == 232) {
                    Toast.makeText(SetFingerprintNameAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                } else if (retCode == 500103) {//被顶号处理
                    String offlineTime = datajson.getString("offlineTime");
                    SessionUtils.showKickedDialog(SetFingerprintNameAC.this,offlineTime);
                    return;
                } else {
                    Toast.makeText(SetFingerprintNameAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed replies get the same toast as a transport failure in onError.
                Toast.makeText(SetFingerprintNameAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
