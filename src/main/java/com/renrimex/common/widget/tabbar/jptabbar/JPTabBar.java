/*
 * Keeps the tab items in a list whose order matches the child views, and keeps the selected index
 * in selectPosition, which starts at -1. A tab click only reports its index to the listener and
 * changes nothing itself. setSelectTab clears the old tab, marks the new one and tells the
 * animater about both, the old tab first. removeAllTabs resets the list, the views and the
 * selection together.
 */
package com.renrimex.common.widget.tabbar.jptabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: a row of JPTabItems, one selected at a time. Clicks go to the listener, which
 * decides with setSelectTab what is shown; the animater hears each change of selection.
 */
public class JPTabBar extends LinearLayout {

    public interface OnTabSelectListener {
        void onTabSelect(int index);
    }

    private List<JPTabItem> tabs = new ArrayList<>();
    /**
     * -1 means no tab is selected; getSelectPosition returns it as is.
     */
    private int selectPosition = -1;
    private Animatable animater;
    private OnTabSelectListener tabListener;

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void removeAllTabs() {
        removeAllViews();
        tabs.clear();
        selectPosition = -1;
    }

    public JPTabItem addTab(String title, int normalIcon, int selectedIcon, int selectedColor) {
        // Read before the add, so tabs are numbered 0, 1, 2 in add order, and numbering starts
        // again at 0 after removeAllTabs.
        final int index = tabs.size();
        JPTabItem item = new JPTabItem(getContext(), title, normalIcon, selectedIcon, selectedColor);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabListener != null) {
                    tabListener.onTabSelect(index);
                }
            }
        });
        tabs.add(item);
        // Zero width with weight 1 gives every tab an equal share of the bar's width.
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return item;
    }

    public void setTabListener(OnTabSelectListener listener) {
        tabListener = listener;
    }

    public void setAnimater(Animatable animater) {
        this.animater = animater;
    }

    public void setSelectTab(int index) {
        // Out-of-range indices and reselecting the current tab do nothing, so the animater never
        // hears a repeat.
        if (index < 0 || index >= tabs.size() || index == selectPosition) {
            return;
        }
        // Skipped on the first selection, when there is no old tab.
        if (selectPosition >= 0) {
            JPTabItem old = tabs.get(selectPosition);
            old.setSelected(false);
            if (animater != null) {
                animater.onSelectChanged(old, false, selectPosition);
            }
        }
        selectPosition = index;
        JPTabItem item = tabs.get(index);
        item.setSelected(true);
        if (animater != null) {
            animater.onSelectChanged(item, true, index);
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public JPTabItem getTabAtPosition(int position) {
        // Gives null rather than an exception for an index outside 0..size-1.
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }
}
