/*
 * Shows the companies the logged-in user belongs to. Each time the screen resumes,
 * loadEnterpriseList posts userId with the login token. EnterpriseListCallback parses the
 * equipment and company arrays into enterpriseData and fills dataList and activityStack. It then
 * starts a LogoLoadTask for each company to cache its logo and calls showEnterpriseList to build
 * the RecyclerView rows. Tapping a row stores the chosen company in fields outside this class and
 * opens a screen picked by that company's role code.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AlarmInfo;
import com.example.dell.xiaoyu.bean.AreaInfo;
import com.example.dell.xiaoyu.bean.AreaItem;
import com.example.dell.xiaoyu.bean.LabelItem;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.EnterpriseRegisteredAC;
import com.example.dell.xiaoyu.ui.Activity.personal.MyEnterpriseInformationAC;
import com.example.dell.xiaoyu.ui.adapter.EnterpriseListAdpter;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Target: 全部企业
 */

public class EnterpriseListAC extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar_menu)
    ImageView toolbar_menu;
    /**
     * logoUrls and logoNames are parallel lists filled for each company in onResponse: index i
     * holds the logo URL and the company_code used as the cached file name, and LogoLoadTask reads
     * both by that index.
     */
    private ArrayList logoUrls;
    private ArrayList logoNames;
    /**
     * Holds the last index handed to a LogoLoadTask; each task gets its index as a string copy, so
     * later changes here do not affect tasks already started.
     */
    private int currentIndex;
    private Context context;
    private LoadingDialog loadingDialog;
    private ArrayList<HashMap<String, Object>> listItems;
    /**
     * response, enterpriseData, device and company are replaced on every server reply;
     * enterpriseData is what showEnterpriseList and the row click listener read.
     */
    private LabelItem response;
    private AreaInfo enterpriseData;
    private EnterpriseListAdpter adapter;
    private AreaItem device;
    private AlarmInfo company;
    Titlebar titlebar;

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_list_ac;
    }

    @Override
    protected void initView() {
        context = this;
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(EnterpriseListAC.this);
        titlebar.setTvTitle("企业");
        titlebar.setDefaultBackground();
        // loadEnterpriseList shows this dialog and the callbacks cancel it, so context and
        // loadingDialog must be set here before the first onResume.
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(context).setMessage("加载中...").create();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list every time the activity comes back to the foreground, including when
        // the registration screen or a screen opened from a row closes.
        loadEnterpriseList();
    }

    /**
     * Both buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.back,R.id.toolbar_menu})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
               finish();
                break;
            case R.id.toolbar_menu:
                startActivity(new Intent(context, EnterpriseRegisteredAC.class));
                break;
        }
    }

    //请求企业列表
    private void loadEnterpriseList() {
        loadingDialog.show();
        // Only userId is sent as a form parameter and loginToken goes in a header; both are fields
        // not declared in this class.
        Map params = new HashMap<>();
        params.put("userId", userId);
        // The call is asynchronous; EnterpriseListCallback gets the reply later, with id 100
        // passed back to it.
        com.zhy.http.okhttp.OkHttpUtils.post().params(params).addHeader("loginToken", loginToken)
                .url("http://api.example:8080/enterprise/organization/companyInfoAndEquipmentMaster").id(100).build()
                .execute(new EnterpriseListCallback());
        Log.v("发送:", "http://api.example:8080/enterprise/organization/companyInfoAndEquipmentMaster" + "--" + params.toString());
    }

    private class EnterpriseListCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Log.v("获取企业列表失败", call.toString() + "++++" + e.toString());
            // On failure an empty adapter is installed, so a list from an earlier load is cleared
            // instead of left on screen.
            listItems = new ArrayList<HashMap<String, Object>>();
            adapter = new EnterpriseListAdpter(context, listItems);
            recyclerView.setAdapter(adapter);
            loadingDialog.cancel();
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("获取获取企业列表成功", response.toString());

            // A reply without retCode, message or a data object throws JSONException, which is
            // only logged.
            EnterpriseListAC.this.response = new LabelItem();
            enterpriseData = new AreaInfo();
            try {
                JSONObject obj = new JSONObject(response);
                EnterpriseListAC.this.response.setRetCode(obj.getInt("retCode"));
                EnterpriseListAC.this.response.setMessage(obj.getString("message"));
                JSONObject jsonObject = obj.getJSONObject("data");

                // Only retCode 200 builds the list. 500103 passes data.offlineTime to
                // SessionUtils.showKickedDialog. Any other code shows the server's message as a
                // toast.
                if (EnterpriseListAC.this.response.getRetCode() == 200) {
                    JSONArray jsonArray = jsonObject.getJSONArray("equipmentMaster");
                    ArrayList<AreaItem> areaitems = new ArrayList<AreaItem>();
                    ArrayList<AlarmInfo> alarms = new ArrayList<AlarmInfo>();
                    JSONArray alarmArray = jsonObject.getJSONArray("companyInfo");
                    // dataList and activityStack are fields outside this class, rebuilt in step
                    // with the company loop: dataList gets each company_name and activityStack
                    // each company_code, in reply order.
                    dataList = new ArrayList<String>();
                    activityStack = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        device = new AreaItem();
                        JSONObject temp = jsonArray.getJSONObject(i);
                        device.setDeviceName(temp.getString("device_name"));
                        device.setDeviceCode(temp.getString("device_code"));
                        areaitems.add(device);
                    }
                    enterpriseData.setEquipmentMaster(areaitems);
                    logoNames = new ArrayList<>();
                    logoUrls = new ArrayList<>();
                    // Each company entry must have all six keys; a missing one throws, ends the
                    // parse and skips showEnterpriseList.
                    for (int i = 0; i < alarmArray.length(); i++) {
                        company = new AlarmInfo();
                        JSONObject temp = alarmArray.getJSONObject(i);
                        company.setAlarmName(temp.getString("company_name"));
                        // company_code is kept in the alarm time slot.
                        // Readers of AlarmInfo rely on this mapping.
                        company.setAlarmTime(temp.getString("company_code"));
                        company.setLogo(temp.getString("logo"));
                        // enumber becomes the device count label in the row, and number decides
                        // isNetworkAvailable when the row is tapped.
                        company.setNumber(temp.getInt("number"));
                        company.setEnumber(temp.getInt("enumber"));
                        company.setRoleCode(temp.getInt("role_code"));//角色类型
                        alarms.add(company);
                        dataList.add(company.getAlarmName());
                        activityStack.add(company.getAlarmTime());
                        logoNames.add(company.getAlarmTime());
                        logoUrls.add(company.getLogo());
                    }
                    enterpriseData.setCompanyInfo(alarms);


                    // Starts one LogoLoadTask per company and pauses 100 ms after each start; with
                    // 5 companies the list appears only after about 500 ms of these pauses.
                    for (int i = 0; i < enterpriseData.getCompanyInfo().size(); i++) {
                        currentIndex = i;
                        Log.v("头像路径", logoNames.get(i).toString() + "....." + logoUrls);
                        new LogoLoadTask().execute(new String[]{currentIndex + ""});

                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    showEnterpriseList();
                } else if (EnterpriseListAC.this.response.getRetCode() == 500103) {
                    String time = jsonObject.getString("offlineTime");
                    SessionUtils.showKickedDialog(context,  time);
                } else {
                    Toast.makeText(context, EnterpriseListAC.this.response.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after every branch and after a JSONException, so the dialog is closed once a
            // reply has been handled.
            loadingDialog.cancel();

        }
    }

    /**
     * Raw AsyncTask whose background step only queues a download; the file arrives later through
     * FileCallBack, so doInBackground returns null and nothing uses a result.
     */
    public class LogoLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return loadLogo((String[]) params);
        }

        protected Bitmap loadLogo(String... params) {
            // params[0] is the company index as text, and it selects both the URL and the file
            // name. The two lists must still hold the entries they had when the task started.
            String url = logoUrls.get(Integer.parseInt(params[0])).toString();
            com.zhy.http.okhttp.OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.FileCallBack(context.getExternalCacheDir().getAbsolutePath(), logoNames.get(Integer.parseInt(params[0])).toString() + ".jpeg") {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.v("logo失败", e.toString());
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            Log.v("logo成功", response.toString());
                            Log.v("logo成功", logoUrls.get(Integer.parseInt(params[0])).toString());
                            Log.v("logo成功", logoNames.get(Integer.parseInt(params[0])).toString() + ".jpeg");

                        }
                    });
            return null;
        }
    }

    //显示企业列表
    private void showEnterpriseList() {
        // Builds one map per company for EnterpriseListAdpter. permissions is enumber followed by
        // the device suffix, so enumber 3 gives "3个设备", and expired is always 0.
        listItems = new ArrayList<HashMap<String, Object>>();
        // An empty company list hides the RecyclerView instead of showing it empty.
        if (enterpriseData.getCompanyInfo().size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < enterpriseData.getCompanyInfo().size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("permissions", (enterpriseData.getCompanyInfo().get(i).getEnumber() + "个设备"));
            map.put("ItemTitle", enterpriseData.getCompanyInfo().get(i).getAlarmName());
            map.put("ItemImage", enterpriseData.getCompanyInfo().get(i).getLogo());
            map.put("expired", 0);
            map.put("number", enterpriseData.getCompanyInfo().get(i).getNumber());
            listItems.add(map);

        }


        // A new layout manager and adapter are installed on each load, replacing the previous
        // ones.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        adapter = new EnterpriseListAdpter(context, listItems);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes enterpriseData's company list, which lines up with listItems
                // because both were built in the same order.
                if (enterpriseData.getCompanyInfo().get(position).getNumber() == 0) {
                    isNetworkAvailable = false;
                } else {
                    isNetworkAvailable = true;
                }
                // companyName receives the company_code value and companyId the company_name
                // value; these and messageCount are fields outside this class.
                companyName = enterpriseData.getCompanyInfo().get(position).getAlarmTime();
                companyId = enterpriseData.getCompanyInfo().get(position).getAlarmName();
                messageCount = enterpriseData.getCompanyInfo().get(position).getEnumber();
                //根据角色跳转至管理设置界面或企业信息界面
                if (enterpriseData.getCompanyInfo().get(position).getRoleCode() == 1) {
                    startActivity(new Intent(context, EnterpriseManagementSetAC.class));
                } else {
                    Intent intent = new Intent(context, MyEnterpriseInformationAC.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }
}
