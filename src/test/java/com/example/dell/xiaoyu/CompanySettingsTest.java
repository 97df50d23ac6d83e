/*
 * Checks the company account's notification switches and receive hours, verifying each change on
 * the backend user u1003 and, for hours, in the saved preferences. slide() clicks a switch as a
 * user would. Turning a switch off first raises a question, which answer() checks and replies to.
 * Turning lock messages on applies at once, while turning account messages on opens a time-window
 * picker. answered() waits for the server's toast and clears it, so each change is checked on its
 * own.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseSetAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EquipmentMsgAC;
import com.example.dell.xiaoyu.ui.Activity.personal.MessageListAC;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static backend.Backend.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The company account's message switches and lists; its settings page. */
public class CompanySettingsTest extends CompanyTest {

    /** The user slides a switch. */
    static void slide(Activity a, int id) {
        Switch s = a.findViewById(id);
        // The switch is pressed around the click as a touch would leave it, then one millisecond
        // of looper time runs what the click posted.
        s.setPressed(true);
        s.performClick();
        s.setPressed(false);
        advance(1);
    }

    /** Answers the "turn off?" question with its button {@code which}. */
    static void answer(int which) {
        // This fails unless the showing dialog is the turn-off question, so each call also checks
        // that the switch asked before turning off.
        AlertDialog d = (AlertDialog) dialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("关闭消息通知后，如有新消息将只接收，不再通知提示"));
        d.getButton(which).performClick();
        advance(1);
    }

    static void answered(String message) throws Exception {
        waitForToast();
        assertEquals(message, toast());
        ShadowToast.reset();
    }

    static String status(String field) {
        // A field of u1003's backend user record, read through str().
        return str(backend.user("u1003"), field);
    }

    @Test
    public void messageSwitchesTurnOffAfterAskingAndOnAtOnce() throws Exception {
        Activity me = me();
        Activity messages = open(me, R.id.re_equipment_msg);
        assertTrue(messages instanceof EquipmentMsgAC);
        Switch lock = messages.findViewById(R.id.sw_lock_msg);
        assertTrue(lock.isChecked());
        slide(messages, R.id.sw_lock_msg);
        // The positive button keeps notifications on: the switch stays checked and the backend
        // still says true.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(lock.isChecked());
        assertEquals("true", status("lock_operate_msg_status"));
        slide(messages, R.id.sw_lock_msg);
        // The negative button turns notifications off, and the switch and backend follow after the
        // server answers.
        answer(DialogInterface.BUTTON_NEGATIVE);
        answered("设置成功");
        assertFalse(lock.isChecked());
        assertEquals("false", status("lock_operate_msg_status"));
        // A newly opened screen shows the saved off state.
        assertFalse(((Switch) open(me, R.id.re_equipment_msg).findViewById(R.id.sw_lock_msg)).isChecked());
        // Turning on asks no question, and the change is sent at once.
        slide(messages, R.id.sw_lock_msg);
        answered("设置成功");
        assertTrue(lock.isChecked());
        assertEquals("true", status("lock_operate_msg_status"));
        tap(messages, R.id.re_lock_msg);
        Intent list = started();
        assertEquals(MessageListAC.class.getName(), list.getComponent().getClassName());
        // The list is opened with type extra 3. Since the default is 0, a missing extra fails the
        // test.
        assertEquals(3, list.getIntExtra("type", 0));
    }

    @Test
    public void theAccountMessagesAreReceivedInTheChosenHoursOrNotAtAll() throws Exception {
        Activity settings = open(me(), R.id.re_equipment_set);
        assertTrue(settings instanceof EnterpriseSetAC);
        TextView hours = settings.findViewById(R.id.tv_1account_msg);
        // The window starts as 00:01-23:59. Turning it off shows 关闭 in its place.
        assertEquals("00:01-23:59", hours.getText().toString());
        slide(settings, R.id.sw_1account_msg);
        answer(DialogInterface.BUTTON_NEGATIVE);
        answered("设置成功");
        assertEquals("关闭", hours.getText().toString());
        assertEquals("false", status("account_msg_status"));

        // Turning on opens the time picker instead of sending at once.
        slide(settings, R.id.sw_1account_msg);
        Dialog picker = dialog();
        assertEquals("账号消息", ((TextView) picker.findViewById(R.id.time_picker_title)).getText().toString());
        picker.findViewById(R.id.time_picker_cancel).performClick();
        advance(1);
        // Cancel leaves the switch off and sends nothing, so no toast appears.
        assertFalse(((Switch) settings.findViewById(R.id.sw_1account_msg)).isChecked());
        assertNull(ShadowToast.getLatestToast());

        slide(settings, R.id.sw_1account_msg);
        picker = dialog();
        ((NumberPicker) picker.findViewById(R.id.time_picker_start_hour)).setValue(8);
        ((NumberPicker) picker.findViewById(R.id.time_picker_start_minute)).setValue(0);
        ((NumberPicker) picker.findViewById(R.id.time_picker_end_hour)).setValue(22);
        ((NumberPicker) picker.findViewById(R.id.time_picker_end_minute)).setValue(0);
        // OK sends the window 8:00 to 22:00 set on the four pickers.
        picker.findViewById(R.id.time_picker_ok).performClick();
        answered("设置成功");
        // The window is shown as HH:mm and stored in the backend as HH:mm:ss. The start time is
        // also saved in prefs under the user id followed by the field name,
        // u1003acc_msg_rec_start_at.
        assertEquals("08:00-22:00", hours.getText().toString());
        assertEquals("true", status("account_msg_status"));
        assertEquals("08:00:00", status("acc_msg_rec_start_at"));
        assertEquals("22:00:00", status("acc_msg_rec_end_at"));
        assertEquals("08:00:00", prefs().getString("u1003acc_msg_rec_start_at", ""));
    }
}
