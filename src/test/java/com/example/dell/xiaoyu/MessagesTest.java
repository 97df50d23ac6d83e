/*
 * Tests message notifications: the account-message switch, the account history, the message
 * centre, and the receiving time window. home logs in and starts the screen the login asked for.
 * tab taps a bottom tab and returns the visible fragment's view. started and next take intents off
 * Robolectric's started-activity queue until the wanted class appears. Results are checked both on
 * screen (switch states, toasts, list texts) and in the backend's stored user and message records.
 * Account 13800138000 belongs to u1001 and 13900139000 to u1002.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Switch;

import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseSetAC;
import com.example.dell.xiaoyu.ui.Activity.personal.MessageListAC;
import com.example.dell.xiaoyu.ui.Activity.personal.MessageSetAC;
import com.example.dell.xiaoyu.ui.Activity.personal.MyPersonalFragmentAC;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message notifications by category, their history, the message centre and the receiving window. */
public class MessagesTest extends AppTest {

    /** Logs in with a seed account and opens the home screen the login starts. */
    static Activity home(String account) throws Exception {
        return start(LoginTest.logIn(LoginTest.loginScreen(), account, "abc12345"));
    }

    /** Taps a tab of the personal home and returns the view of the fragment it shows. */
    static View tab(Activity home, int container) {
        home.findViewById(container).performClick();
        advance(10);
        // The first fragment that is visible and has a view is taken as the tab's page. If none
        // qualifies, the helper fails rather than return null.
        for (Fragment f : ((AppCompatActivity) home).getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no fragment shown");
    }

    /** Starts the screen of this class the app asked for, passing over others it asked for before. */
    static <T extends Activity> T next(Class<T> cls) throws Exception {
        return cls.cast(start(started(cls)));
    }

    static Intent started(Class<?> cls) {
        Intent i;
        // Every call removes an intent from the queue, so intents for other classes ahead of the
        // match are lost. A later call only sees intents recorded after the match.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** A tap on a switch by the finger: pressed while it toggles. */
    static void press(View v) {
        v.setPressed(true);
        v.performClick();
        // The view is set back to unpressed, so later changes made by code do not run while it
        // still looks pressed.
        v.setPressed(false);
    }

    /** The drawer home with its 消息 item chosen. */
    static View messageSwitches(String account) throws Exception {
        home(account);
        // isDebug is set to false before the drawer starts. The wait then ends only once the code
        // run by starting MyPersonalFragmentAC sets it to true.
        com.example.dell.xiaoyu.ui.Activity.BaseActivity.isDebug = false;
        Activity drawer = start(new Intent(RuntimeEnvironment.getApplication(), MyPersonalFragmentAC.class));
        waitFor(() -> com.example.dell.xiaoyu.ui.Activity.BaseActivity.isDebug);
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        advance(10);
        // The root view is returned, so both the switches and nav_view can be found from it.
        return drawer.findViewById(R.id.sw_1account_msg).getRootView();
    }

    @Test
    public void accountMessagesAreTurnedOffAfterConfirmingAndOnAgain() throws Exception {
        View root = messageSwitches("13800138000");
        Switch account = (Switch) root.findViewById(R.id.sw_1account_msg);
        assertTrue(account.isChecked());
        press(account);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForToast();
        assertEquals("设置成功", toast());
        assertFalse(account.isChecked());
        assertFalse(backend.user("u1001").get("account_msg_status").getAsBoolean());
        NavigationView items = (NavigationView) root.findViewById(R.id.nav_view);
        items.getMenu().performIdentifierAction(R.id.nav_manage, 0);
        // Going to another item and back shows the page again, and the switch must still be off.
        items.getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        advance(10);
        assertFalse(account.isChecked());
        // The earlier "设置成功" toast is cleared, so the wait below needs a new toast.
        ShadowToast.reset();
        // Turning messages back on shows no warning; one press and a toast are enough, and the
        // server value returns to true.
        press(account);
        waitForToast();
        assertTrue(account.isChecked());
        assertTrue(backend.user("u1001").get("account_msg_status").getAsBoolean());
    }

    @Test
    public void cancellingTheWarningKeepsMessagesOn() throws Exception {
        Switch account = (Switch) messageSwitches("13800138000").findViewById(R.id.sw_1account_msg);
        press(account);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(10);
        assertTrue(account.isChecked());
        assertTrue(backend.user("u1001").get("account_msg_status").getAsBoolean());
    }

    static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months start at zero, so pickDate(2024, 5, 2) sets index 4, which is May. The
        // negative button is the one that applies the date.
        picker.getDatePicker().updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** The rows the list shows, as their texts. */
    static String rows(View list) {
        advance(10);
        return texts(list);
    }

    static String rows(Activity a) {
        return rows(a.getWindow().getDecorView());
    }

    static int accountMessages() {
        int n = 0;
        for (JsonObject m : backend.findAll("messages", "user_id", "u1001")) {
            // Only records with push 1 count as account messages, so u1001's other kinds are left
            // out.
            if (m.get("push").getAsInt() == 1) n++;
        }
        return n;
    }

    @Test
    public void theAccountHistoryIsGroupedByDayAndFilteredByDate() throws Exception {
        messageSwitches("13800138000").findViewById(R.id.re_account_msg).performClick();
        Activity list = next(MessageListAC.class);
        waitFor(() -> rows(list).contains("欢迎使用智能门锁，您的账号已注册成功"));
        View data = list.findViewById(R.id.re_data);
        // The list opens with the day's date and weekday, then each message's text and time.
        assertTrue(texts(data).startsWith("2024-05-01\n星期三\n欢迎使用智能门锁，您的账号已注册成功\n10:15:30\n"));
        assertFalse(texts(data).contains("张三 指纹开锁"));
        // Each message gives two lines and the day header two more. For example, 3 account
        // messages make 8 lines, 8 - 2 = 6 = 3 × 2.
        assertEquals(accountMessages() * 2, texts(data).split("\n").length - 2);
        list.findViewById(R.id.ly_tv_date).performClick();
        pickDate(2024, 5, 2);
        waitForToast();
        assertEquals("当天没有消息通知", toast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ly_no_msg).getVisibility());
        assertEquals("2024-05-02", ((TextView) list.findViewById(R.id.tv_date)).getText().toString());
    }

    /** The finger scrolls the list to its end, which shows 点击加载更多. */
    static View scrollToEnd(Activity list) {
        NestedScrollView scroll = (NestedScrollView) list.findViewById(R.id.scroll_view);
        // Scrolling by child height minus viewport height reaches the bottom. The MOVE event then
        // makes the scroll come from a touch, as the helper's comment describes.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getHeight());
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 5, 0));
        advance(1);
        return list.findViewById(R.id.add_more);
    }

    static int count(String text, String part) {
        // A limit of -1 keeps trailing empty strings, so a match at the very end still counts:
        // "a新消息" splits into ["a", ""], giving 1. The part is read as a regex.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void moreAccountMessagesLoadAPageAtATime() throws Exception {
        // u1002 gets 11 new messages. The first page shows 10, one tap on add_more loads the 11th,
        // and the next tap shows the all-loaded text.
        for (int i = 0; i < 11; i++) backend.addMessage("u1002", 1, "", "新消息" + i);
        messageSwitches("13900139000").findViewById(R.id.re_account_msg).performClick();
        Activity list = next(MessageListAC.class);
        waitFor(() -> rows(list).contains("新消息"));
        assertEquals(10, count(texts(list), "新消息"));
        View more = scrollToEnd(list);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        waitFor(() -> count(rows(list), "新消息") == 11);
        scrollToEnd(list).performClick();
        waitFor(() -> rows(list).contains("已经全部加载完毕"));
        assertEquals(11, count(texts(list), "新消息"));
    }

    @Test
    public void theMessageCentreShowsEachKindAndDay() throws Exception {
        View centre = tab(home("13800138000"), R.id.ll_main_tab_classify_container);
        waitFor(() -> rows(centre).contains("张三 指纹开锁"));
        // The centre shows each message's text above a "MM-dd HH:mm" time line.
        assertTrue(texts(centre).contains("欢迎使用智能门锁，您的账号已注册成功\n05-01 10:15\n"));
        assertTrue(texts(centre).contains("张三 指纹开锁\n05-01 08:30\n"));
        centre.findViewById(R.id.re_accounts).performClick();
        // re_accounts narrows the centre to account messages, so the other kind disappears.
        waitFor(() -> !rows(centre).contains("张三 指纹开锁"));
        assertTrue(texts(centre).contains("欢迎使用智能门锁"));
        assertEquals(accountMessages(), texts(centre).split("\n").length - 5);
        centre.findViewById(R.id.re_warn).performClick();
        waitForToast();
        // re_warn has no messages for the current day, so the empty page shows with its toast.
        assertEquals("当天没有消息通知", toast());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ly_no_msg).getVisibility());
        centre.findViewById(R.id.re_all).performClick();
        centre.findViewById(R.id.img_date).performClick();
        ShadowToast.reset();
        // May 1 holds the seeded messages, so the empty page must hide again. April 30 holds none
        // and brings back the toast.
        pickDate(2024, 5, 1);
        waitFor(() -> rows(centre).contains("张三 指纹开锁") && centre.findViewById(R.id.ly_no_msg).getVisibility() == View.GONE);
        centre.findViewById(R.id.img_date).performClick();
        pickDate(2024, 4, 30);
        waitForToast();
        assertEquals("当天没有消息通知", toast());
    }

    /** 我 → 设置 → 账号消息, as u1002. */
    static Activity messageSettings() throws Exception {
        // The path runs 我 tab → re_equipment_set → EnterpriseSetAC → re_account_msg →
        // MessageSetAC.
        tab(home("13900139000"), R.id.ll_main_tab_mine_container).findViewById(R.id.re_equipment_set).performClick();
        next(EnterpriseSetAC.class).findViewById(R.id.re_account_msg).performClick();
        return next(MessageSetAC.class);
    }

    /** Turns the wheels of the open time picker and taps its OK. */
    static void pickTime(Activity a, int view, int hour, int minute) {
        a.findViewById(view).performClick();
        List<View> all = new ArrayList<>();
        // Every view of the dialog is collected in pre-order. The first two NumberPickers are used
        // as hour and minute, and the last Button found is taken as OK.
        collect(dialog().getWindow().getDecorView(), all);
        List<NumberPicker> wheels = new ArrayList<>();
        Button ok = null;
        for (View v : all) {
            if (v instanceof NumberPicker) wheels.add((NumberPicker) v);
            if (v instanceof Button) ok = (Button) v;
        }
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        ok.performClick();
        advance(1);
    }

    static void collect(View v, List<View> all) {
        all.add(v);
        if (v instanceof ViewGroup) {
            // Children are visited depth first, right after their parent, which fixes the order
            // pickTime relies on.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), all);
        }
    }

    static String text(Activity a, int view) {
        return ((TextView) a.findViewById(view)).getText().toString();
    }

    @Test
    public void accountMessagesAreReceivedOnlyInTheChosenHours() throws Exception {
        Activity set = messageSettings();
        assertEquals("00:00", text(set, R.id.tv_begin_time));
        pickTime(set, R.id.tv_begin_time, 8, 0);
        pickTime(set, R.id.tv_end_time, 22, 30);
        // Tapping sw_msg turns it off, and that off state is stored as account_msg_status false.
        set.findViewById(R.id.sw_msg).performClick();
        set.findViewById(R.id.tv_ok).performClick();
        waitForToast();
        assertEquals("设置成功", toast());
        assertTrue(set.isFinishing());
        JsonObject u = backend.user("u1002");
        // The server stores times with seconds ("08:00:00"), while the screen shows "08:00".
        assertEquals("08:00:00-22:30:00-false", u.get("acc_msg_rec_start_at").getAsString() + "-"
                + u.get("acc_msg_rec_end_at").getAsString() + "-" + u.get("account_msg_status").getAsBoolean());
        // A new screen must show the saved window and the off switch again.
        Activity again = start(new Intent(set, MessageSetAC.class));
        assertEquals("08:00", text(again, R.id.tv_begin_time));
        assertEquals("22:30", text(again, R.id.tv_end_time));
        assertFalse(((Switch) again.findViewById(R.id.sw_msg)).isChecked());
    }

    @Test
    public void theEndOfTheWindowStaysAfterItsStart() throws Exception {
        Activity set = messageSettings();
        pickTime(set, R.id.tv_begin_time, 8, 0);
        // An end of 7:00 before the 8:00 start is refused with a toast, and the end becomes 23:59.
        pickTime(set, R.id.tv_end_time, 7, 0);
        assertEquals("超出开始权限时间", toast());
        assertEquals("23:59", text(set, R.id.tv_end_time));
        pickTime(set, R.id.tv_end_time, 9, 0);
        // A start of 10:00 after the 9:00 end is accepted, and the end is reset to 23:59 again.
        pickTime(set, R.id.tv_begin_time, 10, 0);
        assertEquals("10:00", text(set, R.id.tv_begin_time));
        assertEquals("23:59", text(set, R.id.tv_end_time));
    }

    @Test
    public void withNotificationsOffTheScreenLeadsToTheSystemSettings() throws Exception {
        // Notifications are turned off through the shadow before login, so the page sees them off
        // when it first opens.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        View root = messageSwitches("13800138000");
        // With notifications off, the account-message row is hidden and the label reads "已关闭".
        assertEquals(View.GONE, root.findViewById(R.id.re_account_msg).getVisibility());
        assertEquals("已关闭", ((TextView) root.findViewById(R.id.tv_go_msg)).getText().toString());
        root.findViewById(R.id.re_go_msg).performClick();
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!"android.settings.APPLICATION_DETAILS_SETTINGS".equals(i.getAction()));
        // The data string names the app's own package.
        assertEquals("package:com.example.dell.xiaoyu", i.getDataString());
    }
}
