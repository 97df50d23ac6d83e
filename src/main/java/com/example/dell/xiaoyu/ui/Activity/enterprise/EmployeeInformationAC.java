/*
 * Shows one company member's details and lets the user move them to another department, open their
 * lock list, or remove them from the company. onCreate fills the header from intent extras and
 * posts the getMember request. One EmployeeInfoCallback serves all three requests and reads each
 * reply according to the shared requestType field, which is set just before each post. The
 * getMember reply fills the lock count and the departments list, which the department dialog needs
 * before it can open. departmentIndex carries the spinner choice into updateDepartment and into
 * the label shown after success.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployeeInformationAC extends BaseActivity {
    @BindView(R.id.tv_master_img)
    ImageView tv_master_img;
    @BindView(R.id.tv_master_name)
    TextView tv_master_name;
    @BindView(R.id.tv_master_phone)
    TextView tv_master_phone;
    @BindView(R.id.re_departmentt)
    RelativeLayout re_departmentt;
    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.re_lock_num)
    RelativeLayout re_lock_num;
    @BindView(R.id.tv_lock_num)
    TextView tv_lock_num;
    @BindView(R.id.tv_delete_user)
    TextView tv_delete_user;
    /**
     * Not bound by annotation. initView looks it up with findViewById instead.
     */
    Titlebar titlebar;

    private Context context;
    private String memberId;
    private String memberName;
    private LoadingDialog loadingDialog;
    /**
     * 1 means load member info, 2 delete member, 3 update department. One field covers all
     * requests, so a reply is interpreted by whichever request started last.
     */
    private int requestType;
    /**
     * Each map holds department_name and department_id from udInfo. The list is empty until the
     * load reply arrives, and replies only append to it.
     */
    private ArrayList<HashMap<String,Object>> departments;
    /**
     * Position in departments. It is set to the member's current department when the dialog opens,
     * then to each spinner pick.
     */
    private int departmentIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.employee_information_ac;
    }

    @Override
    protected void initView() {
        context = this;

        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("成员管理");
        titlebar.setDefaultBackground();

        loadingDialog = new LoadingDialog.LoadingDialogBuilder(context)
                .setMessage("加载中...")
                .create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // memberId comes from the extra "lick_id". A missing id makes the equals call below throw.
        Bundle extras = getIntent().getExtras();
        tv_master_name.setText(extras.getString("tv_name"));
        memberId = extras.getString("lick_id");

        memberName = extras.getString("name");

        departments = new ArrayList<>();

        // When the shown member is the logged-in user (inherited userId), the delete action is
        // hidden.
        if (memberId.equals(userId)){
            tv_delete_user.setVisibility(View.GONE);
        }else{
            tv_delete_user.setVisibility(View.VISIBLE);
        }

        tv_master_phone.setText(extras.getString("tv_phone"));
        tv_department.setText(extras.getString("tv_department"));
        // Both the memory and the disk cache are skipped, so an avatar replaced at the same URL is
        // fetched fresh on each visit.
        Glide.with(context)
                .load(extras.getString("user_img"))
                .apply(RequestOptions.skipMemoryCacheOf(true)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)))
                .into(tv_master_img);

        //去获取成员信息
        loadMemberInfo();
    }

    @Override
    protected void releaseResources() {

    }

    @OnClick({R.id.re_departmentt, R.id.re_lock_num, R.id.tv_delete_user})
    public void lick(View v) {
        switch (v.getId()) {
            case R.id.re_departmentt:
                // An empty list means the load reply has not arrived, failed, or held no
                // departments. A toast is shown instead of an empty dialog.
                if (departments.size() == 0) {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                }else {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                    builder.setTitle("转移部门");
                    final View view = LayoutInflater.from(context).inflate(R.layout.dialog_spinner, null);
                    builder.setView(view);
                    Spinner popspinner = (Spinner) view.findViewById(R.id.popspinner);
                    ArrayList<String> departmentNames = new ArrayList<>();

                    Log.v("12111","11111111111111" + (departments==null) +"");
                    if (departments != null) {

                        for (int i = 0; i < departments.size(); i++) {
                            departmentNames.add((String) departments.get(i).get("department_name"));
                            Log.v("111111111111",(String) departments.get(i).get("department_name") + "===" + tv_department.getText());

                            // Finds the member's current department by matching its name against
                            // the label. Example: names [A, B, C] with label "B" give index 1.
                            // With duplicate names the last match wins, and with no match the
                            // index keeps its earlier value (0 at first).
                            if (departments.get(i).get("department_name").equals(tv_department.getText())){
                                departmentIndex = i;
                            }
                        }
                        //内容
                        ArrayAdapter<String> spinnerlistItems = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, departmentNames);
//设置下拉选项的布局样式
                        spinnerlistItems.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        popspinner.setAdapter(spinnerlistItems);
                    }

                    //默认选中当前所在部门
                    popspinner.setSelection(departmentIndex,true);
                    popspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            Log.v("点击",departmentNames.get(position).toString());

                            // The pick is stored in the field that updateDepartment reads.
                            // Pressing cancel afterwards does not restore the earlier value.
                            departmentIndex = position;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            Log.v("点击==",departmentIndex+"");
                        }
                    });

                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //更新部门
                            updateDepartment();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    android.support.v7.app.AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                break;
            case R.id.re_lock_num:
                // Passes the name, id and memberName to EmployeeLockAC under the same keys this
                // screen reads from its own extras.
                Intent re_lock_num = new Intent(context, EmployeeLockAC.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("tv_name", tv_master_name.getText().toString());
                bundle2.putString("lick_id", memberId);
                bundle2.putString("name", memberName);
                re_lock_num.putExtras(bundle2);
                startActivity(re_lock_num);
                break;
            case R.id.tv_delete_user:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确认删除?");
                builder.setMessage("删除后，该员工将退出本企业");
                // Confirm sits on the negative button and cancel on the positive one. Only the
                // negative button calls deleteMember.
                builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //删除成员
                        deleteMember();
                    }
                });
                builder.setPositiveButton("取消", null);
                builder.show();
                break;
        }
    }

    //加载成员信息
    private void loadMemberInfo(){
        loadingDialog.show();
        // Set before posting so the shared callback reads this reply as member info.
        requestType = 1;

        //请求递交的参数
        Map<String, String> contactMap = new HashMap<>();
        contactMap.put("companyCode", companyName);
        contactMap.put("memberId", memberId);
        // master is "1" only when the member is the logged-in user, otherwise "0".
        if (memberId.equals(userId)){
            contactMap.put("master", "1");
        }else{
            contactMap.put("master", "0");
        }

        OkHttpUtils
                .post()
                .params(contactMap)
                .addHeader("loginToken", loginToken)
                .url("http://service.example:8080/enterprise/user/getMember?")
                .id(100)
                .build()
                .execute(new EmployeeInfoCallback());
        Log.v("发送:", "http://service.example:8080/enterprise/user/getMember?--" +contactMap.toString());
    }

    private void deleteMember(){
        loadingDialog.show();
        // Marks the reply as a delete result, which closes the screen on success.
        requestType = 2;

        //请求递交的参数
        Map<String, String> contactMap = new HashMap<>();
        contactMap.put("memberId", memberId);
        contactMap.put("companyCode", companyName);

        OkHttpUtils
                .post()
                .params(contactMap)
                .addHeader("loginToken", loginToken)
                .url("http://service.example:8080/enterprise/user/deleteMember?")
                .id(100)
                .build()
                .execute(new EmployeeInfoCallback());
        Log.v("发送:", "http://service.example:8080/enterprise/user/deleteMember?--" +contactMap.toString());
    }

    private void updateDepartment(){
        loadingDialog.show();
        // Marks the reply as a department update, which refreshes the label on success.
        requestType = 3;

        //请求递交的参数
        Map<String, String> contactMap = new HashMap<>();
        contactMap.put("companyCode", companyName);
        contactMap.put("memberId", memberId);
        // Sends the id at departmentIndex. The dialog only opens with a non-empty list, so the
        // index points into it.
        contactMap.put("departmentId", departments.get(departmentIndex).get("department_id").toString());

        OkHttpUtils
                .post()
                .params(contactMap)
                .addHeader("loginToken", loginToken)
                .url("http://service.example:8080/enterprise/user/updateMember?")
                .id(100)
                .build()
                .execute(new EmployeeInfoCallback());
        Log.v("发送:", "http://service.example:8080/enterprise/user/updateMember?--" +contactMap.toString());
    }

    private class EmployeeInfoCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.cancel();
            e.printStackTrace();

            Log.v("企业人员详情，失败返回值", call.toString() + "++++" + e.toString());
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            Log.v("企业人员详情，成功返回值=", response.toString());

            try{
                JSONObject object = new JSONObject(response);
                int retcode = object.getInt("retCode");
                String message = object.getString("message");
                //data
                JSONObject data = object.getJSONObject("data");

                if (retcode == 200){
                    // Fills the lock count from data.number and appends one map per udInfo entry.
                    // A second load reply would add the departments again.
                    if (requestType == 1){
                        //成员信息
                        tv_lock_num.setText(data.getString("number"));

                        JSONArray jsonArray = data.getJSONArray("udInfo");
                        for (int i=0; i< jsonArray.length(); i++){
                            JSONObject object1 = (JSONObject) jsonArray.get(i);

                            HashMap<String,Object> map = new HashMap<>();
                            map.put("department_name", object1.getString("department_name"));
                            map.put("department_id", object1.getString("department_id"));
                            departments.add(map);
                        }
                    }else if(requestType == 2){
                        Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show();
                        // A successful delete closes this screen after showing the server message.
                        finish();
                    }else if(requestType == 3){
                        // The new label comes from the local list at departmentIndex, not from the
                        // reply.
                        tv_department.setText(departments.get(departmentIndex).get("department_name").toString());
                        Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show();
                    }
                }else if(retcode == 500103){
                    // Code 500103 hands data.offlineTime to SessionUtils.showKickedDialog instead
                    // of updating the screen.
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context,offlineTime);
                }else{
                    Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
