/*
 * Lets a user set how many people must be present to open a device, and which users count as
 * required or as substitutes. initView reads the starting count and status from the launching
 * intent, then loadMultiUsers fetches the current users. The shared RequestCallback splits those
 * users into the static mustUsersList and replaceUsersList and builds id strings in which each id
 * is followed by an underscore. Tapping either row opens SelectUserAC with request code 1 or 2,
 * and onActivityResult replaces the matching id string and labels. The save button validates the
 * input and calls submitOperation, and requestType tells the shared callback which of the two
 * requests it is answering.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.other.MessageDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManyPeopleLockAC extends BaseActivity {
    @BindView(R.id.et_num)
    EditText et_num;
    @BindView(R.id.re_must)
    RelativeLayout re_must;
    @BindView(R.id.tv_must_num)
    TextView tv_must_num;
    @BindView(R.id.tv_must_name)
    TextView tv_must_name;
    @BindView(R.id.re_alternative)
    RelativeLayout re_alternative;
    @BindView(R.id.tv_alternative_num)
    TextView tv_alternative_num;
    @BindView(R.id.tv_alternative_name)
    TextView tv_alternative_name;
    @BindView(R.id.btn_admin_register)
    Button btn_admin_register;

    Titlebar titleBar;
    private Context context;
    /**
     * Ids of the required users, each followed by an underscore, so users 7 and 9 give "7_9_". An
     * empty string means none are chosen. It is sent as mustUsersId on save.
     */
    private String mustUsersIds;
    /**
     * Ids of the substitute users in the same underscore-terminated form, sent as replaceUsersId.
     * An empty string means none are chosen.
     */
    private String replaceUsersIds;
    private LoadingDialog loadingDialog;
    /**
     * Taken from the launching intent and sent back unchanged as the status parameter on save.
     */
    private int status;
    /**
     * Public and static, so the list outlives this activity and any class can reach it. Both lists
     * are rebuilt from scratch on each successful load response.
     */
    public static ArrayList<HashMap<String, Object>> mustUsersList;
    public static ArrayList<HashMap<String, Object>> replaceUsersList;

    // 1: loading the current unlock users, 2: saving the settings
    private int requestType;

    @Override
    protected int getLayoutId() {
        return R.layout.many_people_lock_ac;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        context = this;
        titleBar = findViewById(R.id.titlebar);
        titleBar.setActivity(this);
        titleBar.setTvTitle("多人开锁");
        titleBar.setDefaultBackground();
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when lock_more is absent, so in that case the field starts at 0.
        et_num.setText(String.valueOf(bundle.getInt("lock_more")));
        status=bundle.getInt("status");

        loadingDialog = new LoadingDialog.LoadingDialogBuilder(context).setMessage("加载中...").create();
        // Both id strings start empty so that the load response can append to them and the save
        // check can test for no selection.
        mustUsersIds = "";
        replaceUsersIds = "";
        // This must come after loadingDialog is built, because loadMultiUsers shows the dialog.
        loadMultiUsers();
    }

    /**
     * One click handler for the three bound views; the binding class routes each click here by
     * view id.
     */
    @OnClick({R.id.re_must, R.id.re_alternative, R.id.btn_admin_register})
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.re_must:
                // TAG 1 and request code 1 both mark the required group. onActivityResult tells
                // the two pickers apart by request code alone.
                Intent intent = new Intent(context, SelectUserAC.class);
                Bundle bundle = new Bundle();
                bundle.putInt("TAG", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.re_alternative:

                Intent intent2 = new Intent(context, SelectUserAC.class);
                Bundle bundles = new Bundle();
                bundles.putInt("TAG", 2);
                intent2.putExtras(bundles);
                startActivityForResult(intent2, 2);
                break;
            case R.id.btn_admin_register:
                // When allowConnection is 0, saving is blocked and only an informational dialog is
                // shown.
                if (LockInformationAC.allowConnection == 0) {
                    MessageDialog messageDialog = new MessageDialog(this, "当前设备处于单机模式,如需关闭请长按设备指纹器5S,听到“滴”声后移开手指") {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            this.dismiss();
                        }
                    };
                    messageDialog.show();
                } else {
                    Log.v("22222222", avatarUrl + "++" + et_num.getText() + "++" + mustUsersIds + "--" + replaceUsersIds + ",," + (et_num.getText().equals("")) + "," + (et_num.getText().toString().equals("1")));
                    // The checks run in order: empty count, then no users in either group, then a
                    // count below 2. The request is sent only when all three pass.
                    if (et_num.getText().toString().equals("")) {
                        Toast.makeText(this, "开锁人数不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mustUsersIds.equals("") && replaceUsersIds.equals("")) {
                            Toast.makeText(this, "请选择开锁人员", Toast.LENGTH_SHORT).show();
                        } else {
                            if (isBelowMinimum(et_num.getText().toString())) {
                                Toast.makeText(this, "开锁人数至少为2", Toast.LENGTH_SHORT).show();
                            } else {
                                submitOperation();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns true only for whole numbers under 2, such as "1" or " 0 " after trimming. Text that
     * doesn't parse, such as "abc", returns false, so it passes this check and is sent as typed.
     */
    private boolean isBelowMinimum(String text) {
        try {
            return Integer.parseInt(text.trim()) < 2;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void submitOperation() {
        // Setting requestType to 2 before sending makes the callback treat a 200 reply as a save:
        // it sets LockInformationAC.openStatus to 2, shows the message and closes the screen.
        requestType = 2;
        loadingDialog.show();
        Map<String, String> params = new HashMap();
        // avatarUrl and loginToken are inherited fields; avatarUrl is sent as the deviceCode.
        params.put("deviceCode", avatarUrl);
        params.put("togetherOpenCount", et_num.getText().toString());
        params.put("mustUsersId", mustUsersIds);
        params.put("replaceUsersId", replaceUsersIds);
        params.put("status",status+"");
        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://test-server.example:8080/enterprise/device/multiUsersOperation?")
                .id(100)
                .build()
                .execute(new ManyPeopleLockAC.RequestCallback());
        Log.v("发送:", "http://test-server.example:8080/enterprise/device/multiUsersOperation?--" + params.toString());
    }

    private void loadMultiUsers() {
        // requestType 1 makes the callback fill the two lists and both labels from the reply
        // instead of closing the screen.
        requestType = 1;
        loadingDialog.show();
        Map<String, String> params = new HashMap();
        params.put("deviceCode", avatarUrl);
        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://test-server.example:8080/enterprise/device/multiUsers?")
                .id(100)
                .build()
                .execute(new ManyPeopleLockAC.RequestCallback());
        Log.v("发送:", "http://test-server.example:8080/enterprise/device/multiUsers?--" + params.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null result intent leaves the previous selection and labels untouched.
        if (intent != null) {
            if (requestCode == 1) {
                tv_must_num.setText("必须(" + intent.getExtras().getInt("num") + ")");
                // The picked ids replace the ones loaded from the server rather than adding to
                // them.
                mustUsersIds = intent.getExtras().getString("Lock_list_id");
                tv_must_name.setText(intent.getExtras().getString("tv_name"));
            } else if (requestCode == 2) {
                tv_alternative_num.setText("替代(" + intent.getExtras().getInt("num") + ")");
                tv_alternative_name.setText(intent.getExtras().getString("tv_name"));
                replaceUsersIds = intent.getExtras().getString("Lock_list_id");
            }
        }
    }

    @Override
    protected void releaseResources() {
    }

    /**
     * Serves both requests. Both calls pass id 100, so requestType, not the id, tells the replies
     * apart.
     */
    private class RequestCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // The dialog is cancelled first so that it is dismissed on every outcome, including
            // the parse failures caught below.
            loadingDialog.cancel();
            Log.v("多人开锁信息失败返回值", call.toString() + "++++" + e.toString());
            Toast.makeText(ManyPeopleLockAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            Log.v("多人开锁信息成功返回值", response.toString());
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String  message= jsonObject.getString("message");
                 // A reply without a data object throws here and lands in the catch below,
                 // whatever its retCode.
                 JSONObject data= jsonObject.getJSONObject("data");
                if (retCode == 200) {
                    if (requestType == 2) {
                        LockInformationAC.openStatus=2;
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (requestType == 1) {
                        JSONArray jsonArray = data.getJSONArray("code");
                        mustUsersList = new ArrayList<HashMap<String, Object>>();
                        replaceUsersList = new ArrayList<HashMap<String, Object>>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            // unlock_required 1 puts the user in the required group and 0 in the
                            // substitute group; any other value adds the user to neither. For
                            // example, user 7 with 1 and user 9 with 0 give mustUsersIds "7_" and
                            // replaceUsersIds "9_".
                            int unlock_required = jsonObject1.getInt("unlock_required");
                            map.put("lick_id", jsonObject1.getString("user_id"));
                            map.put("tv_name", jsonObject1.getString("true_name"));
                            map.put("tv_phone", jsonObject1.getString("mobile_phone"));
                            if (unlock_required == 0) {
                                replaceUsersIds = replaceUsersIds + jsonObject1.getString("user_id") + "_";
                                replaceUsersList.add(map);
                            } else if (unlock_required == 1) {
                                mustUsersIds = mustUsersIds + jsonObject1.getString("user_id") + "_";
                                mustUsersList.add(map);
                            }
                        }
                        // An empty array leaves both labels as the layout set them.
                        if (jsonArray.length() != 0) {
                            String name = "";
                            for (int j = 0; j < mustUsersList.size(); j++) {
                                // Each name gets a leading comma, and the first comma is cut
                                // afterwards, so names A and B build ",A,B" and then "A,B". An
                                // empty group leaves the name empty.
                                name = name + "," + mustUsersList.get(j).get("tv_name");
                            }
                            if (!name.equals("")) {
                                name = name.substring(1, name.length());
                            }
                            tv_must_name.setText(name);
                            tv_must_num.setText("必须(" + mustUsersList.size() + ")");

                            String name2 = "";
                            for (int j = 0; j < replaceUsersList.size(); j++) {
                                name2 = name2 + "," + replaceUsersList.get(j).get("tv_name");
                            }
                            if (!name2.equals("")
                                    ) {
                                name2 = name2.substring(1, name2.length());
                            }
                            tv_alternative_name.setText(name2);
                            tv_alternative_num.setText("替代(" + replaceUsersList.size() + ")");
                        }
                    }
                } else if (retCode == 500103) {
                    // For retCode 500103, offlineTime is read from data and the reply's message is
                    // not shown.
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, offlineTime);
                } else {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
