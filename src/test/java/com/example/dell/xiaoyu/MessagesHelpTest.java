/*
 * Tests the help and feedback screens reached from the 我 tab, logged in as 13800138000, whose
 * records belong to user u1001. help() opens HelpFeedBackAC, tapRow taps a RecyclerView row, and
 * pick answers the image picker through ShadowActivity as the picker would. Sent feedback is
 * checked in the backend's "feedbacks" records: the count for u1001 is taken before and after, and
 * the newest record is read. Pictures are real 8×8 JPEGs in the temp directory, compared byte for
 * byte with what the uploaded URL serves.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.example.dell.xiaoyu.ui.Activity.personal.HelpFeedBackAC;
import com.example.dell.xiaoyu.ui.Activity.personal.HelpFeedBackDetailAC;
import com.example.dell.xiaoyu.ui.Activity.personal.HelpFeedBackListAC;
import com.example.dell.xiaoyu.ui.Activity.personal.HelpFeedBackListDetailAC;
import com.example.dell.xiaoyu.ui.Activity.personal.OinionFeedbackAC;
import com.example.dell.xiaoyu.ui.other.ImagePicker;
import com.example.dell.xiaoyu.ui.other.MessageDialog;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Common help answers, sending feedback with pictures, and my past feedback with its replies. */
public class MessagesHelpTest extends AppTest {

    /** 我 → 帮助反馈. */
    static Activity help(String account) throws Exception {
        // The 我 tab's re_help row starts HelpFeedBackAC, which next() then finds in the
        // started-activity queue and starts.
        MessagesTest.tab(MessagesTest.home(account), R.id.ll_main_tab_mine_container).findViewById(R.id.re_help).performClick();
        return MessagesTest.next(HelpFeedBackAC.class);
    }

