package com.renrimex.common.widget.tabbar.jptabbar;

import android.view.View;

/**
 * Told by JPTabBar of each change of selection; position is the tab's index in the bar.
 */
public interface Animatable {

    void onSelectChanged(View tab, boolean selected, int position);
}
