/*
 * Tests room management for the owner's home: rooms logs in, opens room management from the home
 * screen and waits for its list. The tests then create a room from a label, rename a room and
 * change its locks, delete rooms in delete mode and check the rules on room names, with results
 * read from the backend's rooms and devices lists. The home, row, rows, field and answer helpers
 * are package-visible and are reused by the other test classes. The backend is restarted before
 * every test.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.dell.xiaoyu.ui.Activity.personal.NewRoomAC;
import com.example.dell.xiaoyu.ui.Activity.personal.NewRoomLabelAC;
import com.example.dell.xiaoyu.ui.Activity.personal.RoomManagementAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.google.gson.JsonObject;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rooms of a home, from the home screen's room management. */
public class HomesRoomsTest extends AppTest {

    /** Each test starts from the seed. */
    @Before
    public void freshBackend() {
        backend.stop();
        backend = Backend.start();
    }

    /** Logs in and opens the personal home once its list has loaded. */
    static HomeFragmentAC home(String account) throws Exception {
        // Logging in on the login screen yields the intent to start next, which is launched here
        // as the home activity.
        Intent next = LoginTest.logIn(LoginTest.loginScreen(), account, "abc12345");
        HomeFragmentAC home = (HomeFragmentAC) start(next);
        // Waits for the home-type list, so callers can go on to tabs and rows.
        waitFor(() -> rows(home, R.id.re_hometype) > 0);
        return home;
    }

