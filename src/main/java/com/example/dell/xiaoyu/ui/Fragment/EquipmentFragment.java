/*
 * Builds a screen with a search box above two tabs whose pages are a personal-device fragment and
 * an enterprise-device fragment, shown in a ViewPager. onCreateView wires the parts in order. It
 * styles the search view and installs its listeners, adds one custom tab view per title, then
 * links pager and tab strip with paired listeners. A non-empty submitted query is posted as a
 * String on the default EventBus when BaseActivity.screenHeight is 1 or 2, and the soft keyboard
 * is hidden. onPause moves focus to the search container so the text field gives it up.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class EquipmentFragment extends Fragment {

    private View rootView;
    private Context context;


    // 标题数组
    private final String[] titles = {"个人设备", "企业设备"};
    // 图标数组
    private final int[] icons = {R.mipmap.apply_view, R.mipmap.apply_view};
    /**
     * The adapter reports this as its page count and reads fragments at each position below it, so
     * titles and fragments must stay the same length; both hold two entries here.
     */
    private final int tabCount = titles.length;
    // 定义几个TAB页面
    private final Fragment[] fragments = new Fragment[]{
            new PersonalDeviceFragment(), new EnterpriseDeviceFragment()};
    private TabLayout tabLayout;
    private TabPagerAdapter adapter;
    private ViewPager viewPager;

    private LinearLayout searchLayout;

    private SearchView searchView;

    private PersonalDeviceFragment personalFragment = new PersonalDeviceFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.equipment_fragment, container, false);

        context = getActivity();

        searchView = (SearchView)rootView.findViewById(R.id.searchView1);

        styleSearchView(searchView,"搜索设备","");
        initSearchView();

        searchLayout = rootView.findViewById(R.id.ly_searchView);

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("点击","ok");
                // Expanding the search view gives its text field focus, so a tap anywhere on the
                // surrounding layout opens the search.
                searchView.setIconified(false);

            }
        });

        tabLayout = rootView.findViewById(R.id.tablayout);
        // The Runnable runs after onCreateView returns, so addTabs below has already filled the
        // strip when setTabPadding walks its children.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                EquipmentFragment.setTabPadding(tabLayout, 30, 30);
            }
        });
        addTabs(tabLayout, getLayoutInflater(), titles);
        // The child fragment manager nests the page fragments in this fragment's lifecycle.
        adapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager = rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // Page changes select the matching tab and tab taps move the pager; dropping either
        // listener lets the two drift apart.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
                tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(
                viewPager));

        return rootView;
    }

    /**
     * Hands out the instances prebuilt in fragments rather than creating new ones, so page i is
     * always the same object.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return tabCount;
        }

    }


    /**
     * Looks up the SearchView's inner views by their support-library ids. With an empty or null
     * text the hint shows; otherwise the text is prefilled. For example ("搜索设备", "") shows only
     * the hint. Text and hint are both white at size 16 (scaled pixels), and only the search
     * button icon is replaced.
     */
    public static void styleSearchView(SearchView searchView, String hint, String text){
        SearchView.SearchAutoComplete autoStr = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        if (TextUtils.isEmpty(text))
            autoStr.setHint(hint);
        else
            autoStr.setText(text);

        autoStr.setTextColor(Color.WHITE);
        autoStr.setTextSize(16);
        autoStr.setHintTextColor(Color.WHITE);

        AppCompatImageView searchBtn = (AppCompatImageView) searchView.findViewById(R.id.search_button);

        AppCompatImageView searchGoBtn = (AppCompatImageView) searchView.findViewById(R.id.search_go_btn);

        AppCompatImageView closeBtn = (AppCompatImageView) searchView.findViewById(R.id.search_close_btn);

        searchBtn.setImageResource(R.mipmap.search_logo);

    }
    
    /**
     * Each tab gets its own inflated view with its title in tv_tab, added in array order so tab i
     * lines up with page i of the adapter.
     */
    private void addTabs(TabLayout tabLayout, LayoutInflater inflater, String[] tabItemTitles) {
        for (int i = 0; i < tabItemTitles.length; i++) {
            // 新建一个Tab页面
            TabLayout.Tab tab = tabLayout.newTab();

            // 使页面自定义样式
            View view = inflater.inflate(R.layout.tab_custom, null);
            tab.setCustomView(view);

            TextView tab_content = (TextView) view.findViewById(R.id.tv_tab);
            tab_content.setText(tabItemTitles[i]);

            tabLayout.addTab(tab);
        }
    }

    //设置搜索框监听
    private void initSearchView(){

        // With the submit button hidden, a query is submitted only through the keyboard's action
        // key.
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        //设置监听
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            //用户输入字符时激发该方法
            @Override
            public boolean onQueryTextChange(String newText) {

                // Returning true marks the change handled; nothing filters as the user types.
                return true;
            }
            //单击搜索按钮时激发该方法
            @Override
            public boolean onQueryTextSubmit(String query) {

                //判断输入的内容是否为空
                if (TextUtils.isEmpty(query)){
                    Toast.makeText(getActivity(), "请输入设备名称！", Toast.LENGTH_SHORT).show();
                }
                else {

                    Log.v("我选了",query+"1111");
                    //把搜索内容发送出去


                    if (BaseActivity.screenHeight == 1){
                        //个人设备处理事件
                        EventBus.getDefault().post(query);
                    }
                    else if (BaseActivity.screenHeight == 2){
                        //企业设备处理事件
                        EventBus.getDefault().post(query);

                    }

                    //点击键盘自带的按钮后隐藏键盘
                    if(getActivity().getWindow().peekDecorView() != null) {
                        InputMethodManager inputmanger = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(getActivity().getWindow().peekDecorView()
                                .getWindowToken(), 0);
                    }

                }

                // Returning true tells SearchView the submit is handled, so it runs no default
                // search action.
                return true;
            }
        });
        //设置关闭按钮监听
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Log.v("关了","关");
                // Returning false lets SearchView carry out its normal clear-and-collapse
                // behavior.
                return false;
            }
        });
    }

    /**
     * Reads the TabLayout field slidingTabIndicator by reflection, the LinearLayout that holds one
     * view per tab. Each tab view gets width 0 and weight 1, so tabs share the width equally, plus
     * the given margins on each side.
     */
    public static void setTabPadding(TabLayout tabLayout, int leftDip,
                                     int rightDip) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField searches only the exact runtime class, not its superclasses, so the
            // field is found when tabLayout is a plain TabLayout.
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The dip values are converted with the system display metrics and truncated by the cast.
        // For example, 30 dip at density 2.625 gives 78.75, which becomes 78 px.
        int left = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so the spacing between tabs comes only from the margins set
            // below.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    //去除输入框焦点
    @Override
    public void onPause() {
        super.onPause();
        Log.v("我来临","1111111");
        //让搜索布局获得焦点，使文本不再获得焦点
        searchLayout.setFocusable(true);
        // Touch-mode focusability is needed for requestFocus to succeed while the user is touching
        // the screen.
        searchLayout.setFocusableInTouchMode(true);
        searchLayout.requestFocus();
        searchLayout.findFocus();
    }

}
