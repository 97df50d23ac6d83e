/*
 * Shows a full-screen dialog with today's date, four option rows and a close icon, and animates it
 * in and out. init binds the views and builds the spring, show and hide animations ahead of time.
 * show() starts the show set; its end starts the spring bounces, and the close spring's end fades
 * the row labels in. Every exit (a row tap, the close icon, the background or back) starts the
 * hide set, which fades the labels and then plays the dismiss set that slides the rows down and
 * calls dismiss(). Row taps reach OnPublishClickListener before the hide begins, and the static
 * currentDialog follows the dialog last created until it is dismissed.
 */
package com.example.dell.xiaoyu.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.dell.xiaoyu.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
* 发表点击弹出框界面
*/
public class JYPublishDialog extends Dialog implements Dialog.OnDismissListener, View.OnClickListener {

    /**
     * Holds the last dialog whose onCreate ran; it is cleared again when that dialog is dismissed.
     */
    private static final String TAG = "JYPublishDialog";
    /**
     * Kept from init for the DensityUtil.dip2px call that sizes translationDistance.
     */
    private Context context;
    /**
     * Spring on the close icon's rotation. Its end listener fades the four row labels in, so the
     * labels show only after this spring ends, whether it settles or is cancelled.
     */
    private android.support.animation.SpringAnimation closeSpring;
    /**
     * This and the next three springs each drive one option row's translationY, and all five
     * springs share the same SpringForce, which settles at 0.
     */
    private android.support.animation.SpringAnimation stockSpring;
    private android.support.animation.SpringAnimation demandSpring;
    private android.support.animation.SpringAnimation createSpring;
    private android.support.animation.SpringAnimation addSpring;
    /**
     * Pixel offset below rest: rows slide up from it on show and down to it on dismiss. It is set
     * once in init and reused by both.
     */
    private int translationDistance = 0;
    /**
     * Static, so a single slot is shared by every instance of this class and can be read from
     * outside it.
     */
    public static Dialog currentDialog;
    /**
     * These three views are looked up with findViewById in init rather than bound. They drive the
     * two-tap welcome overlay in onClick.
     */
    ImageView stockWelcomeImg;
    ImageView purchaseWelcomeImg;
    RelativeLayout welcomeLayout;

    @BindView(R.id.day)
    TextView day;
    @BindView(R.id.xinqi)
    TextView xinqi;
    @BindView(R.id.riqi)
    TextView riqi;
    /**
     * 发标需求
     */
    @BindView(R.id.ll_main_publish_sotck_container)
    LinearLayout mPublishStockContainer;
    @BindView(R.id.tv_main_publish_stock_text)
    TextView mPublishStockText;
    @BindView(R.id.iv_main_publish_stock_img)
    ImageView mPublishStockImg;

    /**
     * 采购需求
     */
    @BindView(R.id.ll_main_publish_demand_container)
    LinearLayout mPublishDemandContainer;
    @BindView(R.id.tv_main_publish_demand_text)
    TextView mPublishDemandText;
    @BindView(R.id.iv_main_publish_demand_img)
    ImageView mPublishDemandImg;

    /**
     * 创建公司
     */
    @BindView(R.id.ly_create_enterprise)
    LinearLayout ly_create_enterprise;
    @BindView(R.id.tv_create_enterprise)
    TextView tv_create_enterprise;
    @BindView(R.id.img_create_enterprise)
    ImageView img_create_enterprise;
    /**
     * 添加公司
     */
    @BindView(R.id.ly_add_enterprise)
    LinearLayout ly_add_enterprise;
    @BindView(R.id.tv_add_enterprise)
    TextView tv_add_enterprise;
    @BindView(R.id.img_add_enterprise)
    ImageView img_add_enterprise;

    @BindView(R.id.iv_main_publish_close)
    ImageView mPublishCloseIv;
    @BindView(R.id.rl_main_publish)
    RelativeLayout mMainPublishContainer;

    protected Unbinder unbinder;

    /**
     * showAnimator and hideAnimator are built in init. dismissAnimator stays null until the first
     * hide and is then reused.
     */
    private com.nineoldandroids.animation.AnimatorSet showAnimator;
    private com.nineoldandroids.animation.AnimatorSet hideAnimator;
    private com.nineoldandroids.animation.AnimatorSet dismissAnimator;

    /**
     * May be null; onClick checks it before each callback.
     */
    private OnPublishClickListener listener;


    /**
     * Delegates to the two-argument constructor with the PublishDialogStyle theme.
     */
    public JYPublishDialog(Context context) {
        this(context, R.style.PublishDialogStyle);
        init(context);
    }

