/*
 * Shows the user's companies and devices. onResume posts a company-and-device request, and
 * GrantCallback parses the reply into a company list, a device spinner, or both. Picking a device,
 * or the first device after parsing, posts a grantor request. parseGrantResponse turns that reply
 * into not-expired and expired user rows for a second RecyclerView. Both requests share one
 * callback class and id 100, so the requestType field tells them apart. Logos and avatars are
 * downloaded by AsyncTasks into the external cache dir, named by company code or user id plus
 * .jpeg, and the list builders decode those files.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.AlarmInfo;
import com.example.dell.xiaoyu.bean.AreaInfo;
import com.example.dell.xiaoyu.bean.AreaItem;
import com.example.dell.xiaoyu.bean.LabelItem;
import com.example.dell.xiaoyu.bean.ProfileItem;
import com.example.dell.xiaoyu.bean.RangeControl;
import com.example.dell.xiaoyu.bean.RuleGroup;
import com.example.dell.xiaoyu.bean.SwitchControl;
import com.example.dell.xiaoyu.bean.TokenInfo;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.CompanyEquipmentAC;
import com.example.dell.xiaoyu.ui.Activity.personal.AmUserInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.adapter.EnterpriseAdpter;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.angmarch.views.NiceSpinner;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationFragment extends Fragment {
    /**
     * Holds retCode and message of the latest company reply; the inner callback reaches it as
     * OrganizationFragment.this.response because its onResponse parameter has the same name.
     */
    private LabelItem response;
    /**
     * Parsed company reply: companyInfo holds AlarmInfo entries (company_name in alarmName,
     * company_code in alarmTime, logo URL) and equipmentMaster holds AreaItem devices; list rows
     * and spinner positions index into these lists.
     */
    private AreaInfo organizationData;
    /**
     * Device names in equipmentMaster order, handed to the spinner, so a spinner position equals
     * the device index.
     */
    private ArrayList deviceNames;
    private AlarmInfo currentCompany;
    private AreaItem currentDevice;
    private EnterpriseAdpter enterpriseAdapter;
    private RecyclerView enterpriseRecycler;
    private RecyclerView userRecycler;
    private ArrayList<HashMap<String, Object>> listItems;
    /**
     * logoUrls and logoFileNames are parallel by company index: LogoTask downloads logoUrls.get(i)
     * into a file named from logoFileNames.get(i).
     */
    private ArrayList logoUrls;
    private ArrayList logoFileNames;
    /**
     * Index shared with the download tasks; AvatarTask reads it when it runs to pick the userIds
     * entry that names its file.
     */
    private int currentIndex;
    /**
     * 1 while the company request is pending and 2 for the grantor request; GrantCallback branches
     * on the value it holds when the reply arrives.
     */
    private int requestType;
    private View rootView;
    private LinearLayout enterpriseLayout, userLayout;
    private NiceSpinner deviceSpinner;
    private LoadingDialog loadingDialog;
    /**
     * Parsed grantor reply: notExpired and expired user lists plus amount, master and autoLockout;
     * buildUserList and its click handler read it.
     */
    private RuleGroup grantList;
    private ProfileItem equipmentGrantor;
    private RangeControl expiredUser;
    private SwitchControl grantUser;
    private TokenInfo grantResponse;
    /**
     * userIds and avatarUrls hold notExpired users first, then expired users, so entry i-1 belongs
     * to row i in buildUserList.
     */
    private ArrayList userIds;
    private ArrayList avatarUrls;
    /**
     * URL that AvatarTask downloads; it is set just before each task is started.
     */
    private String currentAvatarUrl;
    private ImageView noDataView, noNetworkView;

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance){
        // Only inflates and wires views here; the first request comes from onResume, which follows
        // this and runs again on every return to the fragment.
        rootView = inflater.inflate(R.layout.organization_fragment,container,false);
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(getActivity()).setMessage("加载中...").create();
        enterpriseLayout = (LinearLayout)rootView.findViewById(R.id.ly_enterprise);
        userLayout = (LinearLayout)rootView.findViewById(R.id.ly_user);
        enterpriseRecycler = (RecyclerView)rootView.findViewById(R.id.my_recycler_view);
        userRecycler = (RecyclerView)rootView.findViewById(R.id.my_recycler_view1);
        noDataView = (ImageView)rootView.findViewById(R.id.no_null);
        noNetworkView = (ImageView)rootView.findViewById(R.id.no_network);
        deviceSpinner = (NiceSpinner) rootView.findViewById(R.id.spinner2);
        // The company callback fills the spinner; selecting an entry shows the dialog, and the
        // grantor reply cancels it in both its success and error paths.
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
               loadingDialog.show();
               // Spinner position i matches getEquipmentMaster().get(i) because both lists are filled in
               // the same loop. getDeviceCode holds device_code, so the device code is what gets
               // sent.
               loadDeviceGrantors(organizationData.getEquipmentMaster().get(i).getDeviceCode());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The no-network image is also a retry button that repeats the company request.
        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCompanyInfo();
            }
        });
        return rootView;
    }
    //获取组织模块列表
    private void loadCompanyInfo(){
        loadingDialog.show();
        // requestType must be set before the request goes out so that GrantCallback parses the
        // reply as company data.
        requestType = 1;
        Map<String, String> params = new HashMap<String, String>();
        // BaseActivity.userId and loginToken are static session values that this fragment only
        // reads.
        params.put("userId", BaseActivity.userId);
        // Id 100 is also the grantor request's id, so the id argument does not tell the two
        // replies apart.
        OkHttpUtils
                .post().params(params)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://appxtest.example:8080/enterprise/organization/companyInfoAndEquipmentMaster")
                .id(100)
                .build().execute(new GrantCallback());
        Log.v("发送:","http://appxtest.example:8080/enterprise/organization/companyInfoAndEquipmentMaster"+ "--"+params.toString());
    }
    //获取授权用户
    public void loadDeviceGrantors(String deviceCode){
        // Called from the spinner and from the company callback when at least one device exists;
        // the dialog shown before it stays up until parseGrantResponse or onError cancels it.
        requestType = 2;
        // The device code is kept in the static BaseActivity.avatarUrl as well as being sent.
        BaseActivity.avatarUrl = deviceCode;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceCode",deviceCode);
        OkHttpUtils
                .post().params(params)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://apptest.example:8080/lockdata/user/listDeviceEquipmentGrantor?")
                .id(100)
                .build().execute(new GrantCallback());

        Log.v("发送:","http://apptest.example:8080/lockdata/user/listDeviceEquipmentGrantor?"+ "--"+params.toString());
    }
    /**
     * One callback class serves both requests; the branch taken depends on requestType, not on the
     * id argument.
     */
    private class GrantCallback extends StringCallback{
        @Override
        public void onError(Call call, Exception e,int id) {
            e.printStackTrace();
            if(requestType==1){
                Log.v("获取组织模块失败",call.toString()+"++++"+e.toString());
            }else if(requestType==2) {
                // When the grantor request fails, the user list is emptied by giving userRecycler
                // an adapter over a new empty list.
                listItems = new ArrayList<HashMap<String, Object>>();
                enterpriseAdapter = new EnterpriseAdpter(getActivity(), listItems);
                userRecycler.setAdapter(enterpriseAdapter);
                Log.v("获取锁用户失败", call.toString() + "++++" + e.toString());
            }
            // Both failures end the same way: the dialog is cancelled, both list layouts and the
            // no-data image are hidden, and the tappable no-network image is shown.
            loadingDialog.cancel();
            enterpriseLayout.setVisibility(View.GONE);
            userLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onResponse(String response,int id) {
            if(requestType==1){
                Log.v("获取组织模块成功",response.toString());
                //解析模块列表
                try {
                    // Each company reply starts with fresh holders; logoFileNames is reset here,
                    // while logoUrls is reset inside the branches that fill it.
                    OrganizationFragment.this.response = new LabelItem();
                    organizationData = new AreaInfo();
                    logoFileNames = new ArrayList();
                    JSONObject object = new JSONObject(response);
                    // retCode 200 means success
                    // and 500103 means the session was taken offline.
                    OrganizationFragment.this.response.setRetCode(object.getInt("retCode"));
                    OrganizationFragment.this.response.setMessage(object.getString("message"));
                    // data is read before retCode is checked, so a reply without a data object
                    // throws JSONException and goes straight to the catch.
                    JSONObject data = object.getJSONObject("data");
                    if(OrganizationFragment.this.response.getRetCode()== 200){
                        JSONArray equipmentMaster = data.getJSONArray("equipmentMaster");
                        ArrayList devices = new ArrayList();
                        deviceNames = new ArrayList();
                        ArrayList alarms = new ArrayList();
                        JSONArray companyInfo = data.getJSONArray("companyInfo");
                        // Four cases on the two array lengths: both empty shows the no-data image,
                        // companies only shows the company list, devices only shows the user list,
                        // and both shows both.
                        if(equipmentMaster.length()==0&&companyInfo.length()==0){
                            enterpriseLayout.setVisibility(View.GONE);
                            userLayout.setVisibility(View.GONE);
                            noNetworkView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                            loadingDialog.cancel();
                        }else if(equipmentMaster.length()==0){
                            userLayout.setVisibility(View.GONE);
                            noNetworkView.setVisibility(View.GONE);
                            enterpriseLayout.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                            // BaseActivity.dataList and activityStack are rebuilt in company order
                            // and hold company names and company codes respectively, so entry i of
                            // each belongs to the same company.
                            BaseActivity.dataList = new ArrayList<String>();
                            BaseActivity.activityStack = new ArrayList<String>();
                            //解析公司列表
                            logoUrls = new ArrayList();

                            for (int i = 0; i < companyInfo.length(); ++i) {
                                currentCompany = new AlarmInfo();
                                // LogoTask receives the index as a string argument, for example
                                // "0" for the first company, and parses it back to read both
                                // parallel lists.
                                currentIndex = i;
                                JSONObject jsonObject0 = companyInfo.getJSONObject(i);
                                currentCompany.setAlarmName(jsonObject0.getString("company_name"));
                                currentCompany.setAlarmTime(jsonObject0.getString("company_code"));
                                currentCompany.setLogo(jsonObject0.getString("logo"));
                                logoUrls.add(currentCompany.getLogo().toString());
                                logoFileNames.add(currentCompany.getAlarmTime());
                                // The logo download starts as soon as the URL and file name for
                                // index i are in place.
                                new LogoTask().execute(new String[]{currentIndex+""});
                                // The loop pauses 200 ms after starting each download, so three
                                // companies add about 600 ms before the list is built.
                                Thread.sleep(200);
                                alarms.add(currentCompany);
                                BaseActivity.dataList.add(currentCompany.getAlarmName());
                                BaseActivity.activityStack.add(currentCompany.getAlarmTime());
                            }
                            organizationData.setCompanyInfo(alarms);
                            // buildEnterpriseList decodes any logo files already present; a logo
                            // that is still downloading shows as an empty-string image entry.
                            buildEnterpriseList();
                            loadingDialog.cancel();
                        }else if(companyInfo.length()==0){
                            userLayout.setVisibility(View.VISIBLE);
                            enterpriseLayout.setVisibility(View.GONE);
                            noNetworkView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.GONE);
                            // Devices only: the loading dialog stays up until the grantor request
                            // for the first device finishes.
                            for (int i = 0; i < equipmentMaster.length(); ++i) {
                                currentDevice = new AreaItem();
                                JSONObject jsonObject0 = equipmentMaster.getJSONObject(i);
                                currentDevice.setDeviceName(jsonObject0.getString("device_name"));
                                currentDevice.setDeviceCode(jsonObject0.getString("device_code"));
                                deviceNames.add(jsonObject0.getString("device_name"));
                                devices.add(currentDevice);
                            }
                            deviceSpinner.attachDataSource(deviceNames);
                            organizationData.setEquipmentMaster(devices);
                            // The first device's grantors are loaded right away with the same
                            // request the spinner sends for a selection.
                            loadDeviceGrantors(organizationData.getEquipmentMaster().get(0).getDeviceCode());
                        }else{
                            userLayout.setVisibility(View.VISIBLE);
                            enterpriseLayout.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                            noNetworkView.setVisibility(View.GONE);
                            BaseActivity.dataList = new ArrayList<String>();
                            BaseActivity.activityStack = new ArrayList<String>();
                            //解析设备列表
                            for (int i = 0; i < equipmentMaster.length(); ++i) {
                                currentDevice = new AreaItem();
                                JSONObject jsonObject0 = equipmentMaster.getJSONObject(i);
                                currentDevice.setDeviceName(jsonObject0.getString("device_name"));
                                currentDevice.setDeviceCode(jsonObject0.getString("device_code"));
                                deviceNames.add(jsonObject0.getString("device_name"));
                                devices.add(currentDevice);
                            }
                            deviceSpinner.attachDataSource(deviceNames);
                            organizationData.setEquipmentMaster(devices);
                            //解析公司列表
                            logoUrls=new ArrayList();
                            for (int i = 0; i < companyInfo.length(); ++i) {
                                currentCompany = new AlarmInfo();
                                currentIndex = i;
                                JSONObject jsonObject0 = companyInfo.getJSONObject(i);
                                currentCompany.setAlarmName(jsonObject0.getString("company_name"));
                                currentCompany.setAlarmTime(jsonObject0.getString("company_code"));
                                currentCompany.setLogo(jsonObject0.getString("logo"));
                                logoUrls.add(currentCompany.getLogo().toString());
                                logoFileNames.add(currentCompany.getAlarmTime());
                                Log.v("数据",logoUrls+ "---"+logoFileNames.get(currentIndex).toString()+".jpeg");
                                alarms.add(currentCompany);
                                BaseActivity.dataList.add(currentCompany.getAlarmName());
                                BaseActivity.activityStack.add(currentCompany.getAlarmTime());
                            }
                            organizationData.setCompanyInfo(alarms);
                            // logoUrls is rebuilt from the stored companyInfo in the same order, so
                            // index j still pairs with logoFileNames.get(j) when LogoTask reads
                            // it.
                            logoUrls=new ArrayList();
                            for(int j = 0; j<organizationData.getCompanyInfo().size();++j){
                                currentIndex = j;
                                logoUrls.add(organizationData.getCompanyInfo().get(j).getLogo());
                                Log.v("头像路径",logoFileNames.get(j).toString()+"....."+logoUrls);
                                new LogoTask().execute(new String[]{currentIndex + ""});
                                // The same 200 ms spacing as in the companies-only branch, now
                                // applied after all companies are parsed.
                                Thread.sleep(200);
                            }
                            // The company list is built before the grantor request is sent, and
                            // the dialog is cancelled when that grantor reply arrives.
                            buildEnterpriseList();
                            loadDeviceGrantors(organizationData.getEquipmentMaster().get(0).getDeviceCode());
                        }
                    }else if(OrganizationFragment.this.response.getRetCode()==500103){
                        // The offlineTime string from data is passed on to
                        // SessionUtils.showKickedDialog.
                        String offlineTime = data.getString("offlineTime");
                        SessionUtils.showKickedDialog(getActivity(), offlineTime);
                    } else {
                        Toast.makeText(getActivity(),OrganizationFragment.this.response.getMessage().toString(),Toast.LENGTH_SHORT).show();
                        loadingDialog.cancel();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }else if(requestType==2){
                Log.v("获取锁用户成功",response.toString());
                parseGrantResponse(response);
            }
        }
    }
    /**
     * Cancels the dialog first, then rebuilds grantList, userIds and avatarUrls from the reply.
     * With retCode 200 it starts avatar downloads and calls buildUserList; otherwise it shows the
     * server message.
     */
    public void parseGrantResponse(String response) {
        loadingDialog.cancel();
        grantResponse = new TokenInfo();
        grantList = new RuleGroup();
        // userIds and avatarUrls start empty for each reply, so entries from a previously selected
        // device are dropped.
        userIds = new ArrayList();
        avatarUrls = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(response);
            grantResponse.setMessage(jsonObject.getString("message"));
            // Only retCode 200 is treated as
            // success.
            grantResponse.setRetCode(jsonObject.getInt("retCode"));

            if (grantResponse.getRetCode() == 200) {
                JSONObject jsonObject0 = jsonObject.getJSONObject("data");
                JSONArray jsonArray0 = jsonObject0.getJSONArray("notExpired");
                ArrayList<SwitchControl> controls = new ArrayList<>();

                // Each notExpired entry is appended to controls, userIds and avatarUrls in the
                // same step, which keeps the three lists aligned.
                for (int i = 0; i < jsonArray0.length(); ++i) {
                    this.grantUser = new SwitchControl();
                    JSONObject jsonObject1 = jsonArray0.getJSONObject(i);
                    this.grantUser.setUserId(jsonObject1.getString("user_id"));
                    this.grantUser.setWithGrants(jsonObject1.getInt("with_grants"));
                    this.grantUser.setUserType(jsonObject1.getInt("user_type"));
                    this.grantUser.setUserName(jsonObject1.getString("user_name"));
                    this.grantUser.setEndTime(jsonObject1.getString("end_time"));
                    this.grantUser.setBeginTime(jsonObject1.getString("begin_time"));
                    this.grantUser.setWeeklySetup(jsonObject1.getInt("weekly_setup"));
                    this.grantUser.setUserHeadImg(jsonObject1.getString("user_head_img"));
                    this.grantUser.setMobilePhone(jsonObject1.getString("mobile_phone"));
                    this.grantUser.setAssignerName(jsonObject1.getString("assigner_name"));
                    controls.add(this.grantUser);
                    userIds.add(this.grantUser.getUserId());
                    avatarUrls.add(this.grantUser.getUserHeadImg());
                }
                grantList.setNotExpired(controls);
                // amount is taken from the reply, not counted; the avatar loop and buildUserList
                // both need it to be one more than the total number of notExpired and expired
                // users.
                grantList.setAmount(jsonObject0.getInt("amount"));

                // deviceEquipmentGrantor is kept in equipmentGrantor, apart from the user rows and
                // from userIds.
                JSONObject jsonObject00 = jsonObject0.getJSONObject("deviceEquipmentGrantor");
                equipmentGrantor = new ProfileItem();
                equipmentGrantor.setUserId(jsonObject00.getString("user_id"));
                equipmentGrantor.setUserName(jsonObject00.getString("user_name"));
                equipmentGrantor.setUserHeadImg(jsonObject00.getString("user_head_img"));
                JSONArray jsonArray1 = jsonObject0.getJSONArray("expired");
                ArrayList<RangeControl> sliders = new ArrayList<>();
                // Expired users are appended after all notExpired users, so their userIds
                // positions start at notExpired.size().
                for (int i = 0; i < jsonArray1.length(); ++i) {
                    expiredUser = new RangeControl();
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                    expiredUser.setWithGrants(jsonObject1.getInt("with_grants"));
                    expiredUser.setUserType(jsonObject1.getInt("user_type"));
                    expiredUser.setUserId(jsonObject1.getString("user_id"));
                    expiredUser.setUserName(jsonObject1.getString("user_name"));
                    expiredUser.setEndTime(jsonObject1.getString("end_time"));
                    expiredUser.setBeginTime(jsonObject1.getString("begin_time"));
                    expiredUser.setWeeklySetup(jsonObject1.getInt("weekly_setup"));
                    expiredUser.setUserHeadImg(jsonObject1.getString("user_head_img"));
                    expiredUser.setMobilePhone(jsonObject1.getString("mobile_phone"));
                    expiredUser.setAssignerName(jsonObject1.getString("assigner_name"));
                    sliders.add(expiredUser);
                    userIds.add(expiredUser.getUserId());
                    avatarUrls.add(expiredUser.getUserHeadImg());
                }
                grantList.setExpired(sliders);
                grantList.setMaster(jsonObject0.getInt("master"));
                grantList.setAutoLockout(jsonObject0.getInt("autoLockout"));

                Log.v("用户",avatarUrls+"");
                // The bound amount-1 equals the user count: with 2 notExpired, 1 expired and
                // amount 4, j runs from 0 to 2 and all three avatars are downloaded.
                for(int j = 0; j<grantList.getAmount()-1;++j){
                    currentIndex = j;
                    // AvatarTask reads currentAvatarUrl and currentIndex when it runs, not its
                    // argument, so each download uses whatever these fields hold at that moment;
                    // the loop waits 200 ms before overwriting them.
                    currentAvatarUrl = avatarUrls.get(j).toString();
                    new AvatarTask().execute(new String[]{currentAvatarUrl});
                    Thread.sleep(200);
                }
                // Rows are built right after the downloads start, so an avatar file that is not
                // yet written decodes to null.
                buildUserList();
            } else {
                Toast.makeText(getActivity(), this.grantResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds one row per company from organizationData and logoFileNames; logoFileNames must hold
     * at least as many entries as companyInfo.
     */
    private void buildEnterpriseList() {
        listItems = new ArrayList<HashMap<String,Object>>();
        for(int i=0;i<organizationData.getCompanyInfo().size();i++)
        {
            HashMap<String,Object> map = new HashMap<String,Object>();
            // Company rows carry no role label, so permissions is always empty here.
            map.put("permissions", "");
            map.put("ItemTitle", organizationData.getCompanyInfo().get(i).getAlarmName());
            // The path is cacheDir/<company_code>.jpeg, for example code C7 gives .../C7.jpeg,
            // which is the same name LogoTask writes.
            File file = new File(getActivity().getExternalCacheDir().getAbsolutePath() + "/" + cacheFileName(logoFileNames.get(i)));
            // A missing file gives an empty-string ItemImage, and an existing file is decoded to a
            // Bitmap.
            if(!file.exists()){
                Log.v("空格",file.getPath());
                map.put("ItemImage", "");
            }else {
                Log.v("空格1",BitmapFactory.decodeFile(getActivity().getExternalCacheDir().getAbsolutePath() + "/" + cacheFileName(logoFileNames.get(i)))+"");
                map.put("ItemImage", BitmapFactory.decodeFile(getActivity().getExternalCacheDir().getAbsolutePath() + "/" + cacheFileName(logoFileNames.get(i))));
            }
            listItems.add(map);
        }

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        enterpriseRecycler.setLayoutManager(manager);
        enterpriseRecycler.setHasFixedSize(true);
        enterpriseAdapter = new EnterpriseAdpter(getActivity(), listItems);
        enterpriseRecycler.setAdapter(enterpriseAdapter);
        // Row position matches the companyInfo index because rows are added in that order.
        enterpriseAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // companyName receives the stored company_code (alarmTime) and companyId the
                // company_name (alarmName) before CompanyEquipmentAC is started.
                BaseActivity.companyName = organizationData.getCompanyInfo().get(position).getAlarmTime();
                BaseActivity.companyId = organizationData.getCompanyInfo().get(position).getAlarmName();
                startActivity(new Intent(getActivity(),CompanyEquipmentAC.class));
            }
        });
    }

    /**
     * Row i takes the next notExpired entry (j) or expired entry (k), and its avatar file from
     * userIds.get(i-1), which uses the same notExpired-then-expired order.
     */
    public void buildUserList() {
        Log.v("用户id",userIds+"");
        listItems = new ArrayList<HashMap<String, Object>>();
        // j and k walk notExpired and expired separately, and exactly one of them advances per
        // row.
        int j =0;
        int k = 0;
        // Rows run from i = 1 to amount-1. The first notExpired.size() rows come from notExpired users,
        // and the rest come from expired users. For example, with 2 notExpired, 1 expired and amount 4,
        // rows 1 and 2 are notExpired and row 3 is expired.
        for (int i = 1; i < grantList.getAmount(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Because i starts at 1, i < notExpired.size() + 1 selects the notExpired rows.
            if (i< grantList.getNotExpired().size() + 1) {
                Log.v("111111111111", grantList.getNotExpired().get(j).getUserName()+"--"+grantList.getNotExpired().get(j).getWithGrants());
                map.put("ItemTitle", grantList.getNotExpired().get(j).getUserName());
                // The avatar file is cacheDir/<user_id>.jpeg; BitmapFactory.decodeFile gives null
                // when it is missing or unreadable.
                map.put("ItemImage",BitmapFactory.decodeFile( getActivity().getExternalCacheDir().getAbsolutePath() + "/" + cacheFileName(userIds.get(i-1))));
                // with_grants 1 gets 管理员 and 0 gets 用户; any other value leaves permissions out of
                // the map.
                if(grantList.getNotExpired().get(j).getWithGrants()==1){
                    map.put("permissions", "管理员");
                }else if(grantList.getNotExpired().get(j).getWithGrants()==0){
                    map.put("permissions", "用户");
                }
                j = j + 1;
            }else {
                Log.v("111111111111", grantList.getExpired().get(k).getWithGrants()+"");
                if(grantList.getExpired().get(k).getWithGrants()==1){
                    map.put("permissions", "管理员");
                }else if(grantList.getExpired().get(k).getWithGrants()==0){
                    map.put("permissions", "用户");
                }
                map.put("ItemTitle",grantList.getExpired().get(k).getUserName());
                // Expired users' avatars go through LockInformationAC.toGrayscale before display.
                map.put("ItemImage",LockInformationAC.toGrayscale(BitmapFactory.decodeFile(getActivity().getExternalCacheDir().getAbsolutePath() + "/" + cacheFileName(userIds.get(i-1)))));
                k = k+1;
            }
            listItems.add(map);
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        userRecycler.setLayoutManager(manager);
        userRecycler.setHasFixedSize(true);
        // The same enterpriseAdapter field is reused for this list and now refers to the user
        // adapter instead of the company adapter.
        enterpriseAdapter = new EnterpriseAdpter(getActivity(), listItems);
        userRecycler.setAdapter(enterpriseAdapter);
        enterpriseAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // BaseActivity.screenWidth is set to 1 before a user's details are opened.
                BaseActivity.screenWidth=1;
                // List positions below notExpired.size() are notExpired users and are opened with
                // expired = 1. Higher positions index into the expired list after subtracting
                // notExpired.size() and are opened with expired = 0.
                if(position<grantList.getNotExpired().size()){
                    Intent intent = new Intent();
                    intent = new Intent(getActivity(), AmUserInformationAC.class);
                    Bundle bundle =new Bundle();
                    bundle.putString("click_id",grantList.getNotExpired().get(position).getUserId());
                    bundle.putString("user_name",grantList.getNotExpired().get(position).getUserName());
                    bundle.putString("mobile_phone",grantList.getNotExpired().get(position).getMobilePhone());
                    bundle.putInt("expired",1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent = new Intent(getActivity(), AmUserInformationAC.class);
                    Bundle bundle =new Bundle();
                    // Example: with 2 notExpired users, position 3 opens expired entry 1.
                    bundle.putString("click_id",grantList.getExpired().get(position-grantList.getNotExpired().size()).getUserId());
                    bundle.putString("user_name",grantList.getExpired().get(position-grantList.getNotExpired().size()).getUserName());
                    bundle.putString("mobile_phone",grantList.getExpired().get(position-grantList.getNotExpired().size()).getMobilePhone());
                    bundle.putInt("expired",0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads companies and, through them, grantors, so returning from a detail
        // screen refreshes both lists.
        loadCompanyInfo();
    }
    /**
     * Turns a company code or user id into the .jpeg file name; getName keeps only the last path
     * segment, so "a/b" becomes "b.jpeg".
     */
    private static String cacheFileName(Object code) {
        return new File(code + ".jpeg").getName();
    }
    /**
     * Downloads one company logo; its only argument is the company index as a string.
     */
    public class LogoTask extends AsyncTask<Object,Object, Object> {
        protected Bitmap downloadLogo(String... params){
            // The index picks both the URL and the file name, and the file is written to the
            // external cache dir, where buildEnterpriseList looks for it.
            OkHttpUtils.get().url(logoUrls.get(Integer.parseInt(params[0])).toString()).build().execute(new FileCallBack(getActivity().getExternalCacheDir().getAbsolutePath(),cacheFileName(logoFileNames.get(Integer.parseInt(params[0]))))
            {
                @Override
                public void onError(Call call, Exception e, int id)
                {
                    Log.v("logo失败",e.toString());
                }
                @Override
                public void onResponse(File response, int id)
                {
                    Log.v("logo成功",response.toString());
                }
            });
            // The download is handed to OkHttpUtils with a callback and null is always returned;
            // the callbacks only log.
            return null;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            // The cast works only because every caller passes a String[] to execute.
            return downloadLogo((String [] )params);
        }
    }
    /**
     * Downloads one user avatar into cacheDir/<user_id>.jpeg.
     */
    public class AvatarTask extends AsyncTask<Object,Object, Object> {
        protected Bitmap downloadAvatar(String... params){
            // The URL and file name come from currentAvatarUrl and userIds.get(currentIndex) at
            // run time; the string argument is not read.
            OkHttpUtils.get().url(currentAvatarUrl).build().execute(new FileCallBack(getActivity().getExternalCacheDir().getAbsolutePath(),cacheFileName(userIds.get(currentIndex))){
                @Override
                public void onError(Call call, Exception e, int id)
                {

                }
                @Override
                public void onResponse(File response, int id)
                {

                }
            });
            // Both callbacks are empty, so a completed download shows up only as a file in the
            // cache dir.
            return null;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            // As in LogoTask, the cast relies on callers passing a String[] to execute.
            return downloadAvatar((String[]) params);
        }
    }

}
