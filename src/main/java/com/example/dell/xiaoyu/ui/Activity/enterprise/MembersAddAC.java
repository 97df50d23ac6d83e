/*
 * Collects a new member's phone, name, remark and department and posts them together with the
 * inherited company code and user id. The phone can be typed or taken from a contact: pickContact
 * asks for READ_CONTACTS when needed, then it or onRequestPermissionsResult starts the contacts
 * picker with request code 1, and handleContactResult copies a number into tv_phone. The
 * department comes back from DepartmentAC under request code 2. tv_ok checks phone, name and
 * department in turn before calling submitAddMember, whose callback closes the screen on success.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PhoneUtils;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MembersAddAC extends BaseActivity {

    @BindView(R.id.img_back)
    ImageButton img_back;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_phone)
    EditText tv_phone;
    @BindView(R.id.tv_name)
    EditText tv_name;
    @BindView(R.id.tv_beizhu)
    EditText tv_beizhu;
    @BindView(R.id.re_bumen)
    RelativeLayout re_bumen;
    @BindView(R.id.tv_bumen_name)
    TextView tv_bumen_name;
    @BindView(R.id.img_contact)
    ImageView img_contact;
    private Context context;
    /**
     * Stays empty until DepartmentAC returns; an empty value blocks submission.
     */
    private String departmentId;
    private LoadingDialog loadingDialog;

    @OnClick({R.id.img_back, R.id.tv_ok, R.id.re_bumen, R.id.img_contact})
    public void lick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ok:
                // Validation order is phone format via PhoneUtils, then a non-empty name, then a
                // chosen department. The first failure shows its toast and stops the submission,
                // and the remark is never checked.
                if (!PhoneUtils.isMobileNumber(tv_phone.getText().toString())) {
                    Toast.makeText(context, "请填写正确手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    if (tv_name.getText().toString().equals("")) {
                        Toast.makeText(context, "请填写姓名", Toast.LENGTH_SHORT).show();
                    } else {
                        if (departmentId.equals("")) {
                            Toast.makeText(context, "请选择部门", Toast.LENGTH_SHORT).show();
                        } else {
                            submitAddMember();
                        }
                    }
                }
                break;
            case R.id.re_bumen:
                Intent intent = new Intent(context, DepartmentAC.class);
                intent.putExtra("TAG", "2");
                // Request code 2 routes the department name and id back through onActivityResult.
                startActivityForResult(intent, 2);
                break;
            case R.id.img_contact:
                pickContact();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.members_add_ac;
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void initView() {
        context = this;
        // Set before any click can happen, so the department check in lick can call equals on it.
        departmentId = "";
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...").create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.v("dddd", requestCode + ":" + resultCode + ":" + intent);
        if (intent != null) {
            // Code 2 is the department picker and code 1 the contact picker. The permission
            // request also uses 2, but its answer goes to onRequestPermissionsResult, not here.
            if (requestCode == 2) {
                tv_bumen_name.setText(intent.getExtras().getString("DepartmenName"));
                departmentId = intent.getExtras().getString("DepartmenId");
            } else if (requestCode == 1) {
                handleContactResult(intent);
            }
        }
    }

    private void submitAddMember() {
        loadingDialog.show();
        Map<String, String> params = new HashMap();
        params.put("trueName", tv_name.getText().toString());
        params.put("mobilePhone", tv_phone.getText().toString());
        // The remark is sent even when it is empty.
        params.put("remark", tv_beizhu.getText().toString());
        params.put("departmentId", departmentId);
        // companyName and userId are inherited fields, sent as companyCode and userId.
        params.put("companyCode", companyName);
        params.put("userId", userId);
        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://test-server.example:8080/enterprise/user/addMembers?")
                .id(100)
                .build()
                .execute(new AddMemberCallback());
        Log.v("发送:", "http://test-server.example:8080/enterprise/user/addMembers?--" + params.toString());

    }

    private class AddMemberCallback extends StringCallback {
        @Override
        public void onError(Call request, Exception e, int id) {
            Log.v("企业添加人员失败", request.toString() + "++++" + e.toString());
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("企业添加人员成功", response.toString());
            loadingDialog.cancel();
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // A reply without a data object throws here, so it skips every branch below and
                // ends in the catch.
                JSONObject data = jsonObject.getJSONObject("data");
                if (retCode == 200) {
                    SessionUtils.uploadBuriedPoint(context, 9);
                    Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show();
                    finish();
                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, offlineTime);
                } else {
                    Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            } catch (JSONException e) {
                loadingDialog.cancel();
                e.printStackTrace();
            }
        }
    }

    private void pickContact() {
        //判断是否有访问联系人权限
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult under code 2, which opens the
            // picker only after a grant.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 2);
        } else {
            Intent pickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(pickContact, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // An empty grantResults array is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent pickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(pickContact, 1);
            } else {
                Toast.makeText(this, "你拒绝了此应用对读取联系人权限的申请！", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void handleContactResult(Intent data) {
        Log.v("的", data + "");
        if (data == null) {
            return;
        }
        if (data.getData() == null) {
            return;
        }
        Uri contactData = data.getData();
        String num = "";
        Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            // HAS_PHONE_NUMBER counts as true only when it equals "1"; any other value leaves num
            // empty.
            Boolean isHas = Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false");
            if (isHas) {
                // Queries every phone row of that contact. The loop keeps the last row returned,
                // so a contact with numbers A then B fills in B.
                Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                while (phone.moveToNext()) {
                    num = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                }
                phone.close();
            }
            // Spaces are stripped, so "12 34 56" becomes "123456". A contact with no number clears
            // the field to empty.
            tv_phone.setText(num.toString().replaceAll(" ", ""));
        }
        // The cursor is closed even when it was empty and moveToFirst failed.
        if (cursor != null) {
            cursor.close();
        }
    }
}
