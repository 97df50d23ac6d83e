/* Replacement for BottomNavigationBar (com.wakehao.bar), which no registry here serves: only the members the app calls.
 * A row of items read from the menu resource given as app:menu (each <item> with android:title, android:icon and
 * app:fragment = the class name of a support Fragment). With app:fragmentContainerId it creates each item's fragment
 * in that container the first time its tab is selected, and switches tabs with hide/show. The first item is selected
 * when the bar is attached to its window. */
package com.wakehao.bar;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.XmlResourceParser;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout {
    private static final String FRAGMENT_TAG = "BottomNavigationBar:";

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(BottomNavigationItemWithDot item, int position);

        void onNavigationItemSelectedAgain(BottomNavigationItemWithDot item, int position);
    }

    private final List<BottomNavigationItemWithDot> items = new ArrayList<>();
    private final List<String> fragments = new ArrayList<>();
    private int fragmentContainerId;
    private int selectedPosition = -1;
    private OnNavigationItemSelectedListener listener;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int menu = 0;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("menu".equals(attrs.getAttributeName(i))) {
                    menu = attrs.getAttributeResourceValue(i, 0);
                } else if ("fragmentContainerId".equals(attrs.getAttributeName(i))) {
                    fragmentContainerId = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        if (menu != 0) {
            readMenu(menu);
        }
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows num on the item's dot; a negative num shows a plain red dot. */
    public void showNum(int position, int num) {
        items.get(position).showNum(num);
    }

    public void disMissNum(int position) {
        items.get(position).disMissNum();
    }

    private void readMenu(int menu) {
        XmlResourceParser parser = getResources().getXml(menu);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
                    continue;
                }
                CharSequence title = null;
                int icon = 0;
                String fragment = null;
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String name = parser.getAttributeName(i);
                    if ("title".equals(name)) {
                        int id = parser.getAttributeResourceValue(i, 0);
                        title = id != 0 ? getResources().getText(id) : parser.getAttributeValue(i);
                    } else if ("icon".equals(name)) {
                        icon = parser.getAttributeResourceValue(i, 0);
                    } else if ("fragment".equals(name)) {
                        fragment = parser.getAttributeValue(i);
                    }
                }
                addItem(title, icon, fragment);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read the menu of BottomNavigationBar", e);
        } finally {
            parser.close();
        }
    }

    private void addItem(CharSequence title, int icon, String fragment) {
        final int position = items.size();
        BottomNavigationItemWithDot item = new BottomNavigationItemWithDot(getContext(), title,
                icon != 0 ? ContextCompat.getDrawable(getContext(), icon) : null);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        items.add(item);
        fragments.add(fragment);
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private void onItemClick(int position) {
        if (position == selectedPosition) {
            if (listener != null) {
                listener.onNavigationItemSelectedAgain(items.get(position), position);
            }
            return;
        }
        if (listener != null && !listener.onNavigationItemSelected(items.get(position), position)) {
            return;
        }
        select(position);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (selectedPosition < 0 && !items.isEmpty()) {
            select(0);
        }
    }

    private void select(int position) {
        selectedPosition = position;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
        }
        FragmentActivity activity = findActivity();
        if (fragmentContainerId == 0 || activity == null || fragments.get(position) == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment other = manager.findFragmentByTag(FRAGMENT_TAG + i);
            if (other != null && i != position) {
                transaction.hide(other);
            }
        }
        Fragment fragment = manager.findFragmentByTag(FRAGMENT_TAG + position);
        if (fragment == null) {
            fragment = Fragment.instantiate(getContext(), fragments.get(position));
            transaction.add(fragmentContainerId, fragment, FRAGMENT_TAG + position);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    private FragmentActivity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
