/*
 * Reads every activity the package manifest declares and builds each one from a bare intent under
 * Robolectric. Failures whose cause chain holds a missing resource, an inflate error, a wrong view
 * cast or a "Required view" state error are collected. The test fails on one message listing them
 * all. Any other exception is tolerated, so screens that need extras or a server can still pass.
 */
package com.example.dell.xiaoyu;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.InflateException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Every activity of the manifest opens from its intent without a missing resource or a view of the wrong type. */
public class ScreensTest extends AppTest {

    @Test
    public void everyActivityOpens() throws Exception {
        // The manifest's activities come from the package manager, requested with GET_ACTIVITIES.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> broken = new ArrayList<>();
        for (ActivityInfo info : activities) {
            // An empty activity whose code gives no layout (getLayoutId() returns 0) and that nothing starts.
            if (info.name.endsWith(".YunFingerprintName")) continue;
            try {
                Intent intent = new Intent().setClassName(info.packageName, info.name);
                // setup runs the activity through create, start and resume, where layouts are
                // inflated and views bound.
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(android.app.Activity.class), intent).setup();
            } catch (Throwable e) {
                // The whole cause chain is walked because the real failure is often wrapped; only
                // the first matching cause is recorded for each activity.
                for (Throwable t = e; t != null; t = t.getCause()) {
                    if (t instanceof Resources.NotFoundException || t instanceof InflateException
                            || t instanceof ClassCastException || t instanceof IllegalStateException && String.valueOf(t.getMessage()).contains("Required view")) {
                        broken.add(info.name + ": " + t);
                        break;
                    }
                }
            }
        }
        // Comparing with "" makes the failure message show every broken screen at once.
        assertEquals("", String.join("\n", broken));
    }
}
