/*
 * Lets the user edit a recurring weekly access window: which weekdays it covers and its start and
 * end time of day. initView reads the current weekday mask and times from userInfo, hides each
 * weekday row whose mask bit is 0, and shows any stored times. Every click lands in
 * UserPermissions, which toggles per-day ticks in selectedDays or opens the shared time picker,
 * whose choice checkTimeRange must accept. On confirm it writes a seven-character mask and both
 * times back to userInfo and finishes with RESULT_OK, unless no day is ticked.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.annotation.SuppressLint;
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

public class PermissionsOftenModifyAC extends BaseActivity {

    /**
     * One dialog instance serves both time fields. Each click replaces its confirm listener, so
     * the field tapped last decides which text view a confirmed time goes to.
     */
    private DatePickDialog timePicker;


    @BindView(R.id.img_back)ImageButton img_back;

    @BindView(R.id.re_one)LinearLayout re_one;
    @BindView(R.id.re_two)LinearLayout re_two;
    @BindView(R.id.re_three)LinearLayout re_three;
    @BindView(R.id.re_four)LinearLayout re_four;
    @BindView(R.id.re_five)LinearLayout re_five;
    @BindView(R.id.re_six)LinearLayout re_six;
    @BindView(R.id.re_seven)LinearLayout re_seven;

    @BindView(R.id.tv_begin_time)TextView tv_begin_time;
    @BindView(R.id.tv_end_time)TextView tv_end_time;
    @BindView(R.id.tv_ok)TextView tv_ok;

    @BindView(R.id.img_one)ImageView img_one;
    @BindView(R.id.img_two)ImageView img_two;
    @BindView(R.id.img_three)ImageView img_three;
    @BindView(R.id.img_four)ImageView img_four;
    @BindView(R.id.img_five)ImageView img_five;
    @BindView(R.id.img_six)ImageView img_six;
    @BindView(R.id.img_seven)ImageView img_seven;

    /**
     * Index 0 belongs to re_seven, and indices 1 to 6 belong to re_one through re_six. This is the
     * same order as the row array in initView and the character order of the mask built on
     * confirm. Every entry starts unticked regardless of the loaded mask.
     */
    private boolean[] selectedDays = new boolean[]{false,false,false,false,false,false,false};/*选中的星期日期*/

    /**
     * selectedBits is rebuilt on each confirm and permissionBits is the loaded mask. beginTime and
     * endTime hold the loaded "HH:mm" bounds that later picks must fall strictly between.
     */
    private String selectedBits, permissionBits, beginTime, endTime;

    /**
     * Per-row click counters. Each starts at 1, so the first click makes it 2 (even, ticked), the
     * next makes it 3 (odd, unticked), and so on.
     */
    private int  oneToggles, twoToggles, threeToggles, fourToggles, fiveToggles, sixToggles, sevenToggles;

    /**
     * Source of the mask and times read in initView, and the destination of the values written on
     * confirm.
     */
    private AmUserInformationAC userInfo;

    @SuppressLint("CheckResult")
    @Override
    protected void initView() {

        // Resetting to 1 keeps every counter in step with the all-false selectedDays.
        sevenToggles = 1;
        oneToggles = 1;
        twoToggles = 1;
        threeToggles = 1;
        fourToggles = 1;
        fiveToggles = 1;
        sixToggles = 1;

        // Element i here is shown or hidden by character i of the mask, matching selectedDays
        // indexing.
        LinearLayout[] relativeLayout = {re_seven,re_one,re_two,re_three,re_four,re_five,re_six};

        timePicker = new DatePickDialog(this);

        permissionBits = userInfo.weeklySetup;

        Log.v("amUserInformationAC", userInfo.beginTime);

        if (userInfo.beginTime.toString().length() != 0){

            // Takes the five characters that end five before the end of the string. For a value
            // whose last ten characters are "08:30:00.0", this yields "08:30".
            beginTime = userInfo.beginTime.substring(userInfo.beginTime.length()-10, userInfo.beginTime.length()-5);

            tv_begin_time.setText(beginTime);
        }else{
            // With no stored start, 00:01 becomes the lower bound for picks, and the text view is
            // not set here.
            beginTime = "00:01";
        }
        if (userInfo.endTime.toString().length() != 0){
            endTime = userInfo.endTime.substring(userInfo.endTime.length()-10, userInfo.endTime.length()-5);

            tv_end_time.setText(endTime);
        }else{
            endTime = "23:59";
        }

        // Each character is parsed as a digit, so a non-digit would make parseInt throw. A 0 at
        // position i hides row i, which means that weekday can never be ticked.
        for (int i = 0; i < permissionBits.length(); i ++){
            if (Integer.parseInt(permissionBits.substring(i, i+1)) == 0){
                Log.v("relativeLayout", relativeLayout[i]+"");
                relativeLayout[i].setVisibility(View.GONE);
            }
        }

        Log.v("数据", permissionBits + ",,," + beginTime + ",,," + endTime);
    }

    @SuppressLint({"ResourceType", "NonConstantResourceId"})
    @OnClick({R.id.img_back, R.id.re_five,R.id.re_four,R.id.re_one,R.id.re_seven,
    R.id.re_six, R.id.re_three, R.id.re_two, R.id.tv_begin_time, R.id.tv_end_time,
    R.id.tv_ok})
    public void UserPermissions(View view) {

        switch (view.getId()){

            case R.id.img_back:

                finish();

                break;
            case R.id.tv_ok:
                // Builds the mask in selectedDays order. For example, ticking only re_seven and
                // re_two gives "1010000".
                selectedBits = "";

                for (int a = 0; a < selectedDays.length; a++){
                    if (selectedDays[a]){
                        // 选中
                        selectedBits += "1";
                    }else{
                        // 未选中
                        selectedBits += "0";
                    }
                }

                Log.v("呵呵哒", selectedBits);

                // With nothing ticked the screen shows a toast, stays open, and leaves userInfo
                // untouched.
                if (selectedBits.equals("0000000")){
                    Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
                }else{

                    userInfo.weeklySetup = selectedBits;
                    userInfo.permissions = "经常";
                    // Only the time of day comes from the screen. A fixed date prefix and ":00"
                    // seconds are added, so "08:30" is stored ending in "08:30:00".
                    userInfo.beginTime = "2018-11-11 " + tv_begin_time.getText().toString()+":00";
                    userInfo.endTime = "2018-11-11 "+  tv_end_time.getText().toString()+":00";
                    userInfo.userType = 2;

                    setResult(RESULT_OK);
                    finish();
                }

                break;
            // In every row case an even counter means ticked. The row's array slot gets the same
            // flag that decides whether the tick image is shown or cleared with resource 0.
            case R.id.re_five:

                fiveToggles += 1;

                if (isEven(fiveToggles)){
                    selectedDays[5] = true;
                    img_five.setImageResource(R.mipmap.tick);
                }else {
                    selectedDays[5] = false;
                    img_five.setImageResource(0);
                }

                break;
            case R.id.re_four:

                fourToggles += 1;

                if (isEven(fourToggles)){
                    selectedDays[4] = true;
                    img_four.setImageResource(R.mipmap.tick);
                }else {
                    selectedDays[4] = false;
                    img_four.setImageResource(0);
                }


                break;
            case R.id.re_one:

                oneToggles += 1;

                if (isEven(oneToggles)){
                    img_one.setImageResource(R.mipmap.tick);
                    selectedDays[1] = true;
                }else {
                    img_one.setImageResource(0);
                    selectedDays[1] = false;
                }

                break;
            case R.id.re_seven:

                sevenToggles += 1;

                if (isEven(sevenToggles)){
                    img_seven.setImageResource(R.mipmap.tick);
                    // re_seven maps to index 0, which becomes the first character of the mask.
                    selectedDays[0] = true;
                }else {
                    img_seven.setImageResource(0);
                    selectedDays[0] = false;
                }

                break;
            case R.id.re_six:

                sixToggles += 1;

                if (isEven(sixToggles)){
                    selectedDays[6] = true;
                    img_six.setImageResource(R.mipmap.tick);
                }else {
                    selectedDays[6] = false;
                    img_six.setImageResource(0);
                }

                break;
            case R.id.re_three:

                threeToggles += 1;

                if (isEven(threeToggles)){
                    selectedDays[3] = true;
                    img_three.setImageResource(R.mipmap.tick);
                }else {
                    selectedDays[3] = false;
                    img_three.setImageResource(0);
                }

                break;
            case R.id.re_two:

                twoToggles += 1;

                if (isEven(twoToggles)){
                    selectedDays[2] = true;
                    img_two.setImageResource(R.mipmap.tick);
                }else {
                    selectedDays[2] = false;
                    img_two.setImageResource(0);
                }

                break;
            case R.id.tv_begin_time:

                timePicker.setYearLimt(5);
                timePicker.setTitle("选择时间");
                timePicker.setType(DateType.TYPE_HM);
                // Any earlier change listener is cleared, so only the confirm callback reacts.
                timePicker.setOnChangeLisener((OnChangeLisener) null);
                timePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {

                        // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy". Once spaces
                        // are removed, day name, month and day fill characters 0 to 7, so
                        // characters 8 to 12 are "HH:mm".
                        String time = date.toString().replaceAll(" ", "").substring(8,13);

                        Log.v("时间", time+"+++"+ beginTime);

                        // The new start must lie strictly after the loaded start, before the
                        // loaded end, and before the end now shown. With a loaded window of 08:00
                        // to 18:00 and an end shown as 17:00, picking 09:00 passes, while 08:00 or
                        // 17:30 fails.
                        if (checkTimeRange(time, beginTime, endTime, tv_end_time.getText().toString(), 1)){
                            tv_begin_time.setText(time);
                        } else {
                            Toast.makeText(PermissionsOftenModifyAC.this, "超出开始权限时间", Toast.LENGTH_SHORT).show();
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

                        String time = date.toString().replaceAll(" ", "").substring(8,13);

                        // The bounds swap roles for the end. The pick must be before the loaded
                        // end, after the loaded start, and after the start now shown.
                        if (checkTimeRange(time, endTime, beginTime, tv_begin_time.getText().toString(), 2)){
                            tv_end_time.setText(time);
                        }else{
                            Toast.makeText(PermissionsOftenModifyAC.this, "超出结束权限时间", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                timePicker.show();

                break;
        }
    }

    // 判断是否为偶数 true 为偶数
    public boolean isEven(int num){
        // For example, 2 gives true and 3 gives false.
        return (num % 2) == 0;
    }

    /**
     * All four strings are parsed as "HH:mm" on the same base day, so only the time of day is
     * compared, and every comparison is strict. n of 1 needs checkTime after ymm and before both
     * btf and sssTime. n of 2 needs it before ymm and after both btf and sssTime. Any other n, or
     * any string that fails to parse, returns false.
     */
    public static boolean checkTimeRange(String checkTime, String ymm, String btf, String sssTime, int n) {

//        ymm 跟 btf 是进行比较的时间
//        n 是开始时间还是结束时间  1为开始  2为结束
//        sssTime 是获取的针对恒等的时间

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        boolean bTF = false;
        try {
            Date date = simpleDateFormat.parse(checkTime);
            Date ymmD = simpleDateFormat.parse(ymm);
            Date btfD = simpleDateFormat.parse(btf);
            Date sssTimeD = simpleDateFormat.parse(sssTime);

            if (n == 1) {
                if (date.getTime() > ymmD.getTime() && date.getTime() < btfD.getTime() && date.getTime() < sssTimeD.getTime()) {
                    bTF = true;
                }
            } else if (n == 2) {
                if(date.getTime() < ymmD.getTime() && date.getTime() > btfD.getTime() && date.getTime() > sssTimeD.getTime()){
                    bTF = true;
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bTF;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.permissions_often_ac;
    }

    @Override
    protected void releaseResources() {
    }
}