    /** The row the user taps in a list, once laid out. */
    static View row(Activity a, int listId, int position) {
        // advance(100) gives the RecyclerView time to lay out; findViewHolderForAdapterPosition
        // returns null for a position that is not laid out, which would make this line throw
        // NullPointerException.
        advance(100);
        RecyclerView list = (RecyclerView) a.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(Activity a, int listId) {
        RecyclerView list = (RecyclerView) a.findViewById(listId);
        // Gives -1 when no adapter is bound yet, so waits such as rows(...) > 0 stay false until
        // the list is bound, while 0 means bound but empty.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static RoomManagementAC rooms() throws Exception {
        home("13800138000").findViewById(R.id.re_main_set).performClick();
        RoomManagementAC rooms = (RoomManagementAC) follow();
        waitFor(() -> rows(rooms, R.id.re_home_name) > 0);
        return rooms;
    }

    /**
     * Rooms point to their home through company_code, which holds the family code; returns the
     * first room of the seeded home with this name, or null.
     */
    private static JsonObject room(String name) {
        for (JsonObject r : backend.findAll("rooms", "company_code", "FM0000001001")) {
            if (name.equals(Backend.str(r, "location_name"))) return r;
        }
        return null;
    }

    /**
     * Tests compare this location_id to a room's id; after a lock leaves its room it reads "0".
     */
    private static String roomOf(String deviceCode) {
        return Backend.str(backend.find("devices", "device_code", deviceCode), "location_id");
    }

    @Test
    public void theRoomsOfTheSelectedHomeAreListedWithTheirLockCounts() throws Exception {
        RoomManagementAC rooms = rooms();
        // The seed has two rooms, with the single lock in the first one.
        assertEquals(2, rows(rooms, R.id.re_home_name));
        assertEquals("客厅\n1个设备\n", texts(row(rooms, R.id.re_home_name, 0)));
        assertEquals("卧室\n0个设备\n", texts(row(rooms, R.id.re_home_name, 1)));
    }

    @Test
    public void aRoomIsCreatedFromALabelWithTheTickedLocks() throws Exception {
        RoomManagementAC rooms = rooms();
        rooms.findViewById(R.id.btn_right).performClick();
        NewRoomLabelAC labels = (NewRoomLabelAC) follow();
        ViewGroup tags = (ViewGroup) labels.findViewById(R.id.flow_layout);
        waitFor(() -> tags.getChildCount() > 0);
        // The last tag is the custom entry; tag index 2 opens the new-room screen with that
        // label's name filled in.
        assertEquals("自定义（+）\n", texts(tags.getChildAt(tags.getChildCount() - 1)));
        tags.getChildAt(2).performClick();
        NewRoomAC room = (NewRoomAC) follow();
        assertEquals("书房", ((android.widget.TextView) room.findViewById(R.id.room_name)).getText().toString());
        waitFor(() -> rows(room, R.id.re_lock_list) > 0);
        // Tapping the first lock ticks it, and the screen counts the ticked locks.
        row(room, R.id.re_lock_list, 0).performClick();
        assertTrue(texts(room).contains("已选择1个设备"));
        room.findViewById(R.id.btn_right).performClick();
        waitForToast();
        assertEquals("创建成功", toast());
        assertTrue(room.isFinishing());
        // The room screen was started by the label screen for a result; delivering that result,
        // with null data, makes the label screen finish too.
        shadowOf(labels).receiveResult(room.getIntent(), shadowOf(room).getResultCode(), null);
        assertTrue(labels.isFinishing());
        // The ticked lock now points at the new room's id.
        assertEquals(Backend.str(room("书房"), "id"), roomOf("YQ0000001001"));
    }

    /** The first text field under a view. */
    static android.widget.EditText field(View v) {
        // Depth-first search with children in order; returns null when no EditText is found.
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.widget.EditText e = field(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** Types into the dialog's field and taps the button of that text. */
    static void answer(String text, String button) {
        View d = dialog().getWindow().getDecorView();
        field(d).setText(text);
        // Clicks every touchable Button whose text equals the label, not just the first;
        // advance(10) lets the click's work finish.
        for (View b : d.getTouchables()) {
            if (b instanceof android.widget.Button && button.equals(((android.widget.Button) b).getText().toString())) {
                b.performClick();
            }
        }
        advance(10);
    }

    @Test
    public void aRoomIsRenamedAndItsLocksChanged() throws Exception {
        RoomManagementAC rooms = rooms();
        row(rooms, R.id.re_home_name, 0).performClick();
        NewRoomAC room = (NewRoomAC) follow();
        waitFor(() -> rows(room, R.id.re_lock_list) > 0);
        View lock = row(room, R.id.re_lock_list, 0);
        // The first room holds the lock, so its tick shows; clicking untakes it, and once saved
        // the lock's location_id becomes "0".
        assertEquals(View.VISIBLE, lock.findViewById(R.id.img_gou).getVisibility());
        lock.performClick();
        room.findViewById(R.id.ly_room_name).performClick();
        answer("玄关", "确定");
        room.findViewById(R.id.btn_right).performClick();
        waitForToast();
        assertEquals("修改成功", toast());
        assertTrue(room.isFinishing());
        assertEquals("玄关", Backend.str(backend.find("rooms", "id", "1001"), "location_name"));
        assertEquals("0", roomOf("YQ0000001001"));
    }

    @Test
    public void roomsAreDeletedInDeleteMode() throws Exception {
        RoomManagementAC rooms = rooms();
        // A long press enters delete mode, shown by a cancel text.
        row(rooms, R.id.re_home_name, 0).performLongClick();
        assertTrue(texts(rooms).contains("取消"));
        rooms.findViewById(R.id.ly_delete).performClick();
        // Deleting with nothing selected is refused locally.
        assertEquals("请选择要删除的房间", toast());
        row(rooms, R.id.re_home_name, 0).performClick();
        row(rooms, R.id.re_home_name, 1).performClick();
        advance(1);
        rooms.findViewById(R.id.ly_delete).performClick();
        // With both rooms selected the list empties and the delete bar hides; the lock that was in
        // the first room is left with location "0".
        waitFor(() -> rows(rooms, R.id.re_home_name) == 0);
        assertEquals(View.GONE, rooms.findViewById(R.id.ly_delete).getVisibility());
        assertNull(room("客厅"));
        assertNull(room("卧室"));
        assertEquals("0", roomOf("YQ0000001001"));
    }

    @Test
    public void aRoomNeedsANewNameOfAtMostTwentyCharacters() throws Exception {
        RoomManagementAC rooms = rooms();
        rooms.findViewById(R.id.btn_right).performClick();
        NewRoomLabelAC labels = (NewRoomLabelAC) follow();
        ViewGroup tags = (ViewGroup) labels.findViewById(R.id.flow_layout);
        waitFor(() -> tags.getChildCount() > 0);
        tags.getChildAt(tags.getChildCount() - 1).performClick();
        NewRoomAC room = (NewRoomAC) follow();
        waitFor(() -> rows(room, R.id.re_lock_list) > 0);
        room.findViewById(R.id.btn_right).performClick();
        assertEquals("请输入房间名称", toast());
        advance(1);
        room.findViewById(R.id.ly_room_name).performClick();
        // This name has 21 characters, one over the limit of 20, so it is refused before any
        // request.
        answer("一二三四五六七八九十一二三四五六七八九十一", "确定");
        room.findViewById(R.id.btn_right).performClick();
        assertEquals("房间名称长度不能超过20字", toast());
        advance(1);
        room.findViewById(R.id.ly_room_name).performClick();
        answer("卧室", "确定");
        room.findViewById(R.id.btn_right).performClick();
        // An existing room name passes the local checks and is refused by the backend, so nothing
        // is added and the screen stays open.
        waitFor(() -> "房间名称已存在".equals(toast()));
        assertTrue(!room.isFinishing());
        assertEquals(2, backend.findAll("rooms", "company_code", "FM0000001001").size());
    }
}
