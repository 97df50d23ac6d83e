/*
 * Shows the signed-in enterprise profile. The avatar and logo come from JPEG files in the external
 * cache directory, and the account from the "gestures" preferences. The screen also shows a masked
 * phone number, company fields from BaseActivity statics, and an apply-status icon from
 * EnterpriseFragmentAC.hasCompanyApply. Row clicks open other screens or, for the service row, a
 * dial dialog. onResume reloads the images and the icon, and onHiddenChanged reloads the icon, so
 * changes made in those screens show on return.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.ApplyAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseFragmentAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseManagementSetAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseSetAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EquipmentMsgAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PersonalCenterAC;

public class MyEnterpriseFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private LinearLayout meLayout;
    private RelativeLayout applyLayout;
    private ImageView enterpriseImg;
    private RelativeLayout equipmentMsgLayout;
    private RelativeLayout equipmentServiceLayout;
    private RelativeLayout equipmentSetLayout;
    private TextView emailText;
    private TextView phoneText;
    private TextView nameText;
    private TextView idText;
    private ImageView applyImg;
    private ImageView logoImg;
    private LinearLayout nameLayout;
    private LinearLayout codingLayout;
    private PrefsHelper prefs;
    /**
     * Set once in onCreateView from getActivity; onResume and the service dialog depend on it.
     */
    private Context context;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_enterprise_fragment, container, false);
        context = getActivity();
        prefs = new PrefsHelper(getActivity(), "gestures");
        enterpriseImg = (ImageView) rootView.findViewById(R.id.enterprise_img);
        emailText = (TextView) rootView.findViewById(R.id.tv_enterprise_email);
        phoneText = (TextView) rootView.findViewById(R.id.tv_enterprise_phone);
        nameText = (TextView) rootView.findViewById(R.id.enterprise_name);
        idText = (TextView) rootView.findViewById(R.id.enterprise_id);
        applyImg = (ImageView) rootView.findViewById(R.id.img_apply);
        logoImg = (ImageView) rootView.findViewById(R.id.enterprise_logo);
        // The avatar file is named userId.jpeg and the logo file companyName.jpeg. decodeFile
        // gives null for a missing file, and setImageBitmap(null) then leaves the view empty.
        Bitmap bitmap = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() + "/" + BaseActivity.userId + ".jpeg");
        enterpriseImg.setImageBitmap(bitmap);
        Bitmap logoBitmap = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() + "/" + BaseActivity.companyName + ".jpeg");
        logoImg.setImageBitmap(logoBitmap);
        emailText.setText(prefs.getString("user_account", ""));
        // Mask the middle digits of the phone number
        if (BaseActivity.userName.length() != 0) {
            // Keeps the first three characters plus everything from index 7, so userName needs at
            // least 7 characters. For example, 12345678901 becomes 123****8901.
            phoneText.setText(BaseActivity.userName.substring(0, 3) + "****" + BaseActivity.userName.substring(7, BaseActivity.userName.length()));
        }
        nameText.setText(BaseActivity.companyId);
        idText.setText("企业编码：" + BaseActivity.companyName);
        // The icon reflects the static flag only at creation; onResume and onHiddenChanged refresh
        // it later.
        if (EnterpriseFragmentAC.hasCompanyApply == true) {
            applyImg.setImageResource(R.mipmap.apply_yse);
        } else {
            applyImg.setImageResource(R.mipmap.apply_no);
        }
        meLayout = (LinearLayout) rootView.findViewById(R.id.ly_me);
        meLayout.setOnClickListener(this);
        applyLayout = (RelativeLayout) rootView.findViewById(R.id.re_apply);
        applyLayout.setOnClickListener(this);
        equipmentMsgLayout = (RelativeLayout) rootView.findViewById(R.id.re_equipment_msg);
        equipmentMsgLayout.setOnClickListener(this);
        equipmentServiceLayout = (RelativeLayout) rootView.findViewById(R.id.re_equipment_service);
        equipmentServiceLayout.setOnClickListener(this);
        equipmentSetLayout = (RelativeLayout) rootView.findViewById(R.id.re_equipment_set);
        equipmentSetLayout.setOnClickListener(this);
        nameLayout = (LinearLayout) rootView.findViewById(R.id.ly_enterprise_name);
        nameLayout.setOnClickListener(this);
        codingLayout = (LinearLayout) rootView.findViewById(R.id.ly_enterprise_coding);
        codingLayout.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // hidden == false means the fragment has just been shown; rootView is null before
        // onCreateView has built the views.
        if (rootView != null && hidden == false) {
            try {
                if (EnterpriseFragmentAC.hasCompanyApply == true) {
                    applyImg.setImageResource(R.mipmap.apply_yse);
                } else {
                    applyImg.setImageResource(R.mipmap.apply_no);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_me:
                Intent intent = new Intent(getActivity(), PersonalCenterAC.class);
                startActivity(intent);
                break;

            case R.id.re_apply:
                Intent intent2 = new Intent(getActivity(), ApplyAC.class);
                startActivity(intent2);
                break;
            case R.id.re_equipment_msg:
                Intent intent3 = new Intent(getActivity(), EquipmentMsgAC.class);
                startActivity(intent3);
                break;
            case R.id.re_equipment_service:
                // The dialog title is the service number. Confirming opens the dialer with it
                // filled in, since ACTION_DIAL needs no call permission; cancel just dismisses.
                new AlertDialog.Builder(context).setTitle("021-55501234")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "021-55501234"));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", null).show();
                break;
            case R.id.re_equipment_set:
                Intent intent4 = new Intent(getActivity(), EnterpriseSetAC.class);
                startActivity(intent4);
                break;
            // The name row and the coding row both open the same EnterpriseManagementSetAC screen.
            case R.id.ly_enterprise_name:
                Intent intent5 = new Intent(getActivity(), EnterpriseManagementSetAC.class);
                startActivity(intent5);
                break;
            case R.id.ly_enterprise_coding:
                Intent intent6 = new Intent(getActivity(), EnterpriseManagementSetAC.class);
                startActivity(intent6);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onCreateView, a missing file here keeps the current image instead of clearing it.
        Bitmap bitmap = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() + "/" + BaseActivity.userId + ".jpeg");
        if (bitmap == null) {
            Log.v("没有上传头像", "默认");
        } else {
            enterpriseImg.setImageBitmap(bitmap);
        }
        Bitmap logoBitmap = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() + "/" + BaseActivity.companyName + ".jpeg");
        if (logoBitmap == null) {
            Log.v("没有上传logo", "默认");
        } else {
            logoImg.setImageBitmap(logoBitmap);
        }
        if (EnterpriseFragmentAC.hasCompanyApply == true) {
            applyImg.setImageResource(R.mipmap.apply_yse);
        } else {
            applyImg.setImageResource(R.mipmap.apply_no);
        }
    }
}
