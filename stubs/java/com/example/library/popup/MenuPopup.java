/* Stand-in for MenuPopup (com.example.library.popup), a pop-up library no registry here serves: only the members the app calls.
 * Its calls are CustomPopWindow's one to one, so it hands the work to the CustomPopWindow replacement. */
package com.example.library.popup;

import android.content.Context;
import android.view.View;

import com.example.zhouwei.library.CustomPopWindow;

public class MenuPopup {
    private final CustomPopWindow popup;

    private MenuPopup(CustomPopWindow popup) {
        this.popup = popup;
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        popup.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismiss() {
        popup.dissmiss();
    }

    public static class PopWindowBuilder {
        private final CustomPopWindow.PopupWindowBuilder builder;

        public PopWindowBuilder(Context context) {
            builder = new CustomPopWindow.PopupWindowBuilder(context);
        }

        public PopWindowBuilder setView(View view) {
            builder.setView(view);
            return this;
        }

        public PopWindowBuilder setFocusable(boolean focusable) {
            builder.setFocusable(focusable);
            return this;
        }

        public PopWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            builder.setOutsideTouchable(outsideTouchable);
            return this;
        }

        public PopWindowBuilder enableBackgroundDark(boolean backgroundDark) {
            builder.enableBackgroundDark(backgroundDark);
            return this;
        }

        public MenuPopup create() {
            return new MenuPopup(builder.create());
        }
    }
}
