/*
 * Builds its own tab views and switches fragments inside one container. Callers chain init, then
 * addItem in display order, using the no-argument form for a blank slot, then defaultIndext. A tab
 * click calls select, which swaps the visible fragment, and then refresh, which recolours every
 * icon and title. A tab's position is its index in both items and the child views.
 */
package com.minezo.miaojue.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tabs, each an icon above a title. Every tab's fragment sits in the container and tabs
 * switch with show/hide, so a fragment gets onHiddenChanged(false) each time it is shown.
 */
public class BottomBar extends LinearLayout {
    private static final int CHECKED_COLOR = Color.WHITE;
    private static final int UNCHECKED_COLOR = 0xFF999999;

    private FragmentManager fragmentManager;
    private int containerId;
    // null marks the empty middle slot
    private final List<Item> items = new ArrayList<>();
    /**
     * Index of the selected tab. It stays 0 until defaultIndext sets it, and click handlers
     * compare against it to ignore repeat taps.
     */
    private int current;
    private OnItemListener listener;

    public interface OnItemListener {
        void onItem(int position);
    }

    private static class Item {
        int checkedIcon;
        int uncheckedIcon;
        Fragment fragment;
        ImageView icon;
        TextView title;
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Must run before defaultIndext or any tab click, because both use fragmentManager and
     * containerId.
     */
    public BottomBar init(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        return this;
    }

    // The app passes false for the last argument on every tab; it changes nothing here.
    public BottomBar addItem(String title, int checkedIcon, int uncheckedIcon, Fragment fragment, boolean unused) {
        Item item = new Item();
        item.checkedIcon = checkedIcon;
        item.uncheckedIcon = uncheckedIcon;
        item.fragment = fragment;

        // Sizes are given in dp and scaled by density; for example, the 22 dp icon becomes 66 px
        // at density 3.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        item.icon = new ImageView(getContext());
        tab.addView(item.icon, new LayoutParams((int) (22 * density), (int) (22 * density)));
        item.title = new TextView(getContext());
        item.title.setText(title);
        item.title.setTextSize(11);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (2 * density);
        tab.addView(item.title, lp);

        // The position is read before the add, so it equals this tab's index in items and among
        // the child views; blank slots take an index too.
        int position = items.size();
        tab.setOnClickListener(v -> {
            // Tapping the tab that is already selected does nothing and does not notify the
            // listener.
            if (position != current) {
                select(position);
                if (listener != null) {
                    listener.onItem(position);
                }
            }
        });
        items.add(item);
        // Zero width with weight 1 gives every slot, blank or not, an equal share of the bar.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    // An empty slot (the record button lies over it).
    public BottomBar addItem() {
        items.add(null);
        addView(new View(getContext()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    /**
     * Adds each tab's fragment to the container in one transaction and hides all of them except
     * the one at index; blank slots are skipped. commitNow applies this before refresh recolours
     * the tabs.
     */
    public void defaultIndext(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (item != null) {
                ft.add(containerId, item.fragment);
                if (i != index) {
                    ft.hide(item.fragment);
                }
            }
        }
        ft.commitNow();
        current = index;
        refresh();
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        // The hide and the show go into a single synchronous commit, so the swap is complete
        // before current changes.
        fragmentManager.beginTransaction().hide(items.get(current).fragment)
                .show(items.get(position).fragment).commitNow();
        current = position;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (item != null) {
                item.icon.setImageResource(i == current ? item.checkedIcon : item.uncheckedIcon);
                item.title.setTextColor(i == current ? CHECKED_COLOR : UNCHECKED_COLOR);
            }
        }
    }
}
