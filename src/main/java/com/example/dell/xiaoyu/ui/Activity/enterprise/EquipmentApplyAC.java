/*
 * Shows a company's join applications in a list filtered by status, and lets the user approve,
 * reject or remove them over HTTP. Each tab click, the first start and each return to the screen
 * call loadApplies, which posts the filter. The shared RequestCallback then parses the reply,
 * rebuilds applyMaps, applyData and the department lists, and calls setupAdapter to bind a fresh
 * adapter. Clicking a pending row opens a dialog that calls updateStatus, and approving first asks
 * for a department from the lists the last list reply filled. The requestType field, set before
 * each post, tells the single callback which kind of reply it is handling.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DeviceInfo;
import com.example.dell.xiaoyu.bean.DeviceList;
import com.example.dell.xiaoyu.bean.NamedCount;
import com.example.dell.xiaoyu.bean.ValueItem;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.FullDelAdapter;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog;
import com.example.dell.xiaoyu.ui.other.ListStateManager;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class EquipmentApplyAC extends BaseActivity {
    /**
     * Status sent with the list request and passed to the adapter: 1 at start and for the first
     * tab, 3 for the second, 0 for the third; onResponse only updates the badge when it is 1.
     */
    private int statusFilter;
    // 1: update or remove request, 2: list request
    private int requestType;
    // 1: remove, 2: approve, 3: reject
    private int pendingAction;
    /**
     * Index into departmentIds chosen in the approve dialog's spinner; it is reset to 0 each time
     * the dialog is built, so confirming without touching the spinner sends the first department.
     */
    private int selectedDepartment;
    /**
     * Holds retCode and message of the latest reply and is overwritten by every response, whatever
     * its kind.
     */
    private NamedCount response;
    private Context context;
    /**
     * Parallel lists filled from the "department" array of a successful list reply: entry i of
     * departmentNames is shown in the spinner and entry i of departmentIds is what gets sent. They
     * stay null until such a reply has arrived.
     */
    private ArrayList departmentIds;
    private ArrayList departmentNames;
    /**
     * One map per application row, fed to FullDelAdapter; it is replaced by an empty list on
     * errors so the list shows no rows.
     */
    private ArrayList applyMaps;
    private FullDelAdapter adapter;
    @BindView(R.id.apply_list)
    RecyclerView apply_list;
    private LinearLayoutManager layoutManager;
    private ArrayList applies;
    /**
     * Holds the DeviceInfo objects of the last successful list reply in the same order as
     * applyMaps, so positions reported by the adapter index straight into it.
     */
    private DeviceList applyData;
    private LoadingDialog loadingDialog;
    private DeviceInfo currentApply;
    @BindView(R.id.tv_processed)
    TextView tv_processed;
    @BindView(R.id.tv_refused)
    TextView tv_refused;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.img_processed)
    ImageView img_processed;
    @BindView(R.id.img_refused)
    ImageView img_refused;
    @BindView(R.id.img_all)
    ImageView img_all;
    @BindView(R.id.re_processed)
    RelativeLayout re_processed;
    @BindView(R.id.re_refused)
    RelativeLayout re_refused;
    @BindView(R.id.re_all)
    RelativeLayout re_all;
    @BindView(R.id.img_point)
    ImageView img_point;
    private ValueItem currentDepartment;

    private Titlebar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.equipment_apply_ac;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        statusFilter = 1;
        response = new NamedCount();
        applyData = new DeviceList();
        // The badge mirrors the static flag from EnterpriseFragmentAC until a list reply for
        // filter 1 updates both.
        if (EnterpriseFragmentAC.hasCompanyApply) {
            img_point.setVisibility(View.VISIBLE);
        } else {
            img_point.setVisibility(View.GONE);
        }
        // Starts with the first tab's filter, matching the statusFilter value set above.
        loadApplies(1);
    }


    /**
     * Each branch sets statusFilter before loading, because the callback and setupAdapter read the
     * field rather than the argument when the reply arrives.
     */
    @OnClick({R.id.re_processed, R.id.re_refused, R.id.re_all})
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.re_processed:
                statusFilter = 1;
                updateTabs(statusFilter);
                loadApplies(statusFilter);
                break;
            case R.id.re_refused:
                statusFilter = 3;
                loadApplies(statusFilter);
                updateTabs(statusFilter);
                break;
            case R.id.re_all:
                statusFilter = 0;
                loadApplies(statusFilter);
                updateTabs(statusFilter);
                break;
        }
    }

    /**
     * Highlights the tab for filter i with color testa and shows its indicator image, and dims the
     * other two with testb; any value other than 1, 3 or 0 leaves all tabs unchanged.
     */
    private void updateTabs(int i) {
        int color1 = context.getResources().getColor(R.color.testa);
        int color2 = context.getResources().getColor(R.color.testb);
        if (i == 1) {
            tv_processed.setTextColor(color1);
            img_processed.setVisibility(View.VISIBLE);
            tv_refused.setTextColor(color2);
            img_refused.setVisibility(View.GONE);
            tv_all.setTextColor(color2);
            img_all.setVisibility(View.GONE);
        } else if (i == 3) {
            tv_refused.setTextColor(color1);
            img_refused.setVisibility(View.VISIBLE);
            tv_processed.setTextColor(color2);
            img_processed.setVisibility(View.GONE);
            tv_all.setTextColor(color2);
            img_all.setVisibility(View.GONE);
        } else if (i == 0) {
            tv_all.setTextColor(color1);
            img_all.setVisibility(View.VISIBLE);
            tv_processed.setTextColor(color2);
            img_processed.setVisibility(View.GONE);
            tv_refused.setTextColor(color2);
            img_refused.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a removal for the given user and application id. requestType 1 makes the callback
     * treat the reply as an update, so success reloads the current tab, and pendingAction 1 keeps
     * it from opening the members screen.
     */
    private void removeApply(String applyUserId, int applyId) {
        requestType = 1;
        pendingAction = 1;
        Map params = new HashMap();
        params.put("userId", applyUserId);
        params.put("id", "" + applyId);
        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://app-test.api.example:8080/enterprise/companyApply/removeUserCompanyApplyById?")
                .id(100)
                .build()
                .execute(new RequestCallback());
        Log.v("发送:", "http://app-test.api.example:8080/enterprise/companyApply/removeUserCompanyApplyById?--" + params.toString());
    }

    /**
     * Status 2 approves and needs a department, so it shows a spinner dialog and only posts when
     * the user confirms; any other status posts at once with just id and status. requestType is
     * set when this method is called, before any dialog, not when the post is sent.
     */
    private void updateStatus(final int status, final int applyId) {
        final Map params = new HashMap();
        requestType = 1;
        if (status == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("请选择部门");
            View spinner = LayoutInflater.from(context).inflate(R.layout.dialog_spinner, null);
            builder.setView(spinner);
            Spinner departmentPicker = (Spinner) spinner.findViewById(R.id.popspinner);
            selectedDepartment = 0;
            // The spinner lists departmentNames from the last successful list reply.
            ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, departmentNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            departmentPicker.setAdapter(adapter);
            departmentPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.v("点击", departmentNames.get(position).toString());
                    selectedDepartment = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    params.put("id", "" + applyId);
                    params.put("status", "" + status);
                    // The index picked in the spinner maps to the id at the same position, e.g.
                    // choosing the second name sends departmentIds.get(1).
                    params.put("departmentId", departmentIds.get(selectedDepartment).toString());
                    com.zhy.http.okhttp.OkHttpUtils
                            .post()
                            .params(params)
                            .addHeader("loginToken", loginToken)
                            .url("http://app-test.api.example:8080/enterprise/companyApply/updateUserCompanyApply?")
                            .id(100)
                            .build()
                            .execute(new RequestCallback());
                    Log.v("发送:", "http://app-test.api.example:8080/enterprise/companyApply/updateUserCompanyApply?--" + params.toString());
                }
            });
            // Cancel only closes the dialog; no request is sent and nothing is reloaded.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        } else {
            params.put("id", "" + applyId);
            params.put("status", "" + status);
            com.zhy.http.okhttp.OkHttpUtils
                    .post()
                    .params(params)
                    .addHeader("loginToken", loginToken)
                    .url("http://app-test.api.example:8080/enterprise/companyApply/updateUserCompanyApply?")
                    .id(100)
                    .build()
                    .execute(new RequestCallback());
            Log.v("发送:", "http://app-test.api.example:8080/enterprise/companyApply/updateUserCompanyApply?--" + params.toString());
        }
    }

    /**
     * Posts the user, the filter and companyName to the list endpoint and shows the loading
     * dialog, which the callback cancels on every outcome. The parameter shadows the field, so the
     * reply is handled with whatever statusFilter holds when it arrives.
     */
    public void loadApplies(int statusFilter) {
        requestType = 2;
        ListStateManager.getInstance().reset();
        loadingDialog.show();
        Map params = new HashMap();
        params.put("userId", userId);
        params.put("status", "" + statusFilter);
        params.put("companyCode", companyName);
        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://app-test.api.example:8080/enterprise/companyApply/listUserCompanyApplyApp?")
                .id(100)
                .build()
                .execute(new RequestCallback());
        Log.v("发送:", "http://app-test.api.example:8080/enterprise/companyApply/listUserCompanyApplyApp?--" + params.toString());
    }

    /**
     * Single handler for all three endpoints. Every request is built with id 100, so it cannot
     * tell replies apart by id and branches on requestType instead.
     */
    private class RequestCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.cancel();
            Log.v("获取公司申请失败", call.toString() + "++++");
            Toast.makeText(EquipmentApplyAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            applyMaps = new ArrayList();
            setupAdapter(statusFilter);
        }

        @Override
        public void onResponse(String text, int id) {
            loadingDialog.cancel();
            Log.v("获取公司申请成功", text.toString() + "++++");
            try {
                // retCode, message and data are read up front for both kinds of reply; a missing
                // key throws into the catch below.
                JSONObject rootNode = new JSONObject(text);
                response.setRetCode(rootNode.getInt("retCode"));
                response.setMessage(rootNode.getString("message"));
                JSONObject dataNode = rootNode.getJSONObject("data");
                // List reply: 200 rebuilds rows and departments, 500103 shows the kicked-off
                // dialog with the reported offline time, and any other code empties the list and
                // shows the server message.
                if (requestType == 2) {
                    if (response.getRetCode() == 200) {
                        JSONArray codeArray = dataNode.getJSONArray("code");
                        ArrayList deviceInfoList = new ArrayList();
                        applyMaps = new ArrayList();
                        applies = new ArrayList();
                        for (int i = 0; i < codeArray.length(); i++) {
                            Map applyMap = new HashMap();
                            currentApply = new DeviceInfo();
                            JSONObject item = codeArray.getJSONObject(i);
                            currentApply.setTrueName(item.getString("trueName"));
                            currentApply.setUserName(item.getString("userName"));
                            currentApply.setNote(item.getString("note"));
                            currentApply.setMobilePhone(item.getString("mobilePhone"));
                            // Only the first 10 characters of applyTime are kept, e.g. a
                            // yyyy-MM-dd HH:mm:ss value becomes yyyy-MM-dd; a shorter string
                            // throws and lands in the catch.
                            currentApply.setApplyTime(item.getString("applyTime").substring(0, 10));
                            currentApply.setStatus(item.getInt("status"));
                            currentApply.setId(item.getInt("id"));
                            deviceInfoList.add(currentApply);
                            applies.add(currentApply);
                            // The same fields go into a plain map for the adapter, keeping
                            // applyMaps and applyData index-aligned.
                            applyMap.put("trueName", item.getString("trueName"));
                            applyMap.put("userName", item.getString("userName"));
                            applyMap.put("note", item.getString("note"));
                            applyMap.put("mobilePhone", item.getString("mobilePhone"));
                            applyMap.put("applyTime", item.getString("applyTime").substring(0, 10));
                            applyMap.put("status", item.getInt("status"));
                            applyMap.put("id", item.getInt("id"));
                            applyMaps.add(applyMap);
                        }
                        Log.v("集合", "" + String.valueOf(applyMaps));
                        applyData.setApplies(deviceInfoList);
                        // Only the first tab's filter updates the badge and the shared flag: an
                        // empty result hides the badge and clears
                        // EnterpriseFragmentAC.hasCompanyApply, while any rows show it and set the
                        // flag.
                        if (statusFilter == 1) {
                            if (codeArray.length() == 0) {
                                EnterpriseFragmentAC.hasCompanyApply = false;
                                isNetworkAvailable = false;
                                img_point.setVisibility(View.GONE);
                            } else {
                                img_point.setVisibility(View.VISIBLE);
                                EnterpriseFragmentAC.hasCompanyApply = true;
                                isNetworkAvailable = true;
                            }
                        }
                        // The adapter is bound before departments are parsed; if the department
                        // loop then throws, the catch rebinds an empty list and the new rows
                        // disappear.
                        setupAdapter(statusFilter);
                        // Departments are rebuilt on every successful list reply and feed the
                        // approve dialog in updateStatus.
                        JSONArray departmentArray = dataNode.getJSONArray("department");
                        ArrayList userList = new ArrayList();
                        departmentNames = new ArrayList();
                        departmentIds = new ArrayList();
                        for (int i = 0; i < departmentArray.length(); i++) {
                            Map item = new HashMap();
                            currentDepartment = new ValueItem();
                            JSONObject userObj = departmentArray.getJSONObject(i);
                            currentDepartment.setDepartmentId(userObj.getInt("department_id"));
                            currentDepartment.setDepartmentName(userObj.getString("department_name"));
                            departmentNames.add(currentDepartment.getDepartmentName());
                            departmentIds.add(currentDepartment.getDepartmentId());
                            userList.add(currentDepartment);
                        }
                    } else if (response.getRetCode() == 500103) {
                        String kickedOffTime = dataNode.getString("offlineTime");
                        SessionUtils.showKickedDialog(context, kickedOffTime);
                    } else {
                        applyMaps = new ArrayList();
                        setupAdapter(statusFilter);
                        Toast.makeText(EquipmentApplyAC.this, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                } else if (requestType == 1) {
                    // Update or removal reply: on success the current tab is reloaded, which sets
                    // requestType back to 2 for the next reply, and an approval also opens
                    // MembersListAC with TAG 2.
                    if (response.getRetCode() == 200) {
                        loadApplies(statusFilter);
                        if (pendingAction == 2) {
                            Intent intent = new Intent(context, MembersListAC.class);
                            Bundle tag = new Bundle();
                            tag.putInt("TAG", 2);
                            intent.putExtras(tag);
                            startActivity(intent);
                        }
                        Toast.makeText(EquipmentApplyAC.this, "成功", Toast.LENGTH_SHORT).show();
                    } else if (response.getRetCode() == 500103) {
                        String kickedOffTime = dataNode.getString("offlineTime");
                        SessionUtils.showKickedDialog(context, kickedOffTime);
                    } else {
                        Toast.makeText(EquipmentApplyAC.this, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (requestType == 2) {
                    applyMaps = new ArrayList();
                    setupAdapter(statusFilter);
                }
                Toast.makeText(EquipmentApplyAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupAdapter(int statusFilter) {
        adapter = new FullDelAdapter(this, applyMaps, statusFilter);
        adapter.setListener(new FullDelAdapter.ApplyActionListener() {
            @Override
            public void onItemClick(final int position) {
                // only pending applications can be approved or rejected
                if (((DeviceInfo) applyData.getApplies().get(position)).getStatus() == 1) {
                    // Confirm approves with status 2 and cancel rejects with status 3;
                    // pendingAction is set first so the callback knows whether to open the members
                    // screen after success.
                    ConfirmDialog builder = new ConfirmDialog(EquipmentApplyAC.this, ((DeviceInfo) applyData.getApplies().get(position)).getTrueName() + "申请加入企业", "通过", "拒绝") {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            dismiss();
                            pendingAction = 2;
                            updateStatus(2, ((DeviceInfo) applyData.getApplies().get(position)).getId());

                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            dismiss();
                            pendingAction = 3;
                            updateStatus(3, ((DeviceInfo) applyData.getApplies().get(position)).getId());
                        }
                    };
                    builder.setCancelable(true);
                    builder.setCanceledOnTouchOutside(true);
                    builder.show();
                }
            }

            @Override
            public void onDeleteClick(int position) {
                removeApply(userId,position);
            }
        });
        apply_list.setAdapter(adapter);
        // A one-column grid gives a plain vertical list.
        layoutManager = new GridLayoutManager(this, 1);
        apply_list.setLayoutManager(layoutManager);
        // When a finger lifts anywhere in the list, any swipe menu left open is closed; returning
        // false lets the RecyclerView handle the touch as usual.
        apply_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                    if (null != viewCache) {
                        viewCache.smoothClose();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Reloads the current tab when the user comes back, e.g. from MembersListAC after an approval.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadApplies(statusFilter);
    }

    @Override
    protected void initView() {
        titleBar = (Titlebar) findViewById(R.id.titlebar);
        titleBar.setActivity(this);
        titleBar.setTvTitle("加入企业申请");
        titleBar.setDefaultBackground();
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...")
                .create();
    }

    @Override
    protected void releaseResources() {

    }
}
