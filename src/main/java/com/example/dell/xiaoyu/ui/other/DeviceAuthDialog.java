package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

/**
 * Tells that a scanned lock is already bound: shows the lock's name and code and the name and
 * phone of the user it belongs to, with a confirm button that calls onConfirm().
 */
public class DeviceAuthDialog extends Dialog {

    public DeviceAuthDialog(Context context, String deviceName, String deviceCode, String trueName, String phone) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_device_auth);
        ((TextView) findViewById(R.id.device_auth_name)).setText("设备名称：" + deviceName);
        ((TextView) findViewById(R.id.device_auth_code)).setText("设备编号：" + deviceCode);
        ((TextView) findViewById(R.id.device_auth_owner)).setText("绑定人：" + trueName);
        ((TextView) findViewById(R.id.device_auth_phone)).setText("联系电话：" + phone);
        findViewById(R.id.device_auth_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    public void onConfirm() {
        dismiss();
    }
}
