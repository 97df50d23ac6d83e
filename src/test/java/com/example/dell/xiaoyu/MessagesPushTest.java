/*
 * Simulates push notifications by broadcasting intents with the push service's actions and extras
 * to the app's own package. The tests then check what the app's receiver starts. An opened
 * notification must start WelComActivity with new-task and clear-top flags and the same
 * notification id, and lead to the message centre. Broadcasts that are only received must start
 * nothing, and must leave BaseActivity.userId set again to the logged-in user.
 */
package com.example.dell.xiaoyu;

import android.content.Intent;
import android.view.View;

import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.WelComActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications, as the push service hands them to the app's receiver. */
public class MessagesPushTest extends AppTest {

    static void push(String action, String title) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The category and package are both the app's package name, so the broadcast goes to the
        // app's own receiver. The extras carry id 7, the title as both content title and alert,
        // and a JSON extra with push "1".
        Intent i = new Intent(action).addCategory(pkg).setPackage(pkg)
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title)
                .putExtra("cn.jpush.android.ALERT", title)
                .putExtra("cn.jpush.android.EXTRA", "{\"push\":\"1\"}");
        // The broadcast goes through the application context, as the push service would deliver
        // it.
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        advance(10);
    }

    @Test
    public void anOpenedNotificationLeadsToItsMessage() throws Exception {
        MessagesTest.home("13800138000");
        // The message is stored before the push, so the message centre lists it once it opens.
        backend.addMessage("u1001", 1, "", "您的账号在新设备上登录");
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "您的账号在新设备上登录");
        Intent opened = MessagesTest.started(WelComActivity.class);
        // The flags must be exactly new-task plus clear-top, with no other bits set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
        assertEquals(7, opened.getIntExtra("cn.jpush.android.NOTIFICATION_ID", 0));
        // Starting the recorded intent plays out the tap, and HomeFragmentAC must follow.
        start(opened);
        advance(1000);
        View centre = MessagesTest.tab(MessagesTest.next(HomeFragmentAC.class), R.id.ll_main_tab_classify_container);
        waitFor(() -> MessagesTest.rows(centre).contains("您的账号在新设备上登录"));
        assertTrue(texts(centre).contains("张三 指纹开锁"));
    }

    @Test
    public void aNotificationThatIsOnlyReceivedOpensNothing() throws Exception {
        MessagesTest.home("13800138000");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // userId is cleared first, so the last assertion shows that handling the pushes set it
        // back to "u1001".
        BaseActivity.userId = "";
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "门锁电量低");
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "门锁电量低");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("u1001", BaseActivity.userId);
    }
}
