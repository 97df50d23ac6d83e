package com.example.dell.xiaoyu.ui.other;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

/**
 * State of the swipe lists: before a list is reloaded, the row whose swipe menu is open is closed.
 */
public class ListStateManager {

    private static ListStateManager instance;

    public static synchronized ListStateManager getInstance() {
        if (instance == null) {
            instance = new ListStateManager();
        }
        return instance;
    }

    public void reset() {
        SwipeMenuLayout openMenu = SwipeMenuLayout.getViewCache();
        if (openMenu != null) {
            openMenu.smoothClose();
        }
    }
}
