/*
 * Shows the members of one department as a list. initView reads the department id and title from
 * the launching intent and builds the loading dialog. onCreate attaches an adapter over the empty
 * userData list and posts the department-user request. DepartmentUserCallback parses the JSON
 * reply into one row per member and rebinds the list. A reply with code 500103 opens the kicked
 * dialog, and any other non-200 code shows the server message.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ContactInfo;
import com.example.dell.xiaoyu.bean.ParamItem;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.DepartmentUsertAdpter;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepartmentUserAC extends BaseActivity {
    @BindView(R.id.titlebar)
    Titlebar titlebar;
    @BindView(R.id.recylerview)
    RecyclerView recylerview;

    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Rows for the adapter, one map per member keyed tv_name, tv_phone, tv_department and
     * user_img. The adapter built in onCreate and the one rebuilt after a successful reply share
     * this same list object.
     */
    private ArrayList<HashMap<String, Object>> userData;
    private DepartmentUsertAdpter adapter;
    private String departmentId;
    private ParamItem resultBean;
    /**
     * Typed copy of the parsed members, replaced by a new list on each successful reply.
     */
    private ArrayList<ContactInfo> userList;
    private ContactInfo userBean;

    @Override
    protected int getLayoutId() {
        return R.layout.department_user_ac;
    }

    @Override
    protected void initView() {
        context = this;

        Bundle extras = getIntent().getExtras();
        // The keys "DepartmenId" and "DepartmenName" must match the launching intent exactly.
        // getExtras returns null for an intent with no extras, and this line would then throw.
        departmentId = extras.getString("DepartmenId");

        titlebar.setActivity(this);
        titlebar.setTvTitle(extras.getString("DepartmenName"));
        titlebar.setDefaultBackground();

        loadingDialog = new LoadingDialog.LoadingDialogBuilder(context)
                .setMessage("加载中...")
                .create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on recylerview and context already being set by the time super.onCreate returns.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recylerview.setLayoutManager(linearLayoutManager);
        recylerview.setHasFixedSize(true);

        // The list starts empty, so the first layout shows no rows until the reply is parsed into
        // this same list.
        userData = new ArrayList<>();
        adapter = new DepartmentUsertAdpter(context, userData);
        recylerview.setAdapter(adapter);

        //加载部门人员
        loadDepartmentUsers();
    }

    @Override
    protected void releaseResources() {

    }

    private void loadDepartmentUsers() {
        // The dialog is cancelled in both onError and onResponse, so every finished request closes
        // it.
        loadingDialog.show();

        //请求递交的参数
        Map<String, String> contactMap = new HashMap<>();
        // companyName and loginToken are inherited from BaseActivity. The company value travels
        // under the key companyCode.
        contactMap.put("companyCode", companyName);
        contactMap.put("departmentId", departmentId);

        // The request id 100 comes back as the id argument of the callbacks, which do not read it.
        OkHttpUtils
                .post()
                .params(contactMap)
                .addHeader("loginToken", loginToken)
                .url("http://service.example:8080/enterprise/department/departmentUser?")
                .id(100)
                .build()
                .execute(new DepartmentUserCallback());
        Log.v("发送:", "http://service.example:8080/enterprise/department/departmentUser?--" +contactMap.toString());
    }

    private class DepartmentUserCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.cancel();
            e.printStackTrace();

            Log.v("部门人员，失败返回值", call.toString() + "++++" + e.toString());
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(final String reponse, int id) {
            loadingDialog.cancel();
            Log.v("部门人员，成功返回值=", reponse.toString());

            resultBean = new ParamItem();
            try {
                // A reply that is not valid JSON, or that lacks retCode, message or data, throws
                // here. The catch then reports it as a network error instead of showing the server
                // message.
                JSONObject object = new JSONObject(reponse);
                resultBean.setRetCode(object.getInt("retCode"));
                resultBean.setMessage(object.getString("message"));
                //data
                JSONObject data = object.getJSONObject("data");

                if (resultBean.getRetCode() == 200) {
                    // Members sit under data.code. Each element must carry all four string fields,
                    // or getString throws mid-loop. Rows added before that failure stay in
                    // userData.
                    JSONArray jsonArray = data.getJSONArray("code");
                    userList = new ArrayList<ContactInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        userBean = new ContactInfo();
                        JSONObject object1 = jsonArray.getJSONObject(i);
                        userBean.setTrueName(object1.getString("true_name"));
                        userBean.setMobilePhone(object1.getString("mobile_phone"));
                        userBean.setUserHeadImg(object1.getString("user_head_img"));
                        userBean.setDepartmentName(object1.getString("department_name"));
                        userList.add(userBean);


                        // These keys are the names the adapter reads for each row. Both lists
                        // receive one entry per member in the same order, e.g. three array
                        // elements give three maps at positions 0 to 2.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("tv_name", userBean.getTrueName());
                        map.put("tv_phone", userBean.getMobilePhone());
                        map.put("tv_department", userBean.getDepartmentName());
                        map.put("user_img", userBean.getUserHeadImg());
                        userData.add(map);
                    }

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    recylerview.setLayoutManager(linearLayoutManager);
                    recylerview.setHasFixedSize(true);
                    ArrayList<HashMap<String, String>> memberList = new ArrayList<>();
                    // A new adapter over the same userData replaces the one from onCreate, so the
                    // list redraws with the rows just added.
                    adapter = new DepartmentUsertAdpter(context, userData);
                    recylerview.setAdapter(adapter);

                } else if (resultBean.getRetCode() == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context,offlineTime);
                } else {
                    Toast.makeText(context, resultBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
