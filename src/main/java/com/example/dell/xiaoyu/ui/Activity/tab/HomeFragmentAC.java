/*
 * Main screen: a bottom tab bar switches between four fragments in one container, and its publish
 * button opens a dialog with shortcuts to register or join an enterprise. A fragment is created
 * only the first time its tab is selected and is kept in the array afterwards. Later switches hide
 * and show fragments instead of replacing them, so each one keeps its views and state.
 * currentFragment records which fragment is visible so the next switch can hide it.
 */
package com.example.dell.xiaoyu.ui.Activity.tab;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.JYPublishDialog;
import com.example.dell.xiaoyu.tools.JYTabLayout;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.EnterpriseRegisteredAC;
import com.example.dell.xiaoyu.ui.Activity.personal.EnterpriseCodeAC;
import com.example.dell.xiaoyu.ui.Fragment.DeviceNewFragment;
import com.example.dell.xiaoyu.ui.Fragment.MallFragment;
import com.example.dell.xiaoyu.ui.Fragment.MyFragment;
import com.example.dell.xiaoyu.ui.Fragment.MyMessageFragment;

public class HomeFragmentAC extends BaseActivity {

    private JYTabLayout tabLayout;//底部导航条

    /**
     * Indexed by tab position; a slot stays null until its tab is first shown.
     */
    private Fragment[] fragments = new Fragment[4];
    private Fragment currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_ac;
    }

    @Override
    protected void initView() {
        tabLayout = (JYTabLayout) findViewById(R.id.tab_layout);
        tabLayout.setOnTabLayoutClickLintener(new JYTabLayout.OnTabClickListener() {
            @Override
            public void onTabSelected(int position) {
                showFragment(position);
            }

            @Override
            public void onReleaseClick() {
                showPublishDialog();
            }
        });
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * position must be 0 to 3, matching the array size. Hiding the old fragment and adding or
     * showing the new one in a single transaction leaves exactly one fragment visible.
     */
    private void showFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragments[position] == null) {
            switch (position) {
                case 0:
                    fragments[position] = new DeviceNewFragment();
                    break;
                case 1:
                    fragments[position] = new MyMessageFragment();
                    break;
                case 2:
                    fragments[position] = new MallFragment();
                    break;
                // Position 3 falls here and gets MyFragment.
                default:
                    fragments[position] = new MyFragment();
                    break;
            }
            // The first visit adds the fragment; later visits only show it again, so it is not
            // rebuilt.
            transaction.add(R.id.fl_container, fragments[position]);
        } else {
            transaction.show(fragments[position]);
        }
        transaction.commit();
        // commit() runs asynchronously, but this reference is all the next call needs to hide the
        // right fragment.
        currentFragment = fragments[position];
    }

    //发布
    private void showPublishDialog() {
        JYPublishDialog publishDialog = new JYPublishDialog(HomeFragmentAC.this);
        publishDialog.setPublishClickListener(new JYPublishDialog.OnPublishClickListener() {
            @Override
            public void onStockClick() {

            }

            @Override
            public void onDemandClick() {

            }

            @Override
            public void onCreateEnterpriseClick() {
                // Opens enterprise registration.
                startActivity(new Intent(HomeFragmentAC.this, EnterpriseRegisteredAC.class));
            }

            @Override
            public void onAddEnterpriseClick() {
                // Opens the screen for joining an enterprise by its code.
                startActivity(new Intent(HomeFragmentAC.this, EnterpriseCodeAC.class));
            }
        });
        publishDialog.show();
    }
}
