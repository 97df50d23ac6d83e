/*
 * Lets the user choose which weekdays and what time-of-day window a recurring permission covers.
 * Starting values come from static fields on AddUserAC, and the result is written back to them.
 * initView copies the weekday mask and the times, and hides the rows the mask marks with 0. Each
 * tap on a day row changes a counter whose parity sets both a tick image and the matching
 * daySelected slot. Both time labels open one shared picker, which accepts a new time only if
 * isTimeInRange agrees. tv_ok turns daySelected into a seven-character 0/1 string and, if any day
 * is set, stores everything on AddUserAC and finishes with RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.bean.DateType;
import com.codbking.widget.OnChangeLisener;
import com.codbking.widget.OnSureLisener;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PermissionsOftenAC extends BaseActivity {

    @BindView(R.id.img_back)
    ImageButton img_back;

    @BindView(R.id.tv_ok)
    TextView tv_ok;

    @BindView(R.id.img_one)
    ImageView img_one;

    @BindView(R.id.img_two)
    ImageView img_two;

    @BindView(R.id.img_three)
    ImageView img_three;

    @BindView(R.id.img_four)
    ImageView img_four;

    @BindView(R.id.img_five)
    ImageView img_five;

    @BindView(R.id.img_six)
    ImageView img_six;

    @BindView(R.id.img_seven)
    ImageView img_seven;

    @BindView(R.id.tv_begin_time)
    TextView tv_begin_time;

    @BindView(R.id.tv_end_time)
    TextView tv_end_time;

    @BindView(R.id.re_one)
    LinearLayout re_one;

    @BindView(R.id.re_two)
    LinearLayout re_two;

    @BindView(R.id.re_three)
    LinearLayout re_three;

    @BindView(R.id.re_four)
    LinearLayout re_four;

    @BindView(R.id.re_five)
    LinearLayout re_five;

    @BindView(R.id.re_six)
    LinearLayout re_six;

    @BindView(R.id.re_seven)
    LinearLayout re_seven;

    /**
     * Per-row tap counters, all set to 1 in initView. Each tap increments first, so an even count
     * means ticked: the first tap gives 2 (ticked) and the second gives 3 (cleared).
     */
    private int clickCountSeven;
    private int clickCountOne;
    private int clickCountTwo;
    private int clickCountThree;
    private int clickCountFour;
    private int clickCountFive;
    private int clickCountSix;

    /**
     * One picker is reused by both time labels; each open replaces its sure listener, so the
     * picked time goes only to the label tapped last.
     */
    private DatePickDialog timePicker; //时间选择器
    /**
     * Bounds are set once in initView and never changed afterwards; the pickers check new times
     * against these, not against what the labels currently show.
     */
    private String beginTime; //开始时间
    private String endTime; //结束时间
    private String weekdayString; //周期
    /**
     * Copy of AddUserAC.weeklySetup. A 0 at character i hides row i of the array built in
     * initView, whose order starts with re_seven.
     */
    private String weekdayMask;

    /**
     * Uses the same order as the mask: index 0 is re_seven, 1 is re_one, up to 6 for re_six.
     * Starts all false whatever the incoming mask holds, so no row shows a tick until it is
     * tapped.
     */
    private boolean[] daySelected = {false, false, false,
            false, false, false, false};

    private Context context;
    private AddUserAC addUserActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.permissions_often_ac;
    }

    @Override
    protected void initView() {

        context = this;

        clickCountSeven = 1;
        clickCountOne = 1;
        clickCountTwo = 1;
        clickCountThree = 1;
        clickCountFour = 1;
        clickCountFive = 1;
        clickCountSix = 1;

        LinearLayout[] relativeLayout = {re_seven, re_one, re_two, re_three, re_four,
                re_five, re_six};

        timePicker = new DatePickDialog(this);
        weekdayMask = AddUserAC.weeklySetup;

        Log.v("时间", AddUserAC.beginTime + "------" + AddUserAC.endTime);
        // A non-empty stored time keeps characters length-10 up to length-5, for example indices
        // 11 to 15 of a 21-character value. The value must be at least ten characters long. When
        // it is empty, 00:01 and 23:59 become the bounds, but the label keeps its layout text.
        if (AddUserAC.beginTime.toString().length() != 0) {
            beginTime = AddUserAC.beginTime.substring(AddUserAC.beginTime.length() - 10,
                    AddUserAC.beginTime.length() - 5);
            tv_begin_time.setText(beginTime);
        } else {
            beginTime = "00:01";
        }

        if (AddUserAC.endTime.toString().length() != 0) {
            endTime = AddUserAC.endTime.substring(AddUserAC.endTime.length() - 10,
                    AddUserAC.endTime.length() - 5);
            tv_end_time.setText(endTime);
        } else {
            endTime = "23:59";
        }


        // 隐藏周期中未开放的日期
        for (int i = 0; i < weekdayMask.length(); i++) {
            // Each mask character must be a digit, or parseInt throws, and the mask may be at most
            // seven long to stay inside the row array. For example, 0111110 hides only re_seven
            // and re_six.
            if (Integer.parseInt(weekdayMask.substring(i, i + 1)) == 0) {
                LinearLayout view = (LinearLayout) relativeLayout[i];
                Log.v("relativeLayout", relativeLayout[i] + "");
                view.setVisibility(View.GONE);
            }
        }

        Log.v("数据", weekdayMask + ",,," + beginTime + ",,," + endTime);


    }


    /**
     * One handler serves every bound click. The annotation lists no ids; the binding class
     * attaches this method to img_back, tv_ok, both time labels and the seven rows, and the view
     * id picks the branch.
     */
    @OnClick()
    public void UserPermissions(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            // Day rows toggle by parity: raise the counter, then an even count shows the tick and
            // sets the day, and an odd count clears both. Every branch ends in break, so no case
            // falls through into the next one.
            case R.id.re_seven:
                clickCountSeven++;
                if (isEven(clickCountSeven)) {
                    img_seven.setImageResource(R.mipmap.tick);
                    daySelected[0] = true;
                    break;
                } else {
                    img_seven.setImageResource(0);
                    daySelected[0] = false;
                    break;
                }
            case R.id.re_one:
                clickCountOne++;
                if (isEven(clickCountOne)) {
                    img_one.setImageResource(R.mipmap.tick);
                    daySelected[1] = true;
                    break;
                } else {
                    img_one.setImageResource(0);
                    daySelected[1] = false;
                    break;
                }

            case R.id.re_two:
                clickCountTwo++;
                if (isEven(clickCountTwo)) {
                    daySelected[2] = true;
                    img_two.setImageResource(R.mipmap.tick);
                    break;
                } else {
                    daySelected[2] = false;
                    img_two.setImageResource(0);
                }
                break;

            case R.id.re_three:
                clickCountThree++;
                if (isEven(clickCountThree)) {
                    daySelected[3] = true;
                    img_three.setImageResource(R.mipmap.tick);
                } else {
                    daySelected[3] = false;
                    img_three.setImageResource(0);
                }
                break;

            case R.id.re_four:
                clickCountFour++;
                if (isEven(clickCountFour)) {
                    daySelected[4] = true;
                    img_four.setImageResource(R.mipmap.tick);
                } else {
                    daySelected[4] = false;
                    img_four.setImageResource(0);
                }
                break;

            case R.id.re_five:
                clickCountFive++;
                if (isEven(clickCountFive)) {
                    daySelected[5] = true;
                    img_five.setImageResource(R.mipmap.tick);
                } else {
                    daySelected[5] = false;
                    img_five.setImageResource(0);
                }
                break;

            case R.id.re_six:
                clickCountSix++;
                if (isEven(clickCountSix)) {
                    daySelected[6] = true;
                    img_six.setImageResource(R.mipmap.tick);
                } else {
                    daySelected[6] = false;
                    img_six.setImageResource(0);
                }
                break;

            case R.id.tv_ok:
                // Builds the mask in daySelected order; for example, ticking only re_seven and
                // re_two gives 1010000.
                weekdayString = "";

                for (int i = 0; i < daySelected.length; i++) {
                    if (daySelected[i]) {
                        weekdayString += "1";
                    } else {
                        weekdayString += "0";
                    }
                }

                Log.v("呵呵哒", weekdayString);

                // All zeros means no day was chosen: nothing is stored and the screen stays open
                // with a prompt. Otherwise each time is stored as the label text between a fixed
                // date prefix and a :00 seconds suffix, and validityType becomes 2.
                if (!weekdayString.equals("0000000")) {
                    AddUserAC.weeklySetup = weekdayString;
                    AddUserAC.validityText = "经常";
                    AddUserAC.beginTime = "2018-11-11 " + tv_begin_time.getText().toString() + ":00";
                    AddUserAC.endTime = "2018-11-11 " + tv_end_time.getText().toString() + ":00";
                    AddUserAC.validityType = 2;
                    setResult(RESULT_OK);
                    finish();

                } else {
                    Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
                }


                break;

            case R.id.tv_begin_time:
                // These settings are applied again on every open because the shared picker may
                // last have been set up by the other label.
                timePicker.setYearLimt(5);
                timePicker.setTitle("选择时间");
                timePicker.setType(DateType.TYPE_HM);
                timePicker.setOnChangeLisener((OnChangeLisener) null);
                timePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        // Date.toString starts with a three-letter day name, a three-letter month
                        // and a two-digit day. With spaces removed these fill indices 0 to 7, so 8
                        // to 12 hold HH:mm.
                        String substring = date.toString().replaceAll(" ", "").substring(8, 13);
                        Log.v("时间", substring + "+++" + beginTime);
                        // Mode 1 accepts a time strictly after beginTime, strictly before endTime
                        // and strictly before the end label. With bounds 08:00 to 18:00 and 17:00
                        // shown, 09:00 passes, but 08:00 and 17:30 fail. An end label that does
                        // not parse as HH:mm rejects every pick.
                        if (isTimeInRange(substring,
                                beginTime, endTime,
                                tv_end_time.getText().toString(), 1)) {
                            tv_begin_time.setText(substring);
                        } else {
                            Toast.makeText(PermissionsOftenAC.this, "超出开始权限时间", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                timePicker.show();

                break;

            case R.id.tv_end_time:
                timePicker.setYearLimt(5);
                timePicker.setTitle("选择时间");
                timePicker.setType(DateType.TYPE_HM);
                timePicker.setOnChangeLisener((OnChangeLisener) null);
                timePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        String substring = date.toString().replaceAll(" ", "").substring(8, 13);
                        // The bounds are passed swapped for mode 2, so the pick must lie strictly
                        // between beginTime and endTime and be later than the begin label. With
                        // 09:00 shown, 12:00 passes and 09:00 fails.
                        if (isTimeInRange(substring,
                                endTime, beginTime,
                                tv_begin_time.getText().toString(), 2)) {
                            tv_end_time.setText(substring);
                        } else {
                            Toast.makeText(PermissionsOftenAC.this, "超出结束权限时间", Toast.LENGTH_SHORT).show();

                        }
                    }
                });

                timePicker.show();

                break;
        }


    }

    @Override
    protected void releaseResources() {

    }

    public boolean isEven(int num) {
        if (num % 2 == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断时间是否在时间段内
     *  要判断的时间
     *  开始权限时间
     *  结束权限时间
     *  当前选择的开始时间
     *  或者当前选择的结束时间
     *   mode    1  开始动作 2 结束动作
     */

    public static boolean isTimeInRange(String paramString1, String paramString2, String paramString3, String timeOther, int mode) {

        // Stays false on a parse failure, which is only logged, and for any mode other than 1 or
        // 2.
        boolean effective = false;
        // All four strings are parsed with one HH:mm pattern onto the same day, so comparing
        // getTime values compares times of day. The strict comparisons make each bound itself a
        // rejected value.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date date = sdf.parse(paramString1);
            Date starTime = sdf.parse(paramString2);
            Date endTime = sdf.parse(paramString3);
            Date start_endTime = sdf.parse(timeOther);

            if (mode == 1) {
                /**
                 * 在开始允许时间范围内
                 */
                if (date.getTime() > starTime.getTime()
                        && date.getTime() < endTime.getTime()) {
                    /**
                     * 当前时间比结束早
                     */
                    if (date.getTime() < start_endTime.getTime()) {
                        effective = true;
                    }
                }
            } else if (mode == 2) {
                /**
                 * 在结束允许时间范围内
                 */
                if (date.getTime() < starTime.getTime()
                        && date.getTime() > endTime.getTime()) {
                    /**
                     * 当前时间比开始晚
                     */
                    if (date.getTime() > start_endTime.getTime()) {
                        effective = true;
                    }
                }
            }


        } catch (ParseException e3) {
            e3.printStackTrace();
        }
        return effective;
    }


}
