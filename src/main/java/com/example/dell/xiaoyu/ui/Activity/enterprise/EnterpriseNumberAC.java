/*
 * Lets the user pick a company headcount range from a fixed list of seven labels and posts the
 * chosen label to the server. onCreate fills spinner3, preselects the entry equal to address, and
 * keeps employeesNum in step with the spinner. Tapping btn_right sends employeesNum through
 * updateEmployeeCount. On success, UpdateCompanyCallback saves the label to preferences, copies it
 * into address and closes the screen. loadingDialog is shown before the request and dismissed by
 * whichever callback method runs.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

public class EnterpriseNumberAC extends BaseActivity {
    @BindView(R.id.toolbar_btn)
    ImageView toolbar_btn;
    @BindView(R.id.btn_right)
    TextView btn_right;
    @BindView(R.id.spinner3)
    NiceSpinner spinner3;

    /**
     * The label currently selected in spinner3, sent as employeesTotalNum; it holds the label text
     * itself, not its index.
     */
    private String employeesNum;
    private LoadingDialog loadingDialog;
    /**
     * Store named "gestures"; it is written only after the server accepts the new value.
     */
    private PrefsHelper preferences;

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_number_ac;
    }

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();
        preferences = new PrefsHelper(EnterpriseNumberAC.this,"gestures");
    }

    /**
     * spinner3 must already be bound when this runs, since it is used right after super.onCreate.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> options = new ArrayList<>();
        options.add("少于50人");
        options.add("50-150人");
        options.add("150-500人");
        options.add("500-1000人");
        options.add("1000-5000人");
        options.add("5000-10000人");
        options.add("10000人以上");

        //设置默认值
        employeesNum = options.get(0);

        spinner3.attachDataSource(options);
        // Preselects the option whose text equals address. For example, address "150-500人" matches
        // at i = 2, so index 2 is selected and employeesNum takes that label. With no match the
        // spinner stays on index 0 and employeesNum keeps the first label. address must be
        // non-null for equals to be called on it.
        for(int i = 0; i<options.size(); i++) {

            if (address.equals(options.get(i).toString())){
                employeesNum = options.get(i);
                spinner3.setSelectedIndex(i);
                break;
            }

        }
        // Each selection replaces employeesNum, so the value sent is whatever the user picked
        // last.
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                Log.v("点击", options.get(position).toString());
                employeesNum = options.get(position).toString();

            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Shared handler for both bound buttons; EnterpriseNumberAC_ViewBinding routes their clicks
     * here.
     */
    @OnClick({R.id.toolbar_btn, R.id.btn_right})
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_btn:
                finish();
                break;
            case R.id.btn_right:
                updateEmployeeCount();
                break;
        }
    }

    /**
     * Sends the current employeesNum with userId and companyName (under the key companyCode). The
     * dialog stays up until UpdateCompanyCallback dismisses it.
     */
    private void updateEmployeeCount(){
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("employeesTotalNum", employeesNum);
        params.put("userId", userId);
        params.put("companyCode", companyName);

        OkHttpUtils
                .post()
                .url("http://api.example:8080/enterprise/company/updateUserCompanyInfo?")
                .params(params)
                .addHeader("loginToken", loginToken)
                .id(100)
                .build()
                .execute(new UpdateCompanyCallback());
        Log.v("发送:", "http://api.example:8080/enterprise/company/updateUserCompanyInfo?--"+params.toString());
    }

    private class UpdateCompanyCallback extends StringCallback {

        /**
         * Dismisses the dialog and shows a network-error toast; employeesNum, address and
         * preferences are left unchanged.
         */
        @Override
        public void onError(Call e, Exception e1, int i) {
            e1.printStackTrace();
            loadingDialog.dismiss();
            Toast.makeText(EnterpriseNumberAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            Log.v("修改公司规模失败", e.toString() + "++++" + e1.toString());
        }

        @Override
        public void onResponse(String s, int i) {
            Log.v("修改公司规模成功：", s.toString());
            // Dismissed before parsing so the dialog closes on every branch, including one that
            // ends in the catch.
            loadingDialog.dismiss();
            try{
                JSONObject jsonObject = new JSONObject(s);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // getJSONObject throws when data is absent or not an object, so such a reply goes
                // to the catch and shows the failure toast even when retCode is 200.
                JSONObject data = jsonObject.getJSONObject("data");
                // On 200 the label is saved; on 500103 the offlineTime inside data is handed to
                // SessionUtils.showKickedDialog; any other code shows the server's message.
                if (retCode == 200) {
                    // address is the field onCreate matches against when preselecting, so it is
                    // set to the value just accepted.
                    preferences.putValue("employees_total_num", (Object) employeesNum);
                    address = employeesNum;
                    finish();
                    Toast.makeText(EnterpriseNumberAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                } else if (retCode == 500103){
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(EnterpriseNumberAC.this, offlineTime);
                } else {
                    Toast.makeText(EnterpriseNumberAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e){
                e.printStackTrace();
                Toast.makeText(EnterpriseNumberAC.this, "设置失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void releaseResources() {

    }
}
