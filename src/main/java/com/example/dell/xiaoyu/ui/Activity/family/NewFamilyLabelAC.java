/*
 * Lets the user name a new family and save it to the server. Tapping the name label opens a dialog
 * whose text is copied into both the label and familyNameText. The save button refuses to continue
 * while that text is null or empty; otherwise it posts the name with userId. A 200 reply sets
 * RESULT_OK and closes the screen, which triggers FamilyListAC to reload its list.
 */
package com.example.dell.xiaoyu.ui.Activity.family;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.tools.GsonUtils;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFamilyLabelAC extends BaseActivity {

    @BindView(R.id.new_family_back)
    ImageButton backBtn;
    @BindView(R.id.btn_new_family_right)
    TextView btnNewFamilyRight;
    @BindView(R.id.family_name)
    TextView familyName;
    /**
     * Holds the last parsed reply and is overwritten by each SaveFamilyCallback response.
     */
    private BaseReponse response;
    /**
     * Holds the name last confirmed in the dialog; it stays null until then, and the save check
     * treats null as empty.
     */
    private String familyNameText;
    private EditText nameInput;

    @Override
    protected void initView() {

    }

    @OnClick({R.id.new_family_back, R.id.btn_new_family_right, R.id.family_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.new_family_back:
                finish();
                break;
            case R.id.btn_new_family_right:
                // TextUtils.isEmpty is true for both null and "", so pressing save before any name
                // has been confirmed only shows a toast; a name made only of spaces counts as
                // non-empty and is sent.
                if (TextUtils.isEmpty(familyNameText)) {
                    Toast.makeText(NewFamilyLabelAC.this, "请输入家庭名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                saveFamily();
                break;
            case R.id.family_name:
                // A new EditText is created on each tap because a view can have only one parent,
                // and the field from an earlier dialog is already attached to that dialog's
                // layout.
                nameInput = new EditText(NewFamilyLabelAC.this);
                new AlertDialog.Builder(NewFamilyLabelAC.this).setTitle("请输入家庭名称")
                        .setView(nameInput)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                familyName.setText(nameInput.getText().toString());
                                familyNameText = nameInput.getText().toString();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
        }
    }

    /**
     * Posts the confirmed name and the inherited userId with the loginToken header; the reply is
     * handled by SaveFamilyCallback.
     */
    private void saveFamily() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("familyName", familyNameText);
        paramsMap.put("userId", userId);

        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(paramsMap)
                .addHeader("loginToken", loginToken)
                .url("http://api.example:8080/enterprise/userFamily/saveFamily")
                .id(100)
                .build()
                .execute(new SaveFamilyCallback());
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_family_label_ac;
    }

    private class SaveFamilyCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Log.v("获取失败", call.toString() + "++++" + e.toString());
            Toast.makeText(NewFamilyLabelAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            Log.v("获取成功", response.toString());
            NewFamilyLabelAC.this.response = GsonUtils.fromJson(response.toString(), BaseReponse.class);
            if (NewFamilyLabelAC.this.response.getRetCode() == 200) {
                Toast.makeText(NewFamilyLabelAC.this, "保存成功", Toast.LENGTH_SHORT).show();
                // RESULT_OK is set before finish so that FamilyListAC's onActivityResult for
                // request code 1 clears and reloads its list.
                setResult(RESULT_OK);
                finish();
            } else if (NewFamilyLabelAC.this.response.getRetCode() == 500103) {
                JSONObject jsonRootBean = null;
                try {
                    jsonRootBean = new JSONObject(response);
                    JSONObject jsonObject = jsonRootBean.getJSONObject("data");
                    String offlineTime = jsonObject.getString("offlineTime");
                    SessionUtils.showKickedDialog(NewFamilyLabelAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(NewFamilyLabelAC.this, NewFamilyLabelAC.this.response.getMessage().toString(), Toast.LENGTH_SHORT).show();

            }
        }
    }
}