    static void tapRow(Activity a, int list, int position) {
        // The position must belong to a row that is laid out, since
        // findViewHolderForAdapterPosition finds only bound rows.
        advance(10);
        ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static List<JsonObject> feedbacks(String userId) {
        return backend.findAll("feedbacks", "user_id", userId);
    }

    @Test
    public void aCommonAnswerOpensWithItsText() throws Exception {
        Activity help = help("13800138000");
        waitFor(() -> MessagesTest.rows(help).contains("如何添加门锁？"));
        // The adapter holds exactly as many items as the backend has helpAnswers, so the list has
        // one row per answer and no extra rows.
        assertEquals(backend.list("helpAnswers").size(), ((RecyclerView) help.findViewById(R.id.help_feedback_recyclerView)).getAdapter().getItemCount());
        tapRow(help, R.id.help_feedback_recyclerView, 1);
        Activity detail = MessagesTest.next(HelpFeedBackDetailAC.class);
        // The expected text is the question and the start of its answer, joined by a newline.
        assertTrue(texts(detail).contains("忘记登录密码怎么办？\n在登录页点击“忘记密码”"));
    }

    static OinionFeedbackAC feedbackScreen() throws Exception {
        help("13800138000").findViewById(R.id.btn_feedback_post).performClick();
        return MessagesTest.next(OinionFeedbackAC.class);
    }

    /** Taps the grid's add cell and hands back the picture as the picker returns it. */
    static void pick(Activity a, File picture) {
        GridView grid = (GridView) a.findViewById(R.id.img_gridView);
        advance(10);
        // While no picture is chosen, the grid's only cell at position 0 is the add cell.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImagePicker.PickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        // The result carries a single path under PictureSelector's selection extra, in the form
        // the picker hands back.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PictureSelector.EXTRA_RESULT_SELECTION, paths));
        advance(10);
        // One picture plus the add cell gives a count of 2; before the pick it was 1.
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void feedbackWithAPictureReachesTheServer() throws Exception {
        File picture = new File(System.getProperty("java.io.tmpdir"), "lock.jpg");
        // A real JPEG is written so the upload has actual bytes to compare later.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpeg", picture);
        // The count is taken first, so the before + 1 check holds however many feedback records
        // already exist.
        int before = feedbacks("u1001").size();
        Activity a = feedbackScreen();
        ((EditText) a.findViewById(R.id.et_context)).setText("门锁晚上开锁时声音太大了");
        // The rb2 choice is stored as type_value "产品故障", as the assertion below requires.
        a.findViewById(R.id.rb2).performClick();
        pick(a, picture);
        a.findViewById(R.id.btn_feedback).performClick();
        waitFor(() -> dialog() instanceof MessageDialog);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("您的意见已经收到，感谢您的支持"));
        dialog().findViewById(R.id.message_ok).performClick();
        // Tapping OK on the thank-you dialog must finish the feedback screen.
        assertTrue(a.isFinishing());
        List<JsonObject> all = feedbacks("u1001");
        assertEquals(before + 1, all.size());
        JsonObject sent = all.get(all.size() - 1);
        // Three fields are joined with "|" so one assertion checks type, text and phone together.
        assertEquals("产品故障|门锁晚上开锁时声音太大了|13800138000", sent.get("type_value").getAsString() + "|"
                + sent.get("proposal").getAsString() + "|" + sent.get("mobile_phone").getAsString());
        // The first picList entry is a URL; reading it must return exactly the bytes of the file
        // that was picked.
        try (InputStream in = new URL(sent.getAsJsonArray("picList").get(0).getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void feedbackTextAndPhoneAreChecked() throws Exception {
        int before = feedbacks("u1001").size();
        Activity a = feedbackScreen();
        EditText text = (EditText) a.findViewById(R.id.et_context);
        text.setText("太短了");
        // A three-character text keeps the send button disabled.
        assertFalse(a.findViewById(R.id.btn_feedback).isEnabled());
        StringBuilder longText = new StringBuilder();
        // 51 repeats of a 10-character phrase give 510 characters; the field cuts this to 500 and
        // shows the length-limit toast.
        for (int i = 0; i < 51; i++) longText.append("门锁很好用，谢谢你们");
        text.setText(longText);
        assertEquals("超出字数限制", toast());
        assertEquals(500, text.length());
        ((EditText) a.findViewById(R.id.et_phone)).setText("12345");
        advance(1);
        a.findViewById(R.id.btn_feedback).performClick();
        assertEquals("请输入正确手机号", toast());
        advance(1000);
        // After advance(1000) the count is unchanged, so the bad phone number stopped anything
        // from being sent.
        assertEquals(before, feedbacks("u1001").size());
    }

    @Test
    public void myFeedbackShowsTheReply() throws Exception {
        help("13800138000").findViewById(R.id.btn_tv_right).performClick();
        Activity list = MessagesTest.next(HelpFeedBackListAC.class);
        // The row text is the type followed by a date line that begins with "20".
        waitFor(() -> MessagesTest.rows(list).contains("产品故障\n20"));
        // The position is the number of u1001 feedback records minus one, so the tap hits the last
        // row, given one row per record.
        tapRow(list, R.id.help_list_recyclerView, feedbacks("u1001").size() - 1);
        Activity detail = MessagesTest.next(HelpFeedBackListDetailAC.class);
        String shown = texts(detail);
        assertTrue(shown, shown.contains("门锁偶尔无法联网，重启后恢复。"));
        assertTrue(shown.contains("13800138000"));
        assertTrue(shown.contains("已为您的门锁推送新固件，请升级后再试。"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_none).getVisibility());
    }

    @Test
    public void noFeedbackYetShowsTheEmptyPage() throws Exception {
        // 13900139000 has no feedback, so the empty layout shows and the list is gone.
        help("13900139000").findViewById(R.id.btn_tv_right).performClick();
        Activity list = MessagesTest.next(HelpFeedBackListAC.class);
        waitFor(() -> list.findViewById(R.id.ly_null_help_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.help_list_recyclerView).getVisibility());
    }

    @Test
    public void aPictureDeletedBeforeSendingIsNotUploaded() throws Exception {
        File picture = new File(System.getProperty("java.io.tmpdir"), "door.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpeg", picture);
        Activity a = feedbackScreen();
        ((EditText) a.findViewById(R.id.et_context)).setText("指纹识别有时候不太灵敏");
        pick(a, picture);
        GridView grid = (GridView) a.findViewById(R.id.img_gridView);
        // After the pick, child 0 is the picture's cell, so its ivDelete removes it and leaves
        // only the add cell, a count of 1.
        grid.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        advance(10);
        assertEquals(1, grid.getAdapter().getCount());
        a.findViewById(R.id.btn_feedback).performClick();
        waitFor(() -> dialog() instanceof MessageDialog);
        List<JsonObject> all = feedbacks("u1001");
        assertEquals("指纹识别有时候不太灵敏", all.get(all.size() - 1).get("proposal").getAsString());
        // When no picture is left, the stored record has no picList key at all.
        assertFalse(all.get(all.size() - 1).has("picList"));
    }
}
