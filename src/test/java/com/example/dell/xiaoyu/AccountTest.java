package com.example.dell.xiaoyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account tests: typing, tapping, codes, the saved prefs and the screens a step started. */
public abstract class AccountTest extends AppTest {


    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        advance(1);
    }

    /** Asks for a code with the button at {@code button} and returns the code the stand-in sent to {@code to}, a moment later as a user would type it. */
    static String code(Activity a, int button, String to) throws Exception {
        tap(a, button);
        waitFor(() -> backend.lastCode(to) != null);
        long typed = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > typed);
        return backend.lastCode(to);
    }

    /** A code that is not the one sent. */
    static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /** A page as a web view gets it from the stand-in. */
    static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gestures", Context.MODE_PRIVATE);
    }

    /** Waits until the app starts a screen and returns its intent. */
    static Intent started() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Skips the screens started before one of class {@code cls}, and returns that one's intent. */
    static Intent startedUntil(Class<?> cls) throws Exception {
        for (Intent i = started(); ; i = started()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
    }
}
