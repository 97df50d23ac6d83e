/*
 * Builds the profile tab: it inflates the layout, wires six clickable rows to onClick, which opens
 * one activity per row, and loads the avatar with Glide from a path stored in the "gestures"
 * preferences. Only the personal-center row is started for a result, and when that screen returns
 * RESULT_OK with request code 1, onActivityResult reloads the avatar so a changed picture appears.
 * onResume refreshes the device count, the phone text and the red dot each time the fragment
 * becomes visible, reading static fields of BaseActivity and the same preferences. mPrefs and the
 * views must be set in onCreateView before loadAvatar or onResume read them.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseListAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseSetAC;
import com.example.dell.xiaoyu.ui.Activity.family.FamilyListAC;
import com.example.dell.xiaoyu.ui.Activity.personal.FingerprintManagementAC;
import com.example.dell.xiaoyu.ui.Activity.personal.HelpFeedBackAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PersonalCenterAC;

public class MyFragment extends Fragment implements View.OnClickListener
{
    private View mRootView;
    private Context mContext;

    private ImageView mAvatarImg;
    /**
     * Despite its name, onResume fills this view with the device count read from preferences.
     */
    private TextView mPhoneText;
    /**
     * Despite its name, onResume fills this view with BaseActivity.userPhone.
     */
    private TextView mEmailText;
    private LinearLayout mMeLayout;
    private RelativeLayout mEquipmentSetLayout;
    private RelativeLayout mFingerprintLayout;
    private RelativeLayout mHelpLayout;
    private RelativeLayout mEnterpriseLayout;
    private RelativeLayout mFamilyLayout;
    private ImageView mRedDotImg;

    /**
     * Preferences opened under "gestures"; both the avatar path and the device count are read from
     * it.
     */
    private PrefsHelper mPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.my_fragment, container, false);

        // The flag is set on the host activity's window, so it lets content draw under the status
        // bar for the whole screen, not only this fragment.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        mContext = getActivity();


        // Asks JPush for the current alias, passing BaseActivity.versionCode as the second
        // argument; nothing in this class reads a result from the call.
        JPushInterface.getAlias(mContext, BaseActivity.versionCode);


        mAvatarImg = (ImageView)mRootView.findViewById(R.id.enterprise_img);
        mEmailText = (TextView)mRootView.findViewById(R.id.tv_enterprise_email);
        mPhoneText = (TextView)mRootView.findViewById(R.id.tv_enterprise_phone);

        mMeLayout = (LinearLayout)mRootView.findViewById(R.id.ly_me);
        // Each of the six rows registers this fragment as its listener, and onClick tells them
        // apart by view id.
        mMeLayout.setOnClickListener(this);

        mEquipmentSetLayout = (RelativeLayout)mRootView.findViewById(R.id.re_equipment_set);
        mEquipmentSetLayout.setOnClickListener(this);

        mFingerprintLayout = (RelativeLayout)mRootView.findViewById(R.id.re_fingerprint);
        mFingerprintLayout.setOnClickListener(this);

        mHelpLayout = (RelativeLayout)mRootView.findViewById(R.id.re_help);
        mHelpLayout.setOnClickListener(this);

        mEnterpriseLayout = (RelativeLayout)mRootView.findViewById(R.id.re_enterprise);
        mEnterpriseLayout.setOnClickListener(this);

        mFamilyLayout = (RelativeLayout)mRootView.findViewById(R.id.re_family);
        mFamilyLayout.setOnClickListener(this);

        mRedDotImg =(ImageView)mRootView.findViewById(R.id.img_reddian);

        mPrefs = new PrefsHelper(getActivity(),"gestures");

        // First avatar load; it must come after mPrefs and mAvatarImg are assigned above.
        loadAvatar();

        return mRootView;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    /**
     * Maps each row's id to the activity it opens; an id with no case does nothing.
     */
    @Override
    public void onClick(View arg0)
    {
        Intent intent;
        switch(arg0.getId())
        {
            case R.id.ly_me:
                intent = new Intent(getActivity(), PersonalCenterAC.class);
                // Request code 1 is the value onActivityResult checks before reloading the avatar;
                // the other rows use startActivity and send nothing back here.
                startActivityForResult(intent,1);
                break;

            case R.id.re_equipment_set:
                intent = new Intent(getActivity(), EnterpriseSetAC.class);
                startActivity(intent);
                break;

            case R.id.re_fingerprint:
                intent = new Intent(getActivity(), FingerprintManagementAC.class);
                startActivity(intent);
                break;

            case R.id.re_help:
                intent = new Intent(getActivity(), HelpFeedBackAC.class);
                startActivity(intent);
                break;

            case R.id.re_enterprise:
                intent = new Intent(getActivity(), EnterpriseListAC.class);
                startActivity(intent);
                break;

            case R.id.re_family:
                intent = new Intent(getActivity(), FamilyListAC.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with code 1 triggers a reload; a cancel or any other code leaves
        // the avatar as it is.
        if (resultCode == Activity.RESULT_OK)
        {
            if(requestCode == 1)
            {
                Log.v("onActivityResult","头像修改过了");
                loadAvatar();
            }
        }
    }

    /**
     * Turns off both Glide's memory cache and its disk cache, so a new picture saved under the
     * same path is fetched again instead of served from cache. The default avatar shows while
     * loading and when the load fails.
     */
    private void  loadAvatar(){
        Glide.with(getActivity()).load(mPrefs.getString("user_img_path", ""))
                .apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .placeholder(R.drawable.ic_default_avatar)
                        .error(R.drawable.ic_default_avatar))
                .into(mAvatarImg);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so values changed in other screens show up; lock_num defaults to
        // 0, which gives a count of 0 before the unit text.
        mPhoneText.setText(mPrefs.getInt("lock_num",0)  + "个智能设备");
        mEmailText.setText(BaseActivity.userPhone);
        // Only the exact string "1" shows the dot; any other value hides it with GONE, which also
        // frees its space.
        if(BaseActivity.cachedData.equals("1"))
            mRedDotImg.setVisibility(View.VISIBLE);
        else
            mRedDotImg.setVisibility(View.GONE);
    }
}
