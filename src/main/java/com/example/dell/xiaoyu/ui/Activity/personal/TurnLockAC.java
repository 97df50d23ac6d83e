/*
 * Screen that hands a device over to another user identified by a phone number. The user types or
 * picks a contact's number, requests an SMS code, then submits the number and code. Both requests
 * go through one callback class, which learns which request it answers from the mode value it
 * copies when it is created. Text watchers keep the submit button enabled only while both fields
 * are filled, and let the code button respond only at 11 characters. A successful handover closes
 * this screen and returns to the home activity with CLEAR_TOP; result code 500103 shows the
 * session-kicked dialog instead.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.CountdownTextHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class TurnLockAC extends BaseActivity {

    @BindView(R.id.img_contact)
    ImageView img_contact;
    @BindView(R.id.btn_admin_code)
    TextView btn_admin_code;
    @BindView(R.id.ed_add_phone)
    EditText ed_add_phone;
    @BindView(R.id.ed_mobile_code)
    EditText ed_mobile_code;
    @BindView(R.id.btn_add)
    Button btn_add;

    private Titlebar titlebar;
    private LoadingDialog loadingDialog;
    /**
     * Records which request was sent last: 1 for the SMS code, 2 for the handover submission. It
     * must be set before a ResponseCallback is built, because each callback copies it once.
     */
    private int mode;

    @Override
    protected int getLayoutId() {
        return R.layout.turn_lock_ac;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("移交锁");
        titlebar.setDefaultBackground();
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setCancelable(true)
                .setCancelOutside(true)
                .setMessage("加载中...")
                .create();
        // This runs before the watchers are attached, so the button starts disabled with the grey
        // background unless both fields already hold text.
        updateSubmitButton();
        // The code button is made non-clickable until the phone field reaches 11 characters; after
        // this the phone watcher toggles it.
        btn_admin_code.setClickable(false);
        bindTextWatchers();
    }

    @Override
    protected void releaseResources() {

    }

    @OnClick({R.id.img_contact, R.id.btn_admin_code, R.id.btn_add})
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.img_contact:
                pickContact();  //获取手机联系人
                break;
            case R.id.btn_admin_code://获取验证码
                // The 60 000 ms countdown starts before the request is sent, and nothing here
                // stops it if the request later fails.
                CountdownTextHelper countdownTextHelper = new CountdownTextHelper(btn_admin_code);
                countdownTextHelper.setDuration(60 * 1000L).setColors(R.color.darkseagreen, android.R.color.darker_gray).start();
                requestSmsCode();
                break;
            case R.id.btn_add:
                // The phone field is checked before the code field, so with both empty only the
                // phone message appears. The number is not checked for length or format here.
                if (ed_add_phone.getText().toString().equals("")) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (ed_mobile_code.getText().toString().equals("")) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    submitVerification(ed_add_phone.getText().toString(), ed_mobile_code.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the target phone and code with the inherited userId, avatarUrl (sent as deviceCode)
     * and loginToken header. The dialog shown here is cancelled by whichever ResponseCallback
     * method runs.
     */
    public void submitVerification(String mobilePhone, String verificationCode) {
        //验证手机号和验证码，进行移交锁操作
        loadingDialog.show();
        // Set before the callback is built, so the callback records 2 and treats a 200 reply as a
        // completed handover.
        mode = 2;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);//用户Id
        params.put("deviceCode", avatarUrl);//设备号
        params.put("mobilePhone", mobilePhone);//目的用户手机号
        params.put("number", "1");
        params.put("verificationCode", verificationCode);//验证码
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://apptest.example:8080/yuqidata/user/transferOfEquipmentVerify?")
                .id(100)
                .build()
                .execute(new TurnLockAC.ResponseCallback());
        Log.v("发送:", "http://apptest.example:8080/yuqidata/user/transferOfEquipmentVerify?--" + params.toString());

    }

    private void requestSmsCode() {
        // With mode 1 the callback ignores a 200 reply, so a sent code only leaves the already
        // running countdown visible.
        mode = 1;
        Map<String, String> params = new HashMap<>();
        // The number is read from the field at click time; the watcher lets the button respond
        // only at 11 characters.
        params.put("mobilePhone", ed_add_phone.getText().toString());
        OkHttpUtils.post()
                .url("http://appxtest.example:8080/enterprise/helpInterface/getMessage?")
                .params(params)
                .addHeader("loginToken", loginToken)
                .id(100)
                .build()
                .execute(new TurnLockAC.ResponseCallback());
        Log.v("发送:", "http://appxtest.example:8080/enterprise/helpInterface/getMessage?--" + params.toString());

    }

    /**
     * Handles the responses to both requests; the error path and the success path both cancel the
     * loading dialog.
     */
    private class ResponseCallback extends StringCallback {
        /**
         * Copied when the callback is built. A reply to an earlier SMS request therefore still
         * counts as mode 1, even if a submission has since set the outer field to 2.
         */
        private final int mode = TurnLockAC.this.mode;
        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Log.v("失败返回值", call.toString() + "++++" + e.toString());
            Toast.makeText(TurnLockAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String s, int i) {
            Log.v("通讯成功，数据：", s.toString());
            loadingDialog.cancel();
            try {
                // All three keys are read before retCode is checked. A reply lacking message,
                // retCode or a data object throws and lands in the catch, which shows the
                // network-error toast even when the code is 200.
                JSONObject jsonObject = new JSONObject(s);
                String msg = jsonObject.getString("message");
                int retCode = jsonObject.getInt("retCode");
                JSONObject data = jsonObject.getJSONObject("data");
                if (retCode == 200) {
                    // Only the handover request acts on success; for mode 1 a 200 reply shows
                    // nothing.
                    if (mode != 1) {//移交锁
                        Intent intent = new Intent(TurnLockAC.this, HomeFragmentAC.class);
                        // CLEAR_TOP removes activities above an existing home instance instead of
                        // stacking a new copy on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        startActivity(intent);
                        Toast.makeText(TurnLockAC.this, "成功", Toast.LENGTH_SHORT).show();
                    }
                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(TurnLockAC.this, offlineTime);
                } else {
                    Toast.makeText(TurnLockAC.this, msg.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(TurnLockAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On Android 6.0 and later, if READ_CONTACTS is missing, the permission is requested and the
     * call returns without opening the picker. Otherwise the contact picker opens with request
     * code 1, which onActivityResult routes to handleContactResult.
     */
    private void pickContact() {
        //运行时权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                //请求READ_CONTACTS权限
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 2);
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("dddd", "" + requestCode + ":" + resultCode + ":" + data);
        switch (requestCode) {
            case 1:
                handleContactResult(data);
                break;
        }
    }

    /**
     * Looks up the picked contact. If HAS_PHONE_NUMBER is "1", it queries the phone rows by the
     * contact's _ID; when a contact has several numbers, the loop keeps the last one.
     */
    private void handleContactResult(Intent data) {
        Log.v("的", "" + data);
        if (data == null) {
            return;
        }
        Uri contactData = data.getData();
        if (contactData == null) {
            return;
        }
        String contactNumber = "";
        Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // HAS_PHONE_NUMBER comes back as a string; only "1" (in any case) triggers the phone
            // query.
            if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false")) {
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                while (phones.moveToNext()) {
                    contactNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));

                }
                phones.close();
            }
            cursor.close();
            // Spaces are stripped, so "123 4567 8901" becomes "12345678901". Setting the text
            // fires the phone watcher, which at 11 characters enables the code button and moves
            // focus. A contact with no number leaves the field empty.
            ed_add_phone.setText(contactNumber.toString().replaceAll(" ", ""));

        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * The button is enabled only while both fields hold at least one character. This runs on every
     * edit of either field and once at start.
     */
    private void updateSubmitButton() {
        if (ed_add_phone.getText().length() != 0 && ed_mobile_code.getText().length() != 0) {
            btn_add.setEnabled(true);
            btn_add.setBackgroundResource(R.drawable.button_lick);
        } else {
            btn_add.setEnabled(false);
            btn_add.setBackgroundResource(R.mipmap.login_btn_no);
        }
    }

    private void bindTextWatchers() {
        ed_add_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.v("111111", "--" + s);
                updateSubmitButton();
                // Exactly 11 characters enables the code button and moves focus to the code field;
                // any other length, 12 included, disables it again.
                if (s.length() == 11) {
                    btn_admin_code.setClickable(true);
                    ed_mobile_code.requestFocus();
                } else {
                    btn_admin_code.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The code field only needs to refresh the submit button.
        ed_mobile_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
