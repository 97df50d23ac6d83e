/*
 * Logs in, then checks that the personal home first shows the devices page and that each bar
 * button leaves exactly one visible fragment of the expected class. The centre release button must
 * open the publish dialog.
 */
package com.example.dell.xiaoyu;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.example.dell.xiaoyu.tools.JYPublishDialog;
import com.example.dell.xiaoyu.ui.Fragment.DeviceNewFragment;
import com.example.dell.xiaoyu.ui.Fragment.MallFragment;
import com.example.dell.xiaoyu.ui.Fragment.MyFragment;
import com.example.dell.xiaoyu.ui.Fragment.MyMessageFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The personal home: its bar shows each tab's page, and its centre button opens the publish dialog. */
public class HomeTabsTest extends AppTest {

    @Test
    public void eachTabShowsItsPage() throws Exception {
        FragmentActivity home = (FragmentActivity) start(LoginTest.logIn(LoginTest.loginScreen(), "13800138000", "abc12345"));
        assertEquals(DeviceNewFragment.class, shown(home).getClass());
        // Tabs and pages are paired by index; the last entry returns to the home tab.
        int[] tabs = {R.id.ll_main_tab_classify_container, R.id.ll_main_tab_shoppingCart_container, R.id.ll_main_tab_mine_container, R.id.ll_main_tab_home_container};
        Class<?>[] pages = {MyMessageFragment.class, MallFragment.class, MyFragment.class, DeviceNewFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            advance(10);
            assertEquals(pages[i], shown(home).getClass());
        }
        home.findViewById(R.id.rl_main_tab_release_container).performClick();
        advance(10);
        Dialog publish = dialog();
        assertTrue(publish instanceof JYPublishDialog);
    }

    /**
     * Fails if more than one fragment is visible at once, and returns null when none is.
     */
    private static Fragment shown(FragmentActivity home) {
        Fragment visible = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals(null, visible);
                visible = f;
            }
        }
        return visible;
    }
}
