/*
 * Shows a company's department tree fetched from the server. Depending on the TAG extra, it either
 * manages departments (add, rename, delete, open a department's users) or lets the user pick one
 * and return it. onCreate triggers loadDepartments, and DepartmentCallback parses the reply into a
 * flat departments list and a tree items list, then setupAdapter builds the tree. Add, update and
 * delete each send one request whose success reloads the whole list. The requestType field is set
 * before each request and copied by its callback. selectedPosition links the parent spinner in the
 * dialogs to the parameters that addDepartment and updateDepartment send.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tree.DepartmentNode;
import com.example.dell.xiaoyu.tree.DepartmentTreeAdapter;
import com.example.dell.xiaoyu.tree.OnItemClickListener;
import com.example.dell.xiaoyu.tree.OnItemExpandListener;
import com.example.dell.xiaoyu.bean.HistoryRecord;
import com.example.dell.xiaoyu.bean.StateItem;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentAC extends BaseActivity {
    @BindView(R.id.img_back) ImageButton img_back;
    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.titlebar) TextView titlebar;
    @BindView(R.id.tv_ok) ImageView tv_ok;
    /**
     * Written by each request method just before it builds its callback, which copies the value.
     * Only the request that created a callback decides how its response is handled.
     */
    private int requestType;  //请求类型：1表示获取部门列表  2表示新增部门，3表示修改部门信息  4表示删除部门
    /**
     * Null until the first successful list reply; the dialogs fill their parent spinners from it,
     * and add/update index into it by selectedPosition.
     */
    private List<HistoryRecord> departments; //接口返回值
    /**
     * Replaced with a fresh list on every list reply and handed to the new tree adapter.
     */
    private List<DepartmentNode> items=new ArrayList<>();
    /**
     * Any value other than 1 or 2 leaves the title unset and attaches no click listeners in
     * setupAdapter.
     */
    private int pageType;   //pageType为1时表示获部门管理，pageType为2时表示部门选择(返回上个页面)
    private static ArrayList<HashMap<String,Object>>dataList2;
    private Context context;
    private StateItem response;
    private DepartmentTreeAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.department_ac;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = DepartmentAC.this;
        // The caller must pass TAG as a numeric string; a missing or non-numeric extra makes
        // parseInt throw and the activity fails to start.
        pageType=Integer.parseInt(getIntent().getStringExtra("TAG"));
        if(pageType==1){
            titlebar.setText("组织架构");

        }else if(pageType==2){
            titlebar.setText("部门选择");
        }
        dataList2 = new ArrayList<HashMap<String,Object>>();
        // The request is asynchronous, so the list stays empty until the callback runs
        // setupAdapter.
        loadDepartments();
    }
    @OnClick({R.id.img_back, R.id.tv_ok})
    public void UserPermissions(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ok:
                /** 将单位信息添加到下拉框*/
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setTitle("添加部门");
                final View dialogView= LayoutInflater.from(context).inflate(R.layout.dialog_spinner,null);
                builder.setView(dialogView);
                final Spinner spinner=(Spinner)dialogView.findViewById(R.id.popspinner);
                final EditText nameInput=(EditText)dialogView.findViewById(R.id.ed_bumen);
                final TextView departmentLabel=(TextView)dialogView.findViewById(R.id.tv_bumen);
                nameInput.setVisibility(View.VISIBLE);
                departmentLabel.setVisibility(View.VISIBLE);
                final ArrayList<String> names=new ArrayList<String>();
                Log.v("12111","11111111111111"+(departments==null)+"");
                if(departments!=null){
                    for (int i=0;i<departments.size();i++){
                        names.add(departments.get(i).getDepartmentName());
                    }
                    ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,names);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(adapter);
                }
                // Reset so a choice from an earlier dialog does not carry over; index 0 is the
                // parent used unless the user picks another.
                selectedPosition=0;
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        Log.v("点击",names.get(position).toString());
                        selectedPosition=position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        Log.v("点击==",""+selectedPosition);
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button closes the dialog either way, so an empty
                                // name only shows a toast and the user must reopen the dialog.
                                if(nameInput.getText().toString().equals("")){
                                    Toast.makeText(context,"部门名称不能为空",Toast.LENGTH_SHORT).show();
                                }else{
                                    addDepartment(nameInput.getText().toString());
                                }
                            }
                        }
                );
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog dialog3 = builder.create();
                dialog3.show();
                break;
        }
    }
    //获取部门列表
    private void loadDepartments() {
        requestType = 1;
        Map<String,String> params = new HashMap<String,String>();

        params.put("companyCode",companyName);
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken",BaseActivity.loginToken)
                .url("http://api.example:8080/enterprise/department/listUserDepartment?")
                .id(100)
                .build()
                .execute(new DepartmentCallback());
        Log.v("发送:","http://api.example:8080/enterprise/department/listUserDepartment?--"+params.toString());
    }

    /**
     * Builds the new department under departments[selectedPosition], one level deeper and one
     * order later than that parent. For example, a parent with level 2 and order 5 gives level 3
     * and order 6.
     */
    private void addDepartment(String name) {
        requestType = 2;
        Map<String,String> params = new HashMap<String,String>();
        params.put("departmentName",name);
        params.put("companyCode",companyName);
        // Stops before sending when no list is loaded or the index is out of range. requestType
        // was already set to 2, but callbacks already in flight hold their own copy, so they are
        // unaffected.
        if(departments==null||selectedPosition>=departments.size()){
            Toast.makeText(context,"请先选择上级部门",Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("pCode",departments.get(selectedPosition).getDepartmentId()+"");
        params.put("userId",userId);
        params.put("level",(departments.get(selectedPosition).getLevel()+1)+"");
        params.put("order",(departments.get(selectedPosition).getOrder()+1)+"");

        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken",BaseActivity.loginToken)
                .url("http://api.example:8080/enterprise/department/addDepartment?")
                .id(100)
                .build()
                .execute(new DepartmentCallback());
        Log.v("发送:","http://api.example:8080/enterprise/department/addDepartment?--"+params.toString());
    }

    /**
     * Sends the new name and parent for an existing department. The parent comes from departments
     * at the selectedPosition left by the edit dialog, with level and order derived as in
     * addDepartment.
     */
    private void updateDepartment(String name,String departmentId) {
        requestType = 3;
        Map<String,String> params = new HashMap<String,String>();
        params.put("departmentId",departmentId);
        params.put("departmentName",name);
        params.put("companyCode",companyName);
        params.put("pCode",departments.get(selectedPosition).getDepartmentId()+"");
        params.put("userId",userId);
        params.put("level",(departments.get(selectedPosition).getLevel()+1)+"");
        params.put("order",(departments.get(selectedPosition).getOrder()+1)+"");
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken",BaseActivity.loginToken)
                .url("http://api.example:8080/enterprise/department/updaeDepartment?")
                .id(100)
                .build()
                .execute(new DepartmentCallback());
        Log.v("发送:","http://api.example:8080/enterprise/department/updaeDepartment?--"+params.toString());
    }

    /**
     * Only the department id and company code are sent; a successful reply reloads the tree.
     */
    private void deleteDepartment(String id) {
        requestType = 4;
        Map<String,String> params = new HashMap<String,String>();
        params.put("departmentId",id);
        params.put("companyCode",companyName);
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken",BaseActivity.loginToken)
                .url("http://api.example:8080/enterprise/department/delete?")
                .id(100)
                .build()
                .execute(new DepartmentCallback());
        Log.v("发送:","http://api.example:8080/enterprise/department/delete?--"+params.toString());
    }

                 //设置Adapter
    private void setupAdapter() {
        adapter = new DepartmentTreeAdapter(listView, this, items, 100,pageType);
        listView.setAdapter(adapter);   //为listView设置Adapter
        adapter.setOnItemExpandListener(new OnItemExpandListener() {
            @Override
            public void onItemExpand(DepartmentNode node, int position) {
                Log.v("展开",node.getName());
            }
        });
        // Management mode: clicking a node opens that department's user list, and the edit and
        // delete actions are enabled.
        if(pageType==1) {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(DepartmentNode node) {
                    Log.v("跳转", node.getName());
                    //点击跳转至对应部门联系人页面
                    Intent intent = new Intent(context, DepartmentUserAC.class);
                    Bundle bundle = new Bundle();
                    // These key strings must match what the receiving activity reads.
                    bundle.putString("DepartmenName", node.getName());
                    bundle.putString("DepartmenId", node.getId()+"");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // Shows the same dialog as add, prefilled with the node's name and with the spinner
            // preset to the node's current parent.
            adapter.setOnItemEditListener(new DepartmentTreeAdapter.OnItemEditListener() {
                @Override
                public void onItemEdit(final DepartmentNode node) {
                        Log.v("修改",node.getName());
                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder.setTitle("修改部门");
                    final View dialogView= LayoutInflater.from(context).inflate(R.layout.dialog_spinner,null);
                    builder.setView(dialogView);
                    final Spinner spinner=(Spinner)dialogView.findViewById(R.id.popspinner);
                    final EditText nameInput=(EditText)dialogView.findViewById(R.id.ed_bumen);
                    nameInput.setText(node.getName());
                    final TextView departmentLabel=(TextView)dialogView.findViewById(R.id.tv_bumen);
                    nameInput.setVisibility(View.VISIBLE);
                    departmentLabel.setVisibility(View.VISIBLE);
                    final ArrayList<String> names=new ArrayList<String>();
                    Log.v("12111","11111111111111"+(departments==null)+"");
                    if(departments!=null){
                        for (int i=0;i<departments.size();i++){
                            names.add(departments.get(i).getDepartmentName());
                        }
                        ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,names);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(adapter);
                    }
                    // The parent is found by comparing department ids as strings with the node's
                    // parent id. With ids [3, 7, 9] and a parent id of "7", selectedPosition
                    // becomes 1; with no match it stays 0.
                    selectedPosition=0;
                    for (int i=0;i<names.size();i++){
                        if((departments.get(i).getDepartmentId()+"").equals(node.getPId())) selectedPosition=i;
                    }
                    // The selection is applied before the listener is attached; the listener then
                    // keeps selectedPosition in step with later picks.
                    spinner.setSelection(selectedPosition);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        Log.v("点击",names.get(position).toString());
                        selectedPosition=position;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            Log.v("点击==",""+selectedPosition);
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(nameInput.getText().toString().equals("")){
                                        Toast.makeText(context,"部门名称不能为空",Toast.LENGTH_SHORT).show();
                                    }else{
                                        updateDepartment(nameInput.getText().toString(),(String)(node.getId()));
                                    }
                                }
                            }
                    );
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    AlertDialog dialog3 = builder.create();
                    dialog3.show();
                }
            });

            // Deletes at once using the node's id; the reply's success branch reloads the list.
            adapter.setOnItemDeleteListener(new DepartmentTreeAdapter.OnItemDeleteListener() {
                @Override
                public void onItemDelete(String id, DepartmentNode node) {
                    Log.v("删除",node.getName());
                    deleteDepartment((String) node.getId());
                }
            });
        }else if(pageType==2){
            // Selection mode: a click returns the node's name and id to the caller with result
            // code 2 and closes this screen.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(DepartmentNode node) {
                    Log.v("跳转2", node.getName());
                    Intent intent=new Intent();
                    intent.putExtra("DepartmenName",node.getName());
                    intent.putExtra("DepartmenId",node.getId()+"");
                    setResult(2,intent);
                    finish();
                }
            });
        }
    }

    /**
     * One instance is created per request, so each keeps the request type that was current when it
     * was built.
     */
    private class DepartmentCallback extends StringCallback {
        /**
         * The field initializer runs at construction, which each request method does right after
         * setting the outer requestType.
         */
        private final int requestType = DepartmentAC.this.requestType;
        @Override
        public void onError(Call call, Exception e, int id) {
            LoadingDialog.getInstance().dismiss();
            e.printStackTrace();
            Log.v("企业部门，失败返回值",call.toString()+"++++"+e.toString());
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response2, int id) {
            LoadingDialog.getInstance().dismiss();
            Log.v("企业部门，成功返回值=",response2.toString());
            try {
                JSONObject jsonObject=new JSONObject(response2);
                response = new StateItem();
                response.setRetCode(jsonObject.getInt("retCode"));
                response.setMessage(jsonObject.getString("message"));
                jsonObject=jsonObject.getJSONObject("data");
                if(response.getRetCode()==200){
                    if(requestType==1){
                        // Each element of data.code becomes both a HistoryRecord for the spinners
                        // and a DepartmentNode for the tree, with ids turned into strings. For
                        // example, department_id 12 and p_code 3 become a node with id "12" and
                        // parent id "3".
                        JSONArray jsonArray = jsonObject.getJSONArray("code");
                        departments = new ArrayList<HistoryRecord>();
                        items=new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HistoryRecord department = new HistoryRecord();
                            JSONObject temp = jsonArray.getJSONObject(i);
                            department.setDepartmentId((long) temp.getInt("department_id"));
                            department.setDepartmentName(temp.getString("department_name"));
                            department.setPCode((long) temp.getInt("p_code"));
                            department.setLevel(temp.getInt("level"));
                            department.setOrder(temp.getInt("order"));
                            department.setNumber(temp.getInt("number"));
                            departments.add(department);
                            items.add(new DepartmentNode(temp.getInt("department_id")+"",temp.getInt("p_code")+"",temp.getString("department_name"),temp.getInt("number")+""));
                        }
                        // The tree is rebuilt only after both lists are fully populated.
                        setupAdapter();
                    }else if(requestType==2){
                        Toast.makeText(context,response.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        LoadingDialog.getInstance().dismiss();
                        SessionUtils.uploadBuriedPoint(context,10);
                        loadDepartments();
                    }else if(requestType==3){
                        Toast.makeText(context,response.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        LoadingDialog.getInstance().dismiss();
                        loadDepartments();
                    }else if(requestType==4){
                        Toast.makeText(context,response.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        LoadingDialog.getInstance().dismiss();
                        loadDepartments();
                    }
                }else if (response.getRetCode()== 500103){
                    String time = jsonObject.getString("offlineTime");
                    SessionUtils.showKickedDialog(context,time);
                }else {
                    Toast.makeText(context,response.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Shared by the spinner listeners in both dialogs and by addDepartment and updateDepartment;
     * it indexes into departments.
     */
    private int selectedPosition=0;
}
