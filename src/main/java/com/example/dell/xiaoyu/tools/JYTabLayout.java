/*
 * Builds a five-slot bottom tab bar by inflating a layout into this RelativeLayout and sizing each
 * slot to one fifth of the screen width. A tap goes through onClick, which maps the slot to a
 * position, and then to setCurrentTab, which notifies the listener, highlights the slot through
 * setViewSelected and records currentPosition. Positions 0 to 3 are ordinary tabs. Position 4, the
 * release slot, raises onReleaseClick instead of onTabSelected. A red-dot image is shown or hidden
 * by String events on the default EventBus. The view registers on the bus at construction and on
 * attach, and unregisters on detach.
 */
package com.example.dell.xiaoyu.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class JYTabLayout extends RelativeLayout implements View.OnClickListener {

    private LinearLayout tabContainer; // tab标签容器

    private LinearLayout homeContainer; // 首页
    private ImageView homeIcon;
    private TextView homeText;

    private LinearLayout classifyContainer; // 分类
    private ImageView classifyIcon;
    private TextView classifyText;

    private RelativeLayout releaseContainer;//发布
    private ImageView releaseIcon;
    private TextView releaseText;

    private LinearLayout cartContainer;//购物车
    private ImageView cartIcon;
    private TextView cartText;

    private LinearLayout mineContainer;    // 我
    private ImageView mineIcon;
    private TextView mineText;

    /**
     * Badge image toggled only by onEvent.
     */
    private ImageView redDot;

    private Context context;

    /**
     * Single listener; while it is null, taps still change the highlight but notify no one.
     */
    private OnTabClickListener tabListener;    // Tab切换监听



    /**
     * -1 means nothing is selected yet, so the first setCurrentTab call for any of 0 to 3 passes
     * the same-position check.
     */
    private int currentPosition = -1; // 当前选中的位置

    /**
     * Receives every String posted on the default bus. Exactly "1" shows the dot, and any other
     * string hides it.
     */
    @Subscribe
    public void onEvent(String event) {
        if (event.equals("1")) {
            redDot.setVisibility(VISIBLE);
        } else {
            redDot.setVisibility(GONE);
        }
    }


    public JYTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public JYTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public JYTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }


    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        // Registers on the default bus for every instance; it is unregistered when detached from
        // the window and registered again when attached.
        EventBus.getDefault().register(this);
        int screenWidth = com.luck.picture.lib.tools.ScreenUtils.getScreenWidth(context);
        // Integer division, so any remainder is left unused: a 1078 px screen gives 215 px slots,
        // using 1075 px in total.
        int itemWidth = screenWidth / 5;
        // Passing this as the root attaches the inflated children directly to this layout.
        View rootView = inflate(context, R.layout.custom_view_jy_main_tab, JYTabLayout.this);
        redDot = (ImageView) rootView.findViewById(R.id.img_reddian);

        tabContainer = (LinearLayout) rootView.findViewById(R.id.ll_tab_container);

        homeIcon = (ImageView) rootView.findViewById(R.id.iv_main_tab_home);
        homeText = (TextView) rootView.findViewById(R.id.tv_main_tab_home);
        homeContainer = (LinearLayout) rootView.findViewById(R.id.ll_main_tab_home_container);
        // The cast requires each slot container to be a direct child of a LinearLayout in the
        // inflated layout; otherwise it throws ClassCastException.
        LinearLayout.LayoutParams homeParams = (LinearLayout.LayoutParams) homeContainer.getLayoutParams();
        homeParams.width = itemWidth;
        homeContainer.setLayoutParams(homeParams);

        classifyIcon = (ImageView) rootView.findViewById(R.id.iv_main_tab_classify);
        classifyText = (TextView) rootView.findViewById(R.id.tv_main_tab_classify);
        classifyContainer = (LinearLayout) rootView.findViewById(R.id.ll_main_tab_classify_container);
        LinearLayout.LayoutParams classifyParams = (LinearLayout.LayoutParams) classifyContainer.getLayoutParams();
        classifyParams.width = itemWidth;
        classifyContainer.setLayoutParams(classifyParams);


        releaseIcon = (ImageView) rootView.findViewById(R.id.iv_main_tab_release);
        releaseText = (TextView) rootView.findViewById(R.id.tv_main_tab_release);
        releaseContainer = (RelativeLayout) rootView.findViewById(R.id.rl_main_tab_release_container);
        // The release slot is a RelativeLayout, but it sits in the same LinearLayout row, so its
        // params are still LinearLayout.LayoutParams.
        LinearLayout.LayoutParams cameraParams = (LinearLayout.LayoutParams) releaseContainer.getLayoutParams();
        cameraParams.width = itemWidth;
        releaseContainer.setLayoutParams(cameraParams);


        cartIcon = (ImageView) rootView.findViewById(R.id.iv_main_tab_shoppingCart);
        cartText = (TextView) rootView.findViewById(R.id.tv_main_tab_shoppingCart);
        cartContainer = (LinearLayout) rootView.findViewById(R.id.ll_main_tab_shoppingCart_container);
        LinearLayout.LayoutParams cartParams = (LinearLayout.LayoutParams) cartContainer.getLayoutParams();
        cartParams.width = itemWidth;
        cartContainer.setLayoutParams(cartParams);

        mineIcon = (ImageView) rootView.findViewById(R.id.iv_main_tab_mine);
        mineText = (TextView) rootView.findViewById(R.id.tv_main_tab_mine);
        mineContainer = (LinearLayout) rootView.findViewById(R.id.ll_main_tab_mine_container);
        LinearLayout.LayoutParams mineParams = (LinearLayout.LayoutParams) mineContainer.getLayoutParams();
        mineParams.width = itemWidth;
        mineContainer.setLayoutParams(mineParams);

        homeContainer.setOnClickListener(this);
        classifyContainer.setOnClickListener(this);
        releaseContainer.setOnClickListener(this);
        cartContainer.setOnClickListener(this);
        mineContainer.setOnClickListener(this);
        // Even after the slots are built, no tab is highlighted until setCurrentTab or
        // setViewSelected is called.
        currentPosition = -1;

        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
        if (typedArray == null) {
            return;
        }


        typedArray.recycle();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initViews already registered this view, and EventBus rejects a second registration of
        // the same subscriber, so registration here only happens after a detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here pairs with the re-registration in onAttachedToWindow, so a detached
        // bar receives no events.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // Home is 0, classify 1, cart 2, mine 3 and release 4. setCurrentTab and setViewSelected
        // rely on this numbering.
        switch (v.getId()) {
            case R.id.ll_main_tab_home_container:
                setCurrentTab(0);
                break;
            case R.id.ll_main_tab_classify_container:
                setCurrentTab(1);
                break;
            case R.id.ll_main_tab_shoppingCart_container:
                setCurrentTab(2);
                break;
            case R.id.ll_main_tab_mine_container:
                setCurrentTab(3);
                break;
            case R.id.rl_main_tab_release_container:
                setCurrentTab(4);
                break;
        }
    }


    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 设置当前Tab
     */
    public void setCurrentTab(int position) {
        // Out-of-range positions are ignored with no callback and no state change.
        if (position < 0 || position >= 5) {
            return;
        }
        // Release fires onReleaseClick on every tap, including repeated ones, because the
        // same-position check for it comes only after the callback.
        if (position == 4) {
            if (tabListener != null) {
                tabListener.onReleaseClick();
            }
        } else {
            // A repeat tap on the already selected ordinary tab returns before the listener is
            // called.
            if (position == currentPosition) {
                return;
            }
            if (tabListener != null) {
                tabListener.onTabSelected(position);
            }
        }
        // This matters only for position 4, because 0 to 3 already returned above. A second
        // release tap in a row stops here.
        if (position == currentPosition) {
            return;
        }

        // For position 4, setViewSelected matches no branch, so the previous highlight stays.
        // currentPosition still becomes 4, so tapping that highlighted tab next fires
        // onTabSelected again.
        setViewSelected(position);

        currentPosition = position;

    }

    /**
     * Highlights a slot directly, without notifying the listener or updating currentPosition.
     * Colors are resolved from resources on each call. The release text color is never changed
     * here, and any position other than 0 to 3 changes nothing.
     */
    public void setViewSelected(int position) {
        int selectedColor = context.getResources().getColor(R.color.testa);
        int normalColor = context.getResources().getColor(R.color.tabtext);

        if (position == 0) {
            // 首页
            homeIcon.setSelected(true);
            classifyIcon.setSelected(false);
            releaseIcon.setSelected(false);
            cartIcon.setSelected(false);
            mineIcon.setSelected(false);

            homeText.setTextColor(selectedColor);
            classifyText.setTextColor(normalColor);
            cartText.setTextColor(normalColor);
            mineText.setTextColor(normalColor);


        } else if (position == 1) {
            // 分类
            homeIcon.setSelected(false);
            classifyIcon.setSelected(true);
            releaseIcon.setSelected(false);
            cartIcon.setSelected(false);
            mineIcon.setSelected(false);

            homeText.setTextColor(normalColor);
            classifyText.setTextColor(selectedColor);
            cartText.setTextColor(normalColor);
            mineText.setTextColor(normalColor);

        } else if (position == 2) {
            // 购物车
            homeIcon.setSelected(false);
            classifyIcon.setSelected(false);
            releaseIcon.setSelected(false);
            cartIcon.setSelected(true);
            mineIcon.setSelected(false);

            homeText.setTextColor(normalColor);
            classifyText.setTextColor(normalColor);
            cartText.setTextColor(selectedColor);
            mineText.setTextColor(normalColor);

        } else if (position == 3) {
            // 我
            homeIcon.setSelected(false);
            classifyIcon.setSelected(false);
            releaseIcon.setSelected(false);
            cartIcon.setSelected(false);
            mineIcon.setSelected(true);

            homeText.setTextColor(normalColor);
            classifyText.setTextColor(normalColor);
            cartText.setTextColor(normalColor);
            mineText.setTextColor(selectedColor);

        }
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOnTabLayoutClickLintener(OnTabClickListener tagListener) {
        this.tabListener = tagListener;
    }

    /**
     * onTabSelected receives positions 0 to 3; the release slot has its own callback without a
     * position.
     */
    public interface OnTabClickListener {
        void onTabSelected(int position);

        void onReleaseClick();
    }

}
