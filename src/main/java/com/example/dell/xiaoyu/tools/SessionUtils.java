/*
 * Ends a session: a dialog says the account was locked or signed in elsewhere, and confirming it
 * drops the push alias, closes all activities, opens the login screen and clears stored and static
 * user fields. It also reports a tracking event to the server in the background.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.content.Intent;

import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.other.MessageDialog;

import java.util.HashMap;
import java.util.Map;

public class SessionUtils {

    public static void showKickedDialog(final Context context, String deviceName) {
        String message;
        // An empty device name selects the lock message; any other name goes into the
        // signed-in-elsewhere text.
        if (deviceName.equals("")) {
            message = "此账号被锁定，请联系客服解锁";
        } else {
            message = "您的帐号于" + deviceName + "在其他设备登录，请重新登录!";
        }
        MessageDialog messageDialog = new MessageDialog(context, message) {
            @Override
            public void onConfirm() {
                super.onConfirm();
                dismiss();
                cn.jpush.android.api.JPushInterface.deleteAlias(context, BaseActivity.versionCode);
                Intent intent = new Intent(context, MainActivity.class);
                BaseActivity.finishAll();
                context.startActivity(intent);
                PrefsHelper mGesturesPrefs1 = new PrefsHelper(context, "gestures");
                // Clearing user_id matters because DeviceUtils.getDeviceId reloads the user id
                // from this key whenever the static field is empty.
                mGesturesPrefs1.putValue("user_id", "");
                mGesturesPrefs1.putValue("user_name", "");
                mGesturesPrefs1.putValue("user_phone", "");
                mGesturesPrefs1.putValue("true_name", "");
                mGesturesPrefs1.putValue("lock_num", 0);
                BaseActivity.userId = "";
                BaseActivity.userName = "";
                BaseActivity.userPhone = "";
                // Company fields and user type are reset only in memory; no preference key is
                // cleared for them above.
                BaseActivity.companyId = "";
                BaseActivity.companyName = "";
                BaseActivity.trueName = "";
                BaseActivity.userType = 0;
            }
        };
        messageDialog.show();
    }

    /**
     * 埋点上报接口
     *
     * @param taskId 埋点类型id
     */
    public static void uploadBuriedPoint(final Context context, int taskId) {
        Map<String, String> prames = new HashMap<>();
        // The event id travels as decimal text under "typeId", with the login token sent as a
        // header.
        prames.put("typeId", taskId + "");
        com.zhy.http.okhttp.OkHttpUtils.post().params(prames)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://apptest.example:8080/data/buriedDataPointsES/updBuriedDataPointsES?")
                .id(100)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    // Both callbacks are empty, so failures and responses are ignored.
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

}
