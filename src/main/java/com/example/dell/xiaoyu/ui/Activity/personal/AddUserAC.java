/*
 * Collects a phone number and access settings for a new lock user and posts them to a server. The
 * phone can be typed or picked from the contacts app, which first asks for READ_CONTACTS if needed
 * and then fills the field from the chosen contact. The validity settings live in static fields
 * that initView clears and onRestart shows again, so values set while another screen is on top
 * appear when this one returns. The add button checks the input, then requestAllocatePermission
 * builds the form and AllocateCallback handles the JSON reply, closing the screen on success.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PhoneUtils;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class AddUserAC extends BaseActivity {
    private LoadingDialog loadingDialog;
    //标题栏
    private Titlebar titlebar;
    /**
     * Static, so these validity values outlive one instance and can be set from outside it; every
     * initView resets them, and requestAllocatePermission reads them when it builds the request.
     */
    public static String endTime = "";//结束时间
    public static String beginTime = "";//开始时间
    /**
     * Picks which begin, end and weekday values are sent; with its reset value 0 none of the three
     * branches in requestAllocatePermission match, so userType, weeklySetup, beginTime and endTime
     * are all left out of the form.
     */
    public static int validityType;//有效期类型 1、永久有效，2、周期授权，3、限时授权
    public static String weeklySetup = "";//周期授权的星期
    /**
     * Doubles as the check that a validity was chosen: the add button will not send while it is
     * empty, and onRestart copies it into tv_permissions.
     */
    public static String validityText = "";//有效期
    @BindView(R.id.img_contact)
    ImageView img_contact;//通讯录
    @BindView(R.id.back)
    ImageView back;//返回
    @BindView(R.id.btn_add)
    Button btn_add;//添加按钮
    @BindView(R.id.ed_add_phone)
    EditText ed_add_phone;//电话号码
    @BindView(R.id.re_key)
    RelativeLayout re_key;//设置权限
    @BindView(R.id.swich_key)
    Switch swich_key;//开关
    @BindView(R.id.re_key_time)
    RelativeLayout re_key_time;//设置钥匙失效时间
    @BindView(R.id.tv_permissions)
    TextView tv_permissions;//显示所选时效

    @Override
    protected int getLayoutId() {
        return R.layout.add_user_ac;
    }

    @Override
    protected void initView() {
        //初始化有效期
        AddUserAC.validityType = 0;
        AddUserAC. endTime = "";//结束时间
        AddUserAC.beginTime = "";//开始时间
        AddUserAC.validityText = "";//有效期时间
        AddUserAC.weeklySetup = "";//周期授权的星期

        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("添加用户");
        titlebar.setDefaultBackground();
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(AddUserAC.this)
                .setMessage("加载中...")
                .create();
        getIntent().getExtras();
        // re_key is made visible only when the inherited screenWidth field equals 1; otherwise its
        // visibility is left as the layout sets it.
        if (screenWidth == 1) {
            re_key.setVisibility(View.VISIBLE);//设置
        }
        // The listener only logs; the switch's checked state is read directly when the add button
        // sends, as withGrants.
        swich_key.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.v("开关", "" + isChecked);
                } else {
                    Log.v("开关2", "" + isChecked);
                }
            }
        });
        Log.v("99999", validityText + "55");
    }

    //AddUser点击事件
    @OnClick({R.id.img_contact, R.id.back, R.id.btn_add, R.id.re_key_time})
    public void AddUser(View V) {
        // Bound to four views through the generated binding class; each id either opens the
        // contact picker, closes the screen, checks and sends, or opens PermissionsUserAC to
        // choose a validity.
        switch (V.getId()) {
            case R.id.img_contact://点击图片
                pickContact();
                break;
            case R.id.back://返回
                finish();
                break;
            case R.id.btn_add://添加按钮
                // The checks run in order (empty, format via PhoneUtils.isPhoneNumber, validity
                // chosen), and only the first one that fails shows a toast.
                if (ed_add_phone.getText().toString().length() == 0) {
                    Toast.makeText(AddUserAC.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (PhoneUtils.isPhoneNumber(ed_add_phone.getText().toString()) == false) {
                    Toast.makeText(AddUserAC.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if(validityText.length() == 0) {
                    Toast.makeText(AddUserAC.this, "请选择时效", Toast.LENGTH_SHORT).show();
                } else {
                    // Passes the inherited avatarUrl and userId fields as the device code and
                    // grantor, the switch state as the grant flag, and the static begin, end and
                    // weekday values.
                    requestAllocatePermission(avatarUrl, ed_add_phone.getText().toString(), userId, swich_key.isChecked(), beginTime, endTime,weeklySetup);
                }
                break;
            case R.id.re_key_time://设置权限
                // No result is requested; the chosen validity comes back through the static fields
                // and is shown in onRestart.
                Intent intent = new Intent(AddUserAC.this, PermissionsUserAC.class);
                startActivity(intent);
                break;
        }
    }

    private void pickContact() {
        // On Android 6.0 and later without READ_CONTACTS granted, it asks with request code 2 and
        // stops, and onRequestPermissionsResult starts the picker once granted; otherwise the
        // picker starts at once with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            //进行权限请求
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 2);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("dddd", requestCode + ":" + resultCode + ":" + data);
        // Request code 1 is the contact picker; the result code is not checked, so a cancelled
        // pick reaches fillPhoneFromContact with null data and returns there.
        switch (requestCode) {
            case 1:
                fillPhoneFromContact(data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }


    }

    @ Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:

                // An empty grantResults array, which the platform returns when the request is
                // interrupted, is treated like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI), 1);
                } else {
                    Toast.makeText(this, "你拒绝了此应用对读取联系人权限的申请！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 通过contact 的intent获取到返回的联系人信息，并提取出手机号填入输入框
     *
     * @param data
     */
    private void fillPhoneFromContact(Intent data) {
        Log.v("的", "" + data);
        // Both null checks cover a cancelled pick, which brings back no data and leaves the field
        // as it was.
        if (data == null) {
            return;
        }
        if (data.getData() == null) {
            return;
        }
        String phone = "";
        Uri contactData = data.getData();
        // 得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        // 取得所选联系人的光标
        Cursor cursor = cr.query(contactData, null, null, null, null);
        //获取到联系人ID
        if (cursor != null && cursor.moveToFirst()) {
            // The display name is read but its value is not used.
            cursor.getString(
                    cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String hasPhone = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));

            //if true: ，判断contactId联系人是否有电话号码，如果没有电话号码，返回的Cursor的长度为0；有电话号码，则遍历这个cursor取得电话号码 multiple phone
            if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true"
                    : "false")) {
                // Selects rows of the phone table whose CONTACT_ID equals the picked contact's id.
                Cursor phones = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = " + contactId, null, null);
                // Each pass overwrites phone, so when a contact has several numbers the last row
                // returned wins.
                while (phones.moveToNext()) {
                    // 取得电话号码(可能存在多个号码)
                    phone = phones
                            .getString(phones
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                }

                phones.close();

            }
            // Reached for contacts without a number too; phone is then still empty and the field
            // is cleared.
            cursor.close();
            // Spaces are removed, so a number stored as "138 0013 8000" is entered as
            // "13800138000".
            ed_add_phone.setText(phone.toString().replaceAll(" ", ""));
        } else if (cursor != null) {
            cursor.close();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        tv_permissions.setText(AddUserAC.validityText);
    }

    /**
     * The loading dialog shown here is cancelled by both callback methods. starTime and endTime
     * are used only for types 2 and 3, and the type 2 weekday value is read from the static field,
     * which the add button also passes in.
     */
    public void requestAllocatePermission(String deviceTypeCode, String customerMobile, String customerId,
                                          boolean allocation, String starTime, String endTime,String weeklySetup) {
        loadingDialog.show();
        Log.v("数据", "锁id:" + deviceTypeCode);
        Log.v("数据", "添加用户手机号:" + customerMobile);
        Log.v("数据", "分配人:" + customerId);
        Log.v("数据", "分配权限:" + allocation);
        Log.v("数据", "开始时间:" + starTime);
        Log.v("数据", "结束时间:" + endTime);
        Log.v("数据", "星期:" + weeklySetup);
        Map<String, String> map = new HashMap<String, String>();
        String urlD = "";
        // The inherited statusBarHeight field equal to 1 selects the first endpoint and adds
        // companyCode from BaseActivity; any other value selects the second endpoint without it.
        if (BaseActivity.statusBarHeight == 1) {
            urlD = "http://appxtest.smartlock.example:8080/enterprise/device/allocationPermissionsUsers?";
            map.put("companyCode", BaseActivity.companyName);

        } else {
            urlD = "http://apptest.smartlock.example:8080/appdata/user/allocationPermissionsUsers?";
        }

        map.put("deviceCode", deviceTypeCode);//门锁id
        map.put("mobilePhone", customerMobile);
        map.put("grantorId", customerId);//分配人
        // withGrants is "1" when the switch is on and "0" when it is off.
        if (allocation == true) {
            map.put("withGrants", "1");//分配权限1有分配权限，0没有
        } else {
            map.put("withGrants", "0");
        }
        // Type 1 sends fixed begin and end times and ignores starTime and endTime; types 1 and 3
        // both send weeklySetup "0".
        if (AddUserAC.validityType == 1) {//永久有效
            map.put("userType", "1");
            map.put("weeklySetup", "0");
            map.put("beginTime", "2018-11-11 00:01:00");
            map.put("endTime", "2018-11-11 00:23:00");
        } else if (AddUserAC.validityType == 2) {//周期授权
            map.put("userType", "2");
            map.put("weeklySetup", AddUserAC.weeklySetup);
            map.put("beginTime", starTime);
            map.put("endTime", endTime);
        } else if (AddUserAC.validityType == 3) {//限时授权
            map.put("userType", "3");
            map.put("weeklySetup", "0");
            map.put("beginTime", starTime);
            map.put("endTime", endTime);
        }
        Log.v("发送:", urlD + "--" + map.toString());
        // The form is posted with the loginToken header; 100 is the request id handed back to the
        // callback, which does not use it.
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(map)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url(urlD)//网路请求地址
                .id(100)
                .build()
                .execute(new AddUserAC.AllocateCallback());
    }

    /**
     * Inner so it can cancel this screen's dialog, show toasts and call finish.
     */
    private class AllocateCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // On a transport failure the dialog is closed and a generic network toast is shown;
            // the screen stays open so the user can send again.
            loadingDialog.cancel();
            Log.v("添加锁用户失败，失败返回值", call.toString() + "++++" + e.toString());
            Toast.makeText(AddUserAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            Log.v("添加锁用户成功，返回值", response);
            try {
                JSONObject jsons = new JSONObject(response);
                int retCode = jsons.getInt("retCode");
                String message = jsons.getString("message");
                // data is read before retCode is checked, so a reply without a data object ends in
                // the catch and shows no message.
                JSONObject data = jsons.getJSONObject("data");
                // 200 shows the server message and closes the screen; 500103 shows the kicked-out
                // dialog with offlineTime from data; any other code shows the message and stays.
                if (retCode == 200) {
                    Toast.makeText(AddUserAC.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (retCode == 500103) {
                    String offlineTimes = data.getString("offlineTime");//下线时长
                    SessionUtils.showKickedDialog(AddUserAC.this, offlineTimes);
                } else {
                    Toast.makeText(AddUserAC.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Parse errors are only printed; the dialog has already been cancelled by then.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void releaseResources() {

    }
}