    /**
     * init runs after the super constructor has applied the theme, so setContentView inflates the
     * layout with that theme.
     */
    public JYPublishDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }


    /*
    ps:设置弹出框内容的宽度和高度为最大，
        实现预期效果。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The params are read, changed and written back with setAttributes, because editing the
        // returned object alone is not pushed to the window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        currentDialog = this;
        //获取系统当前时间
        String dateTime = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis())).toString();
        // The pattern puts the four-digit year at indices 0–3, the month at 5–6 and the day at
        // 8–9, with 年 and 月 at 4 and 7. So day gets the two-digit day of the month and riqi gets
        // MM/yyyy.
        day.setText(dateTime.substring(8, 10));
        riqi.setText(dateTime.substring(5, 7) + "/" + dateTime.substring(0, 4));
        xinqi.setText(getWeekday());
    }

    //获取星期几的方法
    public static String getWeekday() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and the cases map it to Chinese
        // weekday names in that order. The default empty string is not reached for those values.
        final Calendar c = Calendar.getInstance();
        int index = c.get(Calendar.DAY_OF_WEEK);
        switch (index) {
            case 1:
                return "星期日";
            case 2:
                return "星期一";
            case 3:
                return "星期二";
            case 4:
                return "星期三";
            case 5:
                return "星期四";
            case 6:
                return "星期五";
            case 7:
                return "星期六";
            default:
                return "";
        }

    }

    /*
        ps:绑定dialog_publish弹出框的xml布局
     */
    private void init(Context context) {
        // The layout must be set before ButterKnife.bind, because the binding looks up its views
        // in the dialog's content and throws on a missing id.
        setContentView(R.layout.dialog_publish);
        unbinder = ButterKnife.bind(this);
        this.context = context;
        welcomeLayout = (RelativeLayout) findViewById(R.id.welcome_rl);
        stockWelcomeImg = (ImageView) findViewById(R.id.send_stock_welcome_iv);
        purchaseWelcomeImg = (ImageView) findViewById(R.id.send_purchase_welcome_iv);
        // Reads the stock row's height during construction, before show(), and adds the
        // DensityUtil.dip2px value for 105.
        translationDistance = DensityUtil.dip2px(this.context, 105.0f) +
                mPublishStockContainer.getHeight();
        // Every clickable area goes to onClick, which branches on the view id.
        mPublishStockContainer.setOnClickListener(this);
        mPublishDemandContainer.setOnClickListener(this);
        ly_create_enterprise.setOnClickListener(this);
        ly_add_enterprise.setOnClickListener(this);
        mPublishCloseIv.setOnClickListener(this);
        mMainPublishContainer.setOnClickListener(this);
        welcomeLayout.setOnClickListener(this);
        setCanceledOnTouchOutside(false);//非获取焦点不能消失
        // The dialog listens to its own dismissal so that it can clear currentDialog.
        setOnDismissListener(this);
        // The springs must exist before the show set, because its end listener starts them. The
        // hide set is needed by onClick, hideWithAnimation and onBackPressed.
        initSprings();
        initShowAnimation();
        initHideAnimation();
    }



    @Override
    public void show() {
        // The window must be showing before the animation starts. initShowAnimation has already
        // left the rows transparent and the close icon at -45°, so the rows never appear at rest
        // before sliding in.
        super.show();
        if (null != this.showAnimator) {
            this.showAnimator.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Option rows report to the listener first and then start the hide; the close icon and
        // background only hide. Both are disabled while the show, hide and dismiss sets run, so
        // taps on them produce no click during those sets.
        switch (v.getId()) {
            case R.id.ll_main_publish_sotck_container:
                if (this.listener != null) {
                    this.listener.onStockClick();
                }
                hideWithAnimation();
                break;
            case R.id.ll_main_publish_demand_container:
                if (this.listener != null) {
                    this.listener.onDemandClick();
                }
                hideWithAnimation();
                break;
            case R.id.ly_create_enterprise:
                if (this.listener != null) {
                    this.listener.onCreateEnterpriseClick();
                }
                hideWithAnimation();
                break;
            case R.id.ly_add_enterprise:
                if (this.listener != null) {
                    this.listener.onAddEnterpriseClick();
                }
                hideWithAnimation();
                break;
            case R.id.iv_main_publish_close:
                if (null != this.hideAnimator) {
                    this.hideAnimator.start();
                }
                break;
            case R.id.rl_main_publish:
                if (null != this.hideAnimator) {
                    this.hideAnimator.start();
                }
                break;
            case R.id.welcome_rl:
                // Two-step overlay: the first tap swaps the stock welcome image for the purchase
                // one, and the second hides the purchase image and the whole welcome layout. If
                // neither image is visible, a tap does nothing.
                if (stockWelcomeImg.getVisibility() == View.VISIBLE){
                    stockWelcomeImg.setVisibility(View.GONE);
                    purchaseWelcomeImg.setVisibility(View.VISIBLE);
                }else if (purchaseWelcomeImg.getVisibility() == View.VISIBLE){
                    purchaseWelcomeImg.setVisibility(View.GONE);
                    welcomeLayout.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 隐藏dialog
     */
    public void hideWithAnimation() {
        // Same path as tapping close: the label fade starts, and its end plays the dismiss set,
        // which ends with dismiss().
        if (null != this.hideAnimator) {
            this.hideAnimator.start();
        }
    }

    /**
     * 初始化动画
     */
    private void initSprings() {
        // A final position of 0 with a damping ratio of 0.5 is under-damped, so each target
        // overshoots 0 and swings before it settles; a stiffness of 1500 keeps that short. All
        // five springs share this one force.
        android.support.animation.SpringForce springConfig = new android.support.animation.SpringForce(0.0f)
                .setDampingRatio(0.5f).setStiffness(1500.0f);
        this.closeSpring = new android.support.animation.SpringAnimation(mPublishCloseIv, android.support.animation.DynamicAnimation.ROTATION)
                .setSpring(springConfig);
        this.stockSpring = new android.support.animation.SpringAnimation(mPublishStockContainer, android.support.animation.DynamicAnimation.TRANSLATION_Y)
                .setSpring(springConfig);
        this.demandSpring = new android.support.animation.SpringAnimation(mPublishDemandContainer, android.support.animation.DynamicAnimation.TRANSLATION_Y)
                .setSpring(springConfig);
        this.createSpring = new android.support.animation.SpringAnimation(ly_create_enterprise, android.support.animation.DynamicAnimation.TRANSLATION_Y)
                .setSpring(springConfig);
        this.addSpring = new android.support.animation.SpringAnimation(ly_add_enterprise, android.support.animation.DynamicAnimation.TRANSLATION_Y)
                .setSpring(springConfig);
        // The show set's end listener cancels this spring before restarting it, so a spring that
        // is still running also triggers this fade.
        this.closeSpring.addEndListener(new android.support.animation.DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(android.support.animation.DynamicAnimation spring, boolean canceled, float value, float velocity) {
                // One 0→1 alpha holder feeds four animators. initShowAnimation set the labels to
                // alpha 0, and they stay hidden through the slide-in until this 100 ms fade.
                com.nineoldandroids.animation.PropertyValuesHolder k_text_alpha = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("alpha", new float[]{0.0f, 1.0f});
                com.nineoldandroids.animation.ObjectAnimator stockTextAnimator =
                        com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(mPublishStockText, k_text_alpha);
                com.nineoldandroids.animation.ObjectAnimator demandTextAnimator =
                        com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(mPublishDemandText, k_text_alpha);
                com.nineoldandroids.animation.ObjectAnimator createTextAnimator =
                        com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(tv_create_enterprise, k_text_alpha);
                com.nineoldandroids.animation.ObjectAnimator addTextAnimator =
                        com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(tv_add_enterprise, k_text_alpha);
                com.nineoldandroids.animation.AnimatorSet textSet = new com.nineoldandroids.animation.AnimatorSet();
                textSet.setDuration(100);
                textSet.playTogether(stockTextAnimator, demandTextAnimator, createTextAnimator, addTextAnimator);
                textSet.start();
            }
        });

    }

    /**
     * 展示动画
     */
    private void initShowAnimation() {
        // Starting state for the show set: the close icon sits at -45°, and every row and label is
        // transparent. The show set animates only the rows, so the labels stay at alpha 0 until
        // the close spring ends.
        mPublishCloseIv.setVisibility(View.VISIBLE);
        mPublishCloseIv.setRotation(-45.0f);
        com.nineoldandroids.animation.ObjectAnimator closeImgAnimation =
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(mPublishCloseIv, "rotation", -45.0f, 0.0f);
        mPublishStockContainer.setAlpha(0.0f);
        mPublishStockText.setAlpha(0.0f);
        mPublishDemandContainer.setAlpha(0.0f);
        mPublishDemandText.setAlpha(0.0f);
        ly_create_enterprise.setAlpha(0.0f);
        tv_create_enterprise.setAlpha(0.0f);
        ly_add_enterprise.setAlpha(0.0f);
        tv_add_enterprise.setAlpha(0.0f);
        // A shared 0→1 alpha for the four rows. Each row gets its own translationY holder, running
        // from translationDistance to 0.
        com.nineoldandroids.animation.PropertyValuesHolder k_text_alpha = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("alpha", new float[]{0.0f, 1.0f});

        com.nineoldandroids.animation.PropertyValuesHolder translateUp =
                com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("translationY", new float[]{
                        (float) this.translationDistance, 0.0f});
        com.nineoldandroids.animation.ObjectAnimator stockContainerAnimation =
                com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(mPublishStockContainer, k_text_alpha, translateUp);

        com.nineoldandroids.animation.PropertyValuesHolder translateUpDemand =
                com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("translationY", new float[]{
                        (float) this.translationDistance, 0.0f});
        com.nineoldandroids.animation.ObjectAnimator demandContainerAnimation =
                com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(mPublishDemandContainer, k_text_alpha, translateUpDemand);

        com.nineoldandroids.animation.PropertyValuesHolder translateUpCreate =
                com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("translationY", new float[]{
                        (float) this.translationDistance, 0.0f});
        com.nineoldandroids.animation.ObjectAnimator createContainerAnimation =
                com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(ly_create_enterprise, k_text_alpha, translateUpCreate);

        com.nineoldandroids.animation.PropertyValuesHolder translateUpAdd =
                com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("translationY", new float[]{
                        (float) this.translationDistance, 0.0f});
        com.nineoldandroids.animation.ObjectAnimator addContainerAnimation =
                com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(ly_add_enterprise, k_text_alpha, translateUpAdd);

        this.showAnimator = new com.nineoldandroids.animation.AnimatorSet();
        // play(...).with(...) starts all five animators together, and the 300 ms set duration
        // applies to each of them.
        this.showAnimator.play(closeImgAnimation).with(stockContainerAnimation)
                .with(demandContainerAnimation)
                .with(createContainerAnimation)
                .with(addContainerAnimation);
        this.showAnimator.setDuration(300);
        this.showAnimator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                super.onAnimationStart(animator);
                // The close icon and background are disabled for the slide-in, so taps on them
                // produce no click until onAnimationEnd enables them again.
                mPublishCloseIv.setEnabled(false);
                mMainPublishContainer.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                super.onAnimationEnd(animator);
                // Each spring is cancelled before its start values are set, so every run begins
                // from these values. The close icon restarts at 15° with a velocity of 15 and a
                // lower bound of -15, then bounces back to 0.
                closeSpring.cancel();
                closeSpring.setStartValue(15.0f);
                closeSpring.setStartVelocity(15.0f);
                closeSpring.setMinValue(-15.0f);
                closeSpring.start();

                stockSpring.cancel();
                // Negative translationY is above rest. The stock and demand rows start 75 px up,
                // moving down at 35 px/s, with a lower bound of -75 so they cannot rise past their
                // start.
                stockSpring.setStartValue(-75.0f);
                stockSpring.setStartVelocity(35.0f);
                stockSpring.setMinValue(-75.0f);
                stockSpring.start();

                demandSpring.cancel();
                demandSpring.setStartValue(-75.0f);
                demandSpring.setStartVelocity(35.0f);
                demandSpring.setMinValue(-75.0f);
                demandSpring.start();

                // The create row starts at -75 like the two above, but with a lower bound of -100.
                // The add row starts higher, at -100, and faster, at 60 px/s.
                createSpring.cancel();
                createSpring.setStartValue(-75.0f);
                createSpring.setStartVelocity(35.0f);
                createSpring.setMinValue(-100.0f);
                createSpring.start();

                addSpring.cancel();
                addSpring.setStartValue(-100.0f);
                addSpring.setStartVelocity(60.0f);
                addSpring.setMinValue(-100.0f);
                addSpring.start();
                // Enabled again only once the 300 ms slide-in has ended and the bounces have
                // started.
                mPublishCloseIv.setEnabled(true);
                mMainPublishContainer.setEnabled(true);
            }
        });

    }

    /**
     * 隐藏动画
     */
    private void initHideAnimation() {
        // Hide stage one: the four labels fade from 1 to 0 over 100 ms while the rows stay in
        // place.
        com.nineoldandroids.animation.PropertyValuesHolder k_text_alpha = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("alpha", new float[]{1.0f, 0.0f});
        com.nineoldandroids.animation.ObjectAnimator stockTextAnimator =
                com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(mPublishStockText, k_text_alpha);
        com.nineoldandroids.animation.ObjectAnimator demandTextAnimator =
                com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(mPublishDemandText, k_text_alpha);
        com.nineoldandroids.animation.ObjectAnimator createTextAnimator =
                com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(tv_create_enterprise, k_text_alpha);
        com.nineoldandroids.animation.ObjectAnimator addTextAnimator =
                com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(tv_add_enterprise, k_text_alpha);


        this.hideAnimator = new com.nineoldandroids.animation.AnimatorSet();
        this.hideAnimator.playTogether(stockTextAnimator, demandTextAnimator, createTextAnimator, addTextAnimator);
        this.hideAnimator.setDuration(100);
        this.hideAnimator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                super.onAnimationStart(animator);
                // Disabled here and enabled again only when the dismiss set ends, which covers
                // both hide stages.
                mPublishCloseIv.setEnabled(false);
                mMainPublishContainer.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                super.onAnimationEnd(animator);
                // Stage two begins only after the label fade has finished.
                playDismissAnimation();
            }
        });

    }

    /**
     * 让dialog消失的动画
     */
    private void playDismissAnimation() {
        // Built on first use and kept, so later hides reuse the same set.
        if (null == this.dismissAnimator) {
            // Mirror of the show set: the rotation goes from 0 to -45, and the rows fade from 1 to
            // 0 while sliding from 0 down to translationDistance. All five run together over 300
            // ms.
            com.nineoldandroids.animation.PropertyValuesHolder k_container_alpha = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("alpha", new float[]{1.0f, 0.0f});
            com.nineoldandroids.animation.ObjectAnimator closeOut =
                    com.nineoldandroids.animation.ObjectAnimator.ofFloat(mPublishCloseIv, "rotation", 0.0f, -45.0f);
            com.nineoldandroids.animation.PropertyValuesHolder translateDown = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("translationY",
                    new float[]{0.0f,
                            (float) this.translationDistance});
            com.nineoldandroids.animation.ObjectAnimator stockContainerAnimation =
                    com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(mPublishStockContainer, k_container_alpha, translateDown);

            com.nineoldandroids.animation.PropertyValuesHolder translateDownDemand = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("translationY",
                    new float[]{0.0f,
                            (float) this.translationDistance});
            com.nineoldandroids.animation.ObjectAnimator demandContainerAnimation =
                    com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(mPublishDemandContainer, k_container_alpha, translateDownDemand);
            com.nineoldandroids.animation.PropertyValuesHolder translateDownCreate = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("translationY",
                    new float[]{0.0f,
                            (float) this.translationDistance});
            com.nineoldandroids.animation.ObjectAnimator createContainerAnimation =
                    com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(ly_create_enterprise, k_container_alpha, translateDownCreate);

            com.nineoldandroids.animation.PropertyValuesHolder translateDownAdd = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("translationY",
                    new float[]{0.0f,
                            (float) this.translationDistance});
            com.nineoldandroids.animation.ObjectAnimator addContainerAnimation =
                    com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(ly_add_enterprise, k_container_alpha, translateDownAdd);

            this.dismissAnimator = new com.nineoldandroids.animation.AnimatorSet();
            this.dismissAnimator.setDuration(300);
            this.dismissAnimator.playTogether(closeOut, stockContainerAnimation,
                    demandContainerAnimation, createContainerAnimation, addContainerAnimation);
            this.dismissAnimator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                    super.onAnimationEnd(animator);
                    // The dialog is dismissed only after the slide-out ends. dismiss() then calls
                    // onDismiss, which clears currentDialog.
                    mPublishCloseIv.setEnabled(true);
                    mMainPublishContainer.setEnabled(true);
                    dismiss();
                }

                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                    super.onAnimationStart(animator);
                }
            });

        }
        this.dismissAnimator.start();

    }

    /**
     * 发表需求接口
     */
    public interface OnPublishClickListener {
        /**
         * Each method matches one row id in onClick and is called before the hide sequence starts,
         * so the dialog is still visible while it runs.
         */
        void onStockClick();

        void onDemandClick();

        void onCreateEnterpriseClick();

        void onAddEnterpriseClick();
    }

    /**
     * 发表点击监听
     */
    public void setPublishClickListener(OnPublishClickListener listener) {
        // Replaces any earlier listener. Passing null turns off the row callbacks, but rows still
        // hide the dialog.
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Compared by identity, so dismissing an older dialog does not clear a newer one that
        // onCreate has stored since.
        if (currentDialog == this) {
            currentDialog = null;
        }
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    @Override
    public void onBackPressed() {
        // The hide sequence dismisses the dialog when it ends; super.onBackPressed() is used
        // only when no hide sequence exists.
        if (this.hideAnimator != null) {
            this.hideAnimator.start();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
