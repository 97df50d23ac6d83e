/*
 * Inflates R.layout.titlebar into itself and wires a title, a left back button, optional center
 * and right image buttons, a right text button and a right text view. The center, right and
 * right-text buttons start hidden and are shown only when setBtnDrawable or setBtnText gives them
 * content. Clicks are forwarded to three optional listener fields. The back button also finishes
 * the activity set with setActivity. Every constructor goes through init, which must have run
 * before any setter because the setters use the views it looks up.
 */
package com.example.dell.xiaoyu.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

public class Titlebar extends RelativeLayout {

    View rootView;
    LayoutInflater inflater;
    /**
     * 左、中、右三个图片按钮及右侧文字按钮
     */

    ImageButton leftButton, centerButton, rightButton;
    Button rightTextButton;

    private TextView rightText;

    TextView titleText;

    protected Activity activity;

    public interface OnToolBarClickListener {
        public void onBackClick();
    }

    public interface OnBtnClickListener {
        public void onCenterClick();

        public void onRightClick();
    }

    public interface OnTextClickListener {
        public void onTextClick();
    }

    public OnToolBarClickListener toolBarListener;
    public OnBtnClickListener btnListener;
    /**
     * Shared by the right text view and the right text button, and set by both setTextListener and
     * setBtnTextListener.
     */
    public OnTextClickListener textListener;

    public Titlebar(Context context) {
        super(context);
        // -1 stands for "no style"; init does not read either style argument.
        init(context, null, -1, -1);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1, -1);
    }

    public Titlebar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int i = defStyle;
        init(context, attrs, i, -1);
    }

    public Titlebar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs, defStyle, defStyleRes);
    }

    public ImageButton getBtnLeft() {
        return leftButton;
    }

    /**
     * Only replaces the field: the click listener stays on the button found in init, and the new
     * button gets none.
     */
    public void setBtnLeft(ImageButton leftButton) {
        this.leftButton = leftButton;
    }

    public ImageButton getBtnCenter() {
        return centerButton;
    }

    public void setBtnCenter(ImageButton centerButton) {
        this.centerButton = centerButton;
    }

    public ImageButton getBtnRight() {
        return rightButton;
    }

    public void setBtnRight(ImageButton rightButton) {
        this.rightButton = rightButton;
    }

    public void setTextListener(OnTextClickListener textListener) {
        this.textListener = textListener;
    }

    /**
     * 初始化ToolBar控件
     */
    void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns the root, so rootView is this Titlebar itself
        // and the background setters style this view.
        rootView = inflater.inflate(R.layout.titlebar, this, true);
        initViews();
    }

    /**
     * 初始化控件
     */
    void initViews() {
        titleText = (TextView) this.findViewById(R.id.tooltitle);
        leftButton = (ImageButton) this.findViewById(R.id.titlebar_btn);
        centerButton = (ImageButton) this.findViewById(R.id.btn_center);
        rightButton = (ImageButton) this.findViewById(R.id.btn_right);
        rightTextButton = (Button) this.findViewById(R.id.btn_tv_right);
        rightText = (TextView) this.findViewById(R.id.btn_tv);
        // These stay hidden until a drawable or text is assigned; the right text view is left as
        // the layout defines it.
        centerButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        rightTextButton.setVisibility(View.GONE);

        setClickListeners();
    }

    /**
     * 设置点击监听
     */
    void setClickListeners() {
        //返回监听
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 销毁本页面
                if (activity != null) {
                    // The activity is asked to finish first, and the listener runs afterwards;
                    // with no activity set, only the listener runs.
                    Log.v("退出", activity.getLocalClassName());
                    activity.finish();
                }
                if (toolBarListener != null) {
                    toolBarListener.onBackClick();
                }
            }
        });

        //中间按钮回调监听
        centerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnListener != null) {
                    btnListener.onCenterClick();
                }

            }
        });

        // Right text view and right text button both end up in the same onTextClick.
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textListener != null) {
                    textListener.onTextClick();
                }
            }
        });

        //右边按钮回调监听
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnListener != null) {
                    btnListener.onRightClick();
                }
            }
        });
        //右边文字按钮回调监听
        rightTextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textListener != null) {
                    textListener.onTextClick();
                }
            }
        });
    }

    /**
     * 设置按钮图片
     */
    public void setBtnDrawable(Drawable drawable, POSITON postion) {
        // 参数无效的处理
        if (null == drawable) {
            // A null drawable is ignored, so this method cannot clear an image or hide a button.
            return;
        }

        // A null position matches nothing and leaves imageButton null, so nothing happens.
        ImageButton imageButton = null;
        if (postion == POSITON.LEFT) {
            imageButton = leftButton;
        } else if (postion == POSITON.CENER) {
            imageButton = centerButton;
        } else if (postion == POSITON.RIGHT) {
            imageButton = rightButton;
        }
        if (null != imageButton) {
            imageButton.setImageDrawable(drawable);
            imageButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置按钮文字
     */
    public void setBtnText(String text, POSITON postion) {

        // Only RIGHT maps to a button; LEFT and CENER leave btn null and the call does nothing.
        Button btn = null;
        if (postion == POSITON.LEFT) {
        } else if (postion == POSITON.CENER) {
        } else if (postion == POSITON.RIGHT) {
            btn = rightTextButton;
        }
        if (null != btn) {
            btn.setText(text);
            btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右侧文字颜色
     */
    public void setBtnTextColor(int color, POSITON postion) {

        // As in setBtnText, only RIGHT has an effect. The color is an already resolved color
        // value, not a resource id.
        Button btn = null;
        if (postion == POSITON.LEFT) {
        } else if (postion == POSITON.CENER) {
        } else if (postion == POSITON.RIGHT) {
            btn = rightTextButton;
        }
        if (null != btn) {
            btn.setTextColor(color);
        }
    }

    /**
     * 设置文字标题
     */
    public void setTvTitle(String title) {
        // A null title is ignored. Unlike the int overload, this one does not change visibility.
        if (title != null)
            titleText.setText(title);
    }

    /**
     * 设置文字标题颜色
     */
    public void setTvTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setBackground(int id) {
        // id must be a drawable resource id; it is resolved through the view's resources.
        rootView.setBackground(getResources().getDrawable(id));
    }

    public void setDefaultBackground() {
        rootView.setBackground(getResources().getDrawable(R.drawable.titlebar));
    }

    public void setOnToolBarListener(OnToolBarClickListener listener) {
        this.toolBarListener = listener;
    }

    public void setBtnListener(OnBtnClickListener btnListener) {
        this.btnListener = btnListener;
    }

    public void setBtnTextListener(OnTextClickListener textListener) {
        this.textListener = textListener;
    }

    /**
     * 分别表示左边的按钮，中间的按钮，右边的按钮
     */
    public enum POSITON {
        LEFT, CENER, RIGHT
    }

    /**
     * 设置标题文字
     */
    public void setTvTitle(int resId) {
        // Also forces the title visible, which the String overload does not.
        titleText.setText(resId);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右上角文字
     */
    public void setRightText(String text) {
        rightText.setText(text);
    }

    /**
     * 设置右上角文字颜色
     */
    public void setRightColor(int color) {
        // Takes a color resource id and resolves it here, unlike setTvTitleColor and
        // setBtnTextColor, which take a color value.
        rightText.setTextColor(getContext().getResources().getColor(color));
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The activity that the back button will finish; leave it null to have back only notify the
     * listener.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

}
