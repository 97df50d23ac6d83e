/*
 * Launches the app as from the launcher and, for 50 rounds, advances it, sleeps briefly and
 * follows any screen it opens, keeping the newest one as the top. It then prints the top screen's
 * class and texts, saves a PNG of it, and does the same for a dialog if one is showing.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app from the launcher as Android would, follows the screens it opens,
 * prints what the screen shows and writes target/start.png (and target/start-dialog.png).
 * Run with: mvn -B test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Activity top = launch();
        for (int i = 0; i < 50; i++) {
            advance(100);
            // A short real sleep between rounds gives work on other threads time to finish.
            Thread.sleep(20);
            Activity next = follow();
            // The top screen changes only when follow returns a new screen, so a round with
            // nothing new keeps the last one.
            if (next != null) top = next;
        }
        System.out.println("== on top: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        System.out.print(texts(top));
        screenshot(top.getWindow().getDecorView(), "target/start.png");
        Dialog d = dialog();
        if (d != null) {
            System.out.println("== dialog:");
            System.out.print(texts(d.getWindow().getDecorView()));
            screenshot(d.getWindow().getDecorView(), "target/start-dialog.png");
        }
    }

    private static void screenshot(View v, String path) throws Exception {
        // Sizes are clamped to at least 1, because Bitmap.createBitmap rejects a width or height
        // of 0, which an unlaid view reports.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + path);
    }
}
