/*
 * Runs a per-second countdown on a TextView. start() sets the remaining time from the configured
 * duration and posts a message to the handler. On each message the handler shows the remaining
 * seconds before the idle text, makes the view unclickable, subtracts one interval and posts
 * itself again. When the time reaches zero it makes the view clickable and restores the idle text.
 * The view is held weakly, and the chain of messages stops once the view has been collected.
 * Setters return this for chaining and take effect only if called before start().
 */
package com.example.dell.xiaoyu.tools;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

import java.lang.ref.WeakReference;

public class CountdownTextHelper {

    private final int countdownMessage = 10010;

    /**
     * Held weakly so a pending countdown does not keep the view alive.
     */
    private WeakReference<TextView> textRef;

    private long remainingTime;
    private long duration = 60 * 1000;
    private String idleText = "重新发送";
    private long interval = 1000;
    private int enabledColor = R.color.darkseagreen;
    private int disabledColor = R.color.darker_gray;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == countdownMessage) {
                // With the defaults (60000 ms, 1000 ms step), the first message shows "60秒后重新发送",
                // then 59 and so on down to 1. After 60 ticks remainingTime is 0, and the next
                // message restores the idle text.
                if (remainingTime > 0) {
                    updateText(false);
                    remainingTime -= interval;
                    // If the view has been collected, no further message is posted, so the
                    // countdown ends without reaching the restore branch.
                    if (null != textRef.get()) {
                        handler.sendEmptyMessageDelayed(countdownMessage, interval);
                    }
                } else {
                    updateText(true);
                }
            }
        }
    };

    /**
     * @param view  需要设置的TextView
     */
    public CountdownTextHelper(TextView view) {
        textRef = new WeakReference<>(view);
    }

    /**
     * @param duration 倒计时长
     */
    public CountdownTextHelper setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    private void updateText(boolean restart) {
        TextView view = textRef.get();
        if (null != view) {
            if (restart) {
                // Checking isClickable first means text and clickability are only reset when a
                // countdown actually disabled the view.
                if (!view.isClickable()) {
                    view.setClickable(restart);
                    view.setText(idleText);
                }
            } else {
                if (view.isClickable()) {
                    view.setClickable(restart);
                }
                // Integer division truncates, so 1500 ms remaining would show as 1.
                view.setText(String.valueOf(remainingTime / 1000) + "秒后" + idleText);
            }
        }
    }

    /**
     *
     * @param enabledColor  激活状态的颜色
     * @param disabledColor 禁用状态的颜色
     */
    public CountdownTextHelper setColors(int enabledColor, int disabledColor) {
        this.enabledColor = enabledColor;
        this.disabledColor = disabledColor;
        return this;
    }

    /**
     * 开始执行倒计时
     */
    public CountdownTextHelper start() {
        // Must run before the message is sent, because the handler reads remainingTime on the
        // first tick, which is delivered without delay.
        remainingTime = duration;
        handler.sendEmptyMessage(countdownMessage);
        return this;
    }

}
