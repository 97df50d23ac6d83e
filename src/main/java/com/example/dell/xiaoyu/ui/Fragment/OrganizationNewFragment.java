/*
 * Shows two tabbed lists in one fragment: the companies linked to the logged-in user and, for the
 * device picked in a spinner, the users granted access to that device. loadCompanies and
 * loadDeviceGrantors post a form request with the user id and login token, set requestMode, and
 * pass the reply to CompanyListCallback, which routes it by the mode it captured when it was
 * built. Parsed results go into shared fields (organizationData, grantList, itemList and the
 * parallel id, name and image lists), which the show methods turn into adapter rows. Logos and
 * avatars are downloaded into the external cache directory by small AsyncTask wrappers, and
 * onResume repeats the last kind of request.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;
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

public class OrganizationNewFragment extends Fragment {
    private Context context;
    private View rootView;
    private LoadingDialog loadingDialog;
    private NiceSpinner deviceSpinner;
    private ImageView emptyImage;
    private RecyclerView recyclerView;
    private EnterpriseAdpter adapter;
    /**
     * Rows handed to EnterpriseAdpter; each map carries ItemTitle, ItemImage, permissions, expired
     * and, for companies, number. Each show method and onError rebuild it from scratch.
     */
    private ArrayList<HashMap<String, Object>> itemList;
    private TextView companyTab, userTab;

    //企业公司数据解析
    private LabelItem baseResponse;
    private AreaItem company;
    private AlarmInfo device;
    private AreaInfo organizationData;
    /**
     * deviceNames holds the spinner labels in the same order as organizationData's equipment list,
     * so one spinner position indexes both; logoNames holds company codes, which become the logo
     * cache file names.
     */
    private ArrayList deviceNames, logoNames;
    /**
     * Logo URLs in company order; index i pairs with logoNames index i, and LogoImageTask reads
     * both by index when it runs.
     */
    private ArrayList<String> logoUrls;
    /**
     * Last index handed out by the logo or avatar loops; it is only logged here, because each task
     * receives its own index as an argument.
     */
    private int currentIndex;
    /**
     * 1 means the last request was the company list and 2 a device's grant list;
     * CompanyListCallback copies it when constructed, and onResume uses it to pick what to reload.
     */
    private int requestMode = 1;

    //解析用户锁数据
    private TokenInfo grantResponse;
    private SwitchControl activeUser;
    private RangeControl expiredUser;
    private RuleGroup grantList;
    private ProfileItem grantor;
    /**
     * User ids and head image URLs, active users first and then expired users, kept in parallel
     * order.
     */
    private ArrayList userIds, userHeadImages;
    private String currentHeadUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.organization_new_fragment, container, false);
        context = getActivity();
        // A single dialog is reused: each load shows it and each reply or error cancels it.
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(getActivity()).setMessage("加载中...").create();
        emptyImage = (ImageView) rootView.findViewById(R.id.no_null);
        // The empty-state image and the device spinner stay hidden until a reply or a tab click
        // decides they are needed.
        emptyImage.setVisibility(View.GONE);
        deviceSpinner = (NiceSpinner) rootView.findViewById(R.id.spinner);
        deviceSpinner.setVisibility(View.GONE);
        // Picking a device loads its grant list; the position indexes the equipment list built in
        // the same loop as the spinner labels, so the two stay aligned.
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadingDialog.show();
                loadDeviceGrantors(organizationData.getEquipmentMaster().get(position).getDeviceCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.or_recyclerView);
        companyTab = (TextView) rootView.findViewById(R.id.or_tv_qiye);
        userTab = (TextView) rootView.findViewById(R.id.or_tv_yonghu);
        companyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionUtils.uploadBuriedPoint(context, 7);
                emptyImage.setVisibility(View.GONE);
                // Highlights the company tab, greys the user tab and hides the spinner, which only
                // belongs to the user view.
                companyTab.setTextColor(getResources().getColor(R.color.texttag));
                userTab.setTextColor(getResources().getColor(R.color.darker_gray));
                deviceSpinner.setVisibility(View.GONE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                // An empty adapter goes in at once, so old user rows disappear while loadCompanies
                // waits for the server.
                ArrayList<HashMap<String, Object>> tempData = new ArrayList<HashMap<String, Object>>();
                adapter = new EnterpriseAdpter(getActivity(), tempData);
                recyclerView.setAdapter(adapter);
                loadCompanies();
            }
        });
        userTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionUtils.uploadBuriedPoint(context, 7);
                emptyImage.setVisibility(View.GONE);
                // organizationData is assigned as soon as any company reply arrives, so null here
                // means no company reply has come yet and there is no device to offer.
                if (organizationData == null) {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    emptyImage.setVisibility(View.VISIBLE);
                    emptyImage.setBackgroundResource(R.mipmap.no_null2);
                    deviceSpinner.setVisibility(View.GONE);
                } else {
                    emptyImage.setVisibility(View.GONE);
                    companyTab.setTextColor(getResources().getColor(R.color.darker_gray));
                    userTab.setTextColor(getResources().getColor(R.color.texttag));
                    deviceSpinner.setVisibility(View.VISIBLE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setHasFixedSize(true);
                    ArrayList<HashMap<String, Object>> tempData = new ArrayList<HashMap<String, Object>>();
                    adapter = new EnterpriseAdpter(getActivity(), tempData);
                    recyclerView.setAdapter(adapter);
                    // With at least one device, the first device's grantors are loaded; with none,
                    // the no_null2 image replaces the list and the spinner stays hidden.
                    if (deviceNames != null && deviceNames.size() != 0)
                        loadDeviceGrantors(organizationData.getEquipmentMaster().get(0).getDeviceCode());
                    else {
                        emptyImage.setVisibility(View.VISIBLE);
                        emptyImage.setBackgroundResource(R.mipmap.no_null2);
                        deviceSpinner.setVisibility(View.GONE);
                    }
                }
            }
        });
        return rootView;
    }

    //服务器数据获取
    private void loadCompanies() {
        loadingDialog.show();
        // requestMode is set before the callback is built because CompanyListCallback reads it in
        // its field initializer; swapping the order would tag the reply with the previous mode.
        requestMode = 1;
        Map<String, String> params = new HashMap<String, String>();
        // userId is sent as a form field and the login token as the loginToken header, both read
        // from static BaseActivity state at call time.
        params.put("userId", BaseActivity.userId);
        String url = "http://appxtest.example:8080/enterprise/organization/companyInfoAndEquipmentMaster";
        // Both requests use id 100, so the callback cannot tell them apart by id and relies on its
        // captured mode instead.
        OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.loginToken).url(url).id(100).build().execute(new CompanyListCallback());
        Log.v("发送:", url + "--" + params.toString());
    }

    public void loadDeviceGrantors(String deviceCode) {
        loadingDialog.show();
        requestMode = 2;
        // The device code is kept in BaseActivity.avatarUrl so that onResume can repeat this same
        // request after the user returns from another screen.
        BaseActivity.avatarUrl = deviceCode;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", BaseActivity.userId);
        params.put("deviceCode", deviceCode);
        String url = "http://apptest.example:8080/yuqidata/user/listDeviceEquipmentGrantor?";
        OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.loginToken).url(url).id(100).build().execute(new CompanyListCallback());
        Log.v("发送:", url + "--" + params.toString());
    }

    /**
     * Handles replies to both requests. mode is copied from requestMode when the object is
     * created, so a slow company reply is still parsed as companies even if a device request has
     * been made since.
     */
    private class CompanyListCallback extends StringCallback {
        private final int mode = requestMode;
        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Log.v("获取组织模块失败", call.toString() + "++++" + e.toString());
            // getActivity() is null once the fragment is detached; returning early avoids touching
            // views or showing toasts without a context.
            if (getActivity() == null) return;
            // On any failure the list is emptied, the dialog closed and a network error toast
            // shown, whichever mode made the request.
            itemList = new ArrayList<HashMap<String, Object>>();
            adapter = new EnterpriseAdpter(getActivity(), itemList);
            recyclerView.setAdapter(adapter);
            loadingDialog.cancel();
            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String s, int id) {
            if (getActivity() == null) return;
            if (mode == 1) {
                Log.v("获取组织模块成功", s.toString());
                // Fresh holders are created before parsing, so organizationData is non-null after
                // any company reply, even one that fails to parse.
                baseResponse = new LabelItem();
                organizationData = new AreaInfo();
                logoNames = new ArrayList<String>();
                try {
                    JSONObject object = new JSONObject(s);
                    baseResponse.setRetCode(object.getInt("retCode"));
                    baseResponse.setMessage(object.getString("message"));
                    // data is read before retCode is checked, so a reply without a data object
                    // throws here and ends in the catch below; the dialog is still cancelled at
                    // the end of onResponse.
                    JSONObject arrayData = object.getJSONObject("data");
                    if (baseResponse.getRetCode() == 200) {
                        JSONArray equipmentMaster = arrayData.getJSONArray("equipmentMaster");
                        ArrayList<AreaItem> areaList = new ArrayList<AreaItem>();
                        deviceNames = new ArrayList<String>();
                        ArrayList<AlarmInfo> alarmList = new ArrayList<AlarmInfo>();
                        JSONArray dataArray = arrayData.getJSONArray("companyInfo");
                        // Both static lists are rebuilt here and stay parallel: index i holds
                        // company i's name in dataList and its code in activityStack.
                        BaseActivity.dataList = new ArrayList<String>();
                        BaseActivity.activityStack = new ArrayList<String>();
                        // Each equipmentMaster entry becomes a holder with device name and code;
                        // the name also goes into deviceNames, so spinner position i matches
                        // device i.
                        for (int i = 0; i < equipmentMaster.length(); i++) {
                            company = new AreaItem();
                            JSONObject nestedObject = equipmentMaster.getJSONObject(i);
                            company.setDeviceName(nestedObject.getString("device_name"));
                            company.setDeviceCode(nestedObject.getString("device_code"));
                            deviceNames.add(nestedObject.getString("device_name"));
                            areaList.add(company);
                        }
                        // The spinner gets new data only when there is at least one device; with
                        // none it keeps whatever it held before.
                        if (deviceNames.size() != 0) {
                            deviceSpinner.attachDataSource(deviceNames);
                        }
                        organizationData.setEquipmentMaster(areaList);
                        logoUrls = new ArrayList<String>();
                        // Each companyInfo entry stores company_name as AlarmName, company_code as
                        // AlarmTime, plus the logo URL and number; the code also becomes the
                        // logo's cache file name.
                        for (int j = 0; j < dataArray.length(); j++) {
                            device = new AlarmInfo();
                            currentIndex = j;
                            JSONObject nestedObject = dataArray.getJSONObject(j);
                            device.setAlarmName(nestedObject.getString("company_name"));
                            device.setAlarmTime(nestedObject.getString("company_code"));
                            device.setLogo(nestedObject.getString("logo"));
                            device.setNumber(nestedObject.getInt("number"));
                            logoUrls.add(device.getLogo().toString());
                            logoNames.add(device.getAlarmTime());
                            Log.v("数据", String.valueOf(logoUrls) + "---" + logoNames.get(currentIndex).toString() + ".jpeg");
                            alarmList.add(device);
                            BaseActivity.dataList.add(device.getAlarmName());
                            BaseActivity.activityStack.add(device.getAlarmTime());
                        }
                        // With no companies the no_null1 image is shown, and the list built below
                        // is empty.
                        if (dataArray.length() == 0) {
                            emptyImage.setVisibility(View.VISIBLE);
                            emptyImage.setBackgroundResource(R.mipmap.no_null1);
                        }
                        organizationData.setCompanyInfo(alarmList);
                        // logoUrls is rebuilt from the stored company list in the same order as
                        // the first loop, so index i still pairs with logoNames index i.
                        logoUrls = new ArrayList<>();
                        for (int i = 0; i < organizationData.getCompanyInfo().size(); i++) {
                            currentIndex = i;
                            logoUrls.add(organizationData.getCompanyInfo().get(i).getLogo());
                            Log.v("头像路径", logoNames.get(i).toString() + "....." + String.valueOf(logoUrls));
                            // Each logo download gets its own index as a string, because the task
                            // looks up URL and file name by index; the 100 ms sleep pauses the
                            // calling thread between task starts.
                            new LogoImageTask().execute(new String[]{currentIndex + ""});
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The list is shown once the logos are queued, not once they finish
                        // downloading.
                        showCompanies();
                    } else if (baseResponse.getRetCode() == 500103) { //被踢
                        // offlineTime is read from the data object and passed to the kicked
                        // dialog.
                        String expireTime = arrayData.getString("offlineTime");
                        SessionUtils.showKickedDialog(getActivity(), expireTime);
                    } else {
                        Toast.makeText(getActivity(), baseResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        loadingDialog.cancel();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (mode == 2) {
                // Grant replies are parsed entirely by parseGrantResponse, which handles its own
                // return codes and toasts.
                Log.v("获取锁用户成功", s.toString());
                parseGrantResponse(s);
            }
            // Reached for both modes and after a caught JSONException, so the dialog closes
            // however parsing ended.
            loadingDialog.cancel();
        }
    }


    /**
     * Turns organizationData's companies into rows: title is the company name, image the logo URL,
     * permissions empty, expired 0 and number copied as is; then a new adapter is installed.
     */
    private void showCompanies() {
        itemList = new ArrayList<>();
        for (int i = 0; i < organizationData.getCompanyInfo().size(); i++) {
            HashMap<String, Object> map;
            map = new HashMap<String, Object>();
            map.put("permissions", "");
            map.put("ItemTitle", organizationData.getCompanyInfo().get(i).getAlarmName());
            map.put("ItemImage", organizationData.getCompanyInfo().get(i).getLogo());
            map.put("expired", 0);
            map.put("number", organizationData.getCompanyInfo().get(i).getNumber());
            itemList.add(map);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new EnterpriseAdpter(getActivity(), itemList);
        recyclerView.setAdapter(adapter);
        // position matches the company index because the rows were added in list order.
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A company whose number is 0 sets BaseActivity.isNetworkAvailable to false, and
                // any other number sets it to true, before CompanyEquipmentAC opens.
                if (organizationData.getCompanyInfo().get(position).getNumber() == 0)
                    BaseActivity.isNetworkAvailable = false;
                else BaseActivity.isNetworkAvailable = true;
                // companyName receives the company code (AlarmTime) and companyId the company name
                // (AlarmName), following how the parser filled those fields.
                BaseActivity.companyName = organizationData.getCompanyInfo().get(position).getAlarmTime();
                BaseActivity.companyId = organizationData.getCompanyInfo().get(position).getAlarmName();
                startActivity(new Intent(getActivity(), CompanyEquipmentAC.class));
            }
        });
    }

    /**
     * Starts one logo download per execute call; the first string of the argument array is the
     * company index. execute was given a String[], which Java passes as the whole varargs array,
     * so the cast in doInBackground holds.
     */
    public class LogoImageTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return downloadLogo((String[]) params);
        }

        protected Bitmap downloadLogo(String... args) {
            Bitmap bitmap = null;
            // URL and file name are looked up by index in logoUrls and logoNames as they are when
            // the task runs; the file is written to the external cache directory, e.g. company
            // code C1 becomes C1.jpeg.
            OkHttpUtils.get().url(logoUrls.get(Integer.parseInt(args[0])).toString()).build().execute(new FileCallBack(getActivity().getExternalCacheDir().getAbsolutePath(),
                    cacheFileName(logoNames.get(Integer.parseInt(args[0])).toString()) + ".jpeg") {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.v("logo失败", e.toString());
                }

                @Override
                public void onResponse(File response, int id) {
                    Log.v("logo成功", response.toString());
                    Log.v("logo成功1", logoUrls.get(Integer.parseInt(args[0])).toString());
                    Log.v("logo成功1", logoNames.get(Integer.parseInt(args[0])).toString() + ".jpeg");
                }
            });
            // bitmap is never assigned, so the task's result is always null; the downloaded file
            // on disk is the only output.
            return bitmap;
        }
    }

    /**
     * Parses a device grant reply into grantList (active users, the granting user, expired users,
     * amount, master and autoLockout) and fills userIds and userHeadImages with active users
     * first, then expired ones.
     */
    public void parseGrantResponse(String s) {
        loadingDialog.cancel();
        grantResponse = new TokenInfo();
        grantList = new RuleGroup();
        userIds = new ArrayList<>();
        userHeadImages = new ArrayList<>();
        JSONObject tempObject, subObject;
        try {
            tempObject = new JSONObject(s);
            grantResponse.setMessage(tempObject.getString("message"));
            grantResponse.setRetCode(tempObject.getInt("retCode"));
            if (grantResponse.getRetCode() == 200) {
                JSONObject arrayData = tempObject.getJSONObject("data");
                // Every key is read with getString or getInt, so a missing key in any entry throws
                // and sends the whole parse to the catch below.
                JSONArray notExpired = arrayData.getJSONArray("notExpired");
                ArrayList<SwitchControl> rules = new ArrayList<SwitchControl>();
                for (int i = 0; i < notExpired.length(); i++) {
                    activeUser = new SwitchControl();
                    JSONObject nestedObject = notExpired.getJSONObject(i);
                    activeUser.setUserId(nestedObject.getString("user_id"));
                    activeUser.setWithGrants(nestedObject.getInt("with_grants"));
                    activeUser.setUserType(nestedObject.getInt("user_type"));
                    activeUser.setUserName(nestedObject.getString("user_name"));
                    activeUser.setEndTime(nestedObject.getString("end_time"));
                    activeUser.setBeginTime(nestedObject.getString("begin_time"));
                    activeUser.setWeeklySetup(nestedObject.getInt("weekly_setup"));
                    activeUser.setUserHeadImg(nestedObject.getString("user_head_img"));
                    activeUser.setMobilePhone(nestedObject.getString("mobile_phone"));
                    activeUser.setAssignerName(nestedObject.getString("assigner_name"));
                    rules.add(activeUser);
                    userIds.add(activeUser.getUserId());
                    userHeadImages.add(activeUser.getUserHeadImg());
                }
                grantList.setNotExpired(rules);
                grantList.setAmount(arrayData.getInt("amount"));
                // deviceEquipmentGrantor describes the single user who granted the device, and it
                // is kept in grantor.
                subObject = arrayData.getJSONObject("deviceEquipmentGrantor");
                grantor = new ProfileItem();
                grantor.setUserId(subObject.getString("user_id"));
                grantor.setUserName(subObject.getString("user_name"));
                grantor.setUserHeadImg(subObject.getString("user_head_img"));
                JSONArray expired = arrayData.getJSONArray("expired");
                ArrayList<RangeControl> controls = new ArrayList<RangeControl>();
                for (int i = 0; i < expired.length(); i++) {
                    expiredUser = new RangeControl();
                    JSONObject nestedObject = expired.getJSONObject(i);
                    expiredUser.setWithGrants(nestedObject.getInt("with_grants"));
                    expiredUser.setUserType(nestedObject.getInt("user_type"));
                    expiredUser.setUserId(nestedObject.getString("user_id"));
                    expiredUser.setUserName(nestedObject.getString("user_name"));
                    expiredUser.setEndTime(nestedObject.getString("end_time"));
                    expiredUser.setBeginTime(nestedObject.getString("begin_time"));
                    expiredUser.setWeeklySetup(nestedObject.getInt("weekly_setup"));
                    expiredUser.setUserHeadImg(nestedObject.getString("user_head_img"));
                    expiredUser.setMobilePhone(nestedObject.getString("mobile_phone"));
                    expiredUser.setAssignerName(nestedObject.getString("assigner_name"));
                    controls.add(expiredUser);
                    userIds.add(expiredUser.getUserId());
                    userHeadImages.add(expiredUser.getUserHeadImg());
                }
                grantList.setExpired(controls);
                grantList.setMaster(arrayData.getInt("master"));
                grantList.setAutoLockout(arrayData.getInt("autoLockout"));
                Log.v("用户", "" + userHeadImages);
                // Avatars are queued for the first amount - 1 entries of the combined list; each
                // task gets the URL and the user id, which becomes the file name. Example: with
                // amount 4, two active users and one expired user, indexes 0, 1 and 2 are queued.
                for (int i = 0; i < grantList.getAmount() - 1; i++) {
                    currentIndex = i;
                    currentHeadUrl = userHeadImages.get(i).toString();
                    new HeadImageTask().execute(new String[]{currentHeadUrl, userIds.get(i).toString()});
                    // Thread.sleep can throw InterruptedException, which the general catch below
                    // handles along with JSON and index errors.
                    Thread.sleep(100);
                }
                showUserList();

            } else if (grantResponse.getRetCode() == 500103) { //被踢
                // In this mode offlineTime is read from the top-level object, not from data.
                String expireTime = tempObject.getString("offlineTime");
                SessionUtils.showKickedDialog(getActivity(), expireTime);
            } else {
                Toast.makeText(getActivity(), grantResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception in parsing or in the avatar loop ends here with the network error
            // toast, and showUserList is then skipped.
            e.printStackTrace();
            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
        }
        loadingDialog.cancel();
    }

    /**
     * Downloads one avatar: args[0] is the URL and args[1] the user id used as the file name; both
     * are copied into finals because the callback runs later.
     */
    public class HeadImageTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return downloadHead((String[]) params);
        }

        protected Bitmap downloadHead(String... args) {
            Bitmap bitmap = null;
            final String headUrl = args[0];
            final String headName = args[1];
            // The file is saved in the external cache directory as the last path part of the user
            // id plus .jpeg; errors are ignored.
            OkHttpUtils.get().url(headUrl).build().execute(new FileCallBack(getActivity().getExternalCacheDir().getAbsolutePath(), cacheFileName(headName) + ".jpeg") {
                @Override
                public void onResponse(File response, int id) {
                    Log.v("头像成功", response.toString());
                    Log.v("头像成功1", headUrl);
                    Log.v("头像成功1", headName + ".jpeg");
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                }
            });
            return bitmap;
        }
    }


    /**
     * Keeps only the last path segment of name, so the cache file lands directly in the cache
     * directory; for example x/y/C1 becomes C1.
     */
    private static String cacheFileName(String name) {
        return new File(name).getName();
    }

    /**
     * Builds one row per granted user from grantList, with active users before expired ones.
     */
    public void showUserList() {
        Log.v("用户id", "" + userIds);
        itemList = new ArrayList<>();
        int k = 0, m = 0;
        // i runs from 1 to amount - 1, which gives amount - 1 rows. Rows with i up to
        // notExpired.size() take active users through k, and the rest take expired users through
        // m. Example: with two active users, one expired user and amount 4, i = 1 and 2 give
        // active users 0 and 1, and i = 3 gives expired user 0.
        for (int i = 1; i < grantList.getAmount(); i++) {
            HashMap<String, Object> map;
            map = new HashMap<String, Object>();
            if (i < grantList.getNotExpired().size() + 1) {
                Log.v("111111111111", grantList.getNotExpired().get(k).getUserName() + "--" + grantList.getNotExpired().get(k).getWithGrants());
                map.put("ItemTitle", grantList.getNotExpired().get(k).getUserName());
                map.put("ItemImage", grantList.getNotExpired().get(k).getUserHeadImg());
                // with_grants 1 labels the row as administrator and 0 as user; any other value
                // leaves permissions unset.
                if (grantList.getNotExpired().get(k).getWithGrants() == 1)
                    map.put("permissions", "管理员");
                else if (grantList.getNotExpired().get(k).getWithGrants() == 0)
                    map.put("permissions", "用户");
                k = k + 1;
                // expired is 0 for active rows and 1 for expired rows, and the adapter receives it
                // in the map.
                map.put("expired", 0);
            } else {
                Log.v("111111111111", "" + grantList.getExpired().get(m).getWithGrants());
                if (grantList.getExpired().get(m).getWithGrants() == 1)
                    map.put("permissions", "管理员");
                else if (grantList.getExpired().get(m).getWithGrants() == 0)
                    map.put("permissions", "用户");
                map.put("ItemTitle", grantList.getExpired().get(m).getUserName());
                map.put("ItemImage", grantList.getExpired().get(m).getUserHeadImg());
                m = m + 1;
                map.put("expired", 1);
            }
            itemList.add(map);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new EnterpriseAdpter(getActivity(), itemList);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // BaseActivity.screenWidth is set to 1 before every launch of the user detail
                // screen.
                BaseActivity.screenWidth = 1;
                // Positions below notExpired.size() map straight to active users; the rest map to
                // expired users at position minus that size, e.g. with two active users position 2
                // is expired user 0. The bundle's expired value is 1 for active users and 0 for
                // expired ones.
                if (position < grantList.getNotExpired().size()) {
                    Intent intent = new Intent();
                    intent = new Intent(getActivity(), AmUserInformationAC.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("click_id", grantList.getNotExpired().get(position).getUserId());
                    bundle.putString("user_name", grantList.getNotExpired().get(position).getUserName());
                    bundle.putString("mobile_phone", grantList.getNotExpired().get(position).getMobilePhone());
                    bundle.putInt("expired", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent = new Intent(getActivity(), AmUserInformationAC.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("click_id", grantList.getExpired().get(position - grantList.getNotExpired().size()).getUserId());
                    bundle.putString("user_name", grantList.getExpired().get(position - grantList.getNotExpired().size()).getUserName());
                    bundle.putString("mobile_phone", grantList.getExpired().get(position - grantList.getNotExpired().size()).getMobilePhone());
                    bundle.putInt("expired", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs after onCreateView on first display, so with requestMode at its default
        // of 1 the company list loads without a tab click; later resumes repeat whichever request
        // ran last, for a device using the code saved in BaseActivity.avatarUrl.
        if (requestMode == 1)
            loadCompanies();
        else if (requestMode == 2)
            loadDeviceGrantors(BaseActivity.avatarUrl);
    }
}
