package com.example.dell.xiaoyu;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseFragmentAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseManagementSetAC;

import backend.Backend;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the company tests: the administrator's way to the company's screens, rows of lists and results. */
public abstract class CompanyTest extends AccountTest {

    /** Each test starts from the seed, whatever the class's other tests changed. */
    @Before
    public void seed() {
        backend.stop();
        backend = Backend.start();
    }

    /** Logs in as the company administrator (route A) and waits until the home tab has the company's code. */
    static Activity home() throws Exception {
        BaseActivity.companyName = null;
        Activity home = start(LoginTest.logIn(LoginTest.loginScreen(), "admin@acme.example", "abc12345"));
        assertTrue(home instanceof EnterpriseFragmentAC);
        waitFor(() -> BaseActivity.companyName != null && !BaseActivity.companyName.isEmpty());
        advance(1000);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return home;
    }

    /** The home's "me" tab. */
    static Activity me() throws Exception {
        Activity home = home();
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        advance(1);
        return home;
    }

    /** The "me" tab's company name opens the company's management screen. */
    static Activity management() throws Exception {
        Activity set = open(me(), R.id.ly_enterprise_name);
        assertTrue(set instanceof EnterpriseManagementSetAC);
        return set;
    }

    static Activity open(Activity from, int id) throws Exception {
        tap(from, id);
        return start(started());
    }

    /** Taps row {@code i} of the RecyclerView {@code id} once the list shows more than {@code i} rows. */
    static void row(Activity a, int id, int i) throws Exception {
        RecyclerView list = a.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > i);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        advance(1);
    }

    /** The row of a ListView whose texts contain {@code text}, as the list draws it. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (texts(v).contains(text)) {
                return v;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Hands the result {@code from} finished with to the screen that started it for one. */
    static void result(Activity to, Intent request, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
