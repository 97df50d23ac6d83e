/*
 * Three tests open the welcome Activity through the AppTest helpers. On a first launch they press
 * agree or disagree in the agreement dialog. A later launch, with the flag already stored, must
 * skip the dialog and reach the login screen. The is_first_use flag in the preference file named
 * gestures is shared between the app and the test.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Opening the app — the agreement on a first launch, then the login screen. */
public class WelcomeTest extends AppTest {

    @Test
    public void agreeingOpensTheLoginScreen() throws Exception {
        Activity welcome = launch();
        Dialog agreement = dialog();
        agreement.findViewById(R.id.protocol_agree).performClick();
        advance(10);
        assertTrue(follow() instanceof MainActivity);
        assertTrue(welcome.isFinishing());
        // Agreeing must store is_first_use as 1. The default 0 passed to getInt makes the check
        // fail if the key was never written.
        assertEquals(1, prefs().getInt("is_first_use", 0));
    }

    @Test
    public void decliningClosesTheApp() throws Exception {
        Activity welcome = launch();
        dialog().findViewById(R.id.protocol_disagree).performClick();
        advance(3000);
        assertTrue(welcome.isFinishing());
        // After agreeing, follow() gives the MainActivity; here it must give null, so declining
        // leads to no further screen.
        assertNull(follow());
    }

    @Test
    public void aLaterLaunchWithNoSavedUserReachesTheLoginScreen() throws Exception {
        // commit() writes synchronously, so the flag is stored before launch() and this launch
        // counts as a later one.
        prefs().edit().putInt("is_first_use", 1).commit();
        launch();
        assertNull(dialog());
        advance(2000);
        assertTrue(follow() instanceof MainActivity);
    }

    private static android.content.SharedPreferences prefs() {
        // The file name and mode must match the ones the app writes with, or the test reads a
        // different file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("gestures", Context.MODE_PRIVATE);
    }
}
