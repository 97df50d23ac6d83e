/*
 * Adds a user, chosen by mobile number, to the family whose code arrives in the launching intent's
 * "familyCode" extra. The number is typed into etPhone or filled from the system contact picker.
 * On Android 6.0 and later, pickContact opens the picker only once READ_CONTACTS is held, and the
 * picked contact returns through onActivityResult to readContactPhone. Submitting checks the
 * number with PhoneUtils, then saveFamilyMember posts it with the inherited userId and loginToken.
 * SaveFamilyCallback then finishes with RESULT_OK, shows the session-kicked dialog, or toasts the
 * server's message.
 */
package com.example.dell.xiaoyu.ui.Activity.family;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.tools.GsonUtils;
import com.example.dell.xiaoyu.tools.PhoneUtils;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFamilyAC extends BaseActivity  {


    @BindView(R.id.add_member_back)
    ImageButton addMemberBack;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_invest)
    Button btnInvest;

    @BindView(R.id.ic_contact)
    ImageView icContact;

    /**
     * Family this screen adds to; read once in initView and sent unchanged with each save request.
     */
    private String familyCode;
    /**
     * Last save reply parsed by SaveFamilyCallback; only its retCode and message are read.
     */
    private BaseReponse response;


    @Override
    protected int getLayoutId() {

        return R.layout.add_family;
    }

    @Override
    protected void initView() {

        // The launcher must put a "familyCode" extra in the intent; FamilyDetailAC does so with
        // its family's code.
        familyCode=getIntent().getExtras().getString("familyCode");

    }

    @Override
    protected void releaseResources() {

    }


    /**
     * Back closes the screen, the submit button validates and saves, and the contact icon starts
     * contact picking; the generated binding forwards all three clicks here through debouncing
     * listeners.
     */
    @OnClick({ R.id.add_member_back, R.id.btn_invest,R.id.ic_contact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_member_back:
                finish();
                break;
            case R.id.btn_invest:
                String phone = etPhone.getText().toString();
                submitIfValidPhone(phone);
                break;
            case R.id.ic_contact:

                pickContact();

                break;
        }
    }

    /**
     * Nothing is sent when PhoneUtils rejects the number; the user only sees a short toast and can
     * edit the field and tap again.
     */
    private void submitIfValidPhone(String phone) {

        if (!PhoneUtils.isMobileNumber(phone)) {
            Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        saveFamilyMember();


    }
    /**
     * The phone is read from etPhone again at this point. grantorId is the signed-in user adding
     * the member, and the loginToken header carries the session. The reply is handled by
     * SaveFamilyCallback.
     */
    private void saveFamilyMember() {
        Map<String, String> params = new HashMap<>();
        params.put("familyCode", familyCode);
        params.put("phone", etPhone.getText().toString());
        params.put("grantorId", userId);
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://apptest.example:8080/enterprise/userFamily/saveUserUsersFamily")
                .id(100)
                .build()
                .execute(new SaveFamilyCallback());
    }

    /**
     * Request code 1 belongs to the picker started in pickContact. resultCode is not checked here,
     * so a cancelled pick also reaches readContactPhone, which returns early when no intent or URI
     * came back. Other codes go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("dddd", requestCode + ":" + resultCode + ":" + data);
        switch (requestCode) {
            case 1:
                readContactPhone(data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    /**
     * Without READ_CONTACTS on API 23 and later, this tap only asks for the permission (request
     * code 2); once it is granted, the next tap on the contact icon opens the picker.
     */
    private void pickContact() {
        // Check the SDK version and whether the permission is already granted or not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 2);
        } else {
            // Android version is lesser than 6.0 or the permission is already granted.
            Intent contactPickerIntent =
                    new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactPickerIntent, 1);
        }
    }

    /**
     * Fills etPhone from the picked contact. The contact row supplies HAS_PHONE_NUMBER and _ID,
     * and when the flag is set, a second query over the phone table for that CONTACT_ID is walked
     * to its last row.
     */
    private void readContactPhone(Intent data) {
        Log.v("的", "" + data);
        if (data == null) {
            return;
        }

        if (data.getData() == null) {
            return;
        }
        String phoneNo = "";
        Uri uri = data.getData();

        Cursor cursor = getContentResolver().query(uri, null, null, null,
                null);
        if (cursor != null && cursor.moveToFirst()) {

            String name = cursor.getString(cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String hasPhone = (String) cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

            String idResults = cursor.getString(cursor.getColumnIndex(
                    ContactsContract.Contacts._ID));

            // Only the string "1" counts as having a number; any other value skips the phone query
            // and leaves phoneNo empty.
            hasPhone = hasPhone.equalsIgnoreCase("1") ?
                    "true" : "false";
            if (Boolean.parseBoolean(hasPhone)) {

                Cursor phones = getContentResolver()
                        .query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + " = " + idResults, null, null);
                // The last number of the contact wins
                while (phones.moveToNext()) {
                    phoneNo = phones
                            .getString(phones.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.DATA1));

                }
                phones.close();

            }
            cursor.close();

            // Spaces are stripped before display, e.g. "138 0013 8000" becomes "13800138000"; a
            // contact with no number leaves phoneNo as "", so the field is cleared.
            etPhone.setText(phoneNo.toString().replaceAll(" ", ""));
        } else if (cursor != null) {
            cursor.close();
        }
    }

    private class SaveFamilyCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

            e.printStackTrace();
            Log.v("获取失败", call.toString() + "++++" + e.toString());
            Toast.makeText(AddFamilyAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("获取成功", response.toString());
            AddFamilyAC.this.response = GsonUtils.fromJson(response.toString(), BaseReponse.class);
            // Success hands RESULT_OK back to the caller; FamilyDetailAC reloads its member list
            // when it sees that result for request code 1.
            if (AddFamilyAC.this.response.getRetCode() == 200) {
                Toast.makeText(AddFamilyAC.this, "保存成功", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            } else if (AddFamilyAC.this.response.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    String offlineTime = jsonObject1.getString("offlineTime");
                    SessionUtils.showKickedDialog(AddFamilyAC.this, offlineTime);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                // Any other code shows the server's message text and keeps the screen open for
                // another try.
                Toast.makeText(AddFamilyAC.this,AddFamilyAC.this.response.getMessage().toString(),Toast.LENGTH_SHORT).show();}
        }
    }
}
