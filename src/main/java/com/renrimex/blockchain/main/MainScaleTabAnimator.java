/*
 * Animates tab bar items whose tab info is marked scalable. On selection it clears the title and
 * scales the icon up 1.8 times while shifting it down 6 dp over 300 ms. On deselection it restores
 * the title from the shared tab info list and animates the icon back to normal. Positions that are
 * not scalable fall through to the parent animator. Press, touch-out and page-animation hooks do
 * nothing, yet page animation is still reported as needed.
 */
package com.renrimex.blockchain.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.renrimex.common.widget.tabbar.jptabbar.JPTabBar;
import com.renrimex.common.widget.tabbar.jptabbar.JPTabItem;

import java.util.List;

public class MainScaleTabAnimator extends MainTabAnimater {

    /**
     * Holds the list object the view model had when this animator was built; the same index is
     * used for the tab bar and this list.
     */
    private final List<MainTabInfo> tabInfos = MainActivityViewModel.getsInstance().mMainTabInfos;
    private JPTabBar tabBar;
    private int iconTranslationOffset;

    public MainScaleTabAnimator(JPTabBar bar) {
        tabBar = bar;
        // Converts 6 dp to pixels for the current density, e.g. 6 × 3.0 = 18 px on a density-3
        // screen.
        iconTranslationOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                6, tabBar.getResources().getDisplayMetrics());
    }

    @Override
    public void onPressDown(View view, boolean selected) {

    }

    @Override
    public void onSelectChanged(View view, boolean selected, int position) {
        if (isPositionScalable(position)) {
            if (tabBar != null && tabInfos != null) {
                JPTabItem tabItem = tabBar.getTabAtPosition(position);
                // Any exception here, such as a null tab item or icon, is swallowed, and the tab
                // is left without the animation.
                try {
                    if (selected) {
                        tabItem.setTitle("");
                    } else {
                        tabItem.setTitle(tabInfos.get(position).title);
                    }

                    ImageView icon = tabItem.getIconView();
                    AnimatorSet set = new AnimatorSet();
                    float scale = selected ? 1.8f : 1.0f;
                    float translationY = selected ? iconTranslationOffset : 0;
                    set.playTogether(
                            ObjectAnimator.ofFloat(icon, "scaleX", scale),
                            ObjectAnimator.ofFloat(icon, "scaleY", scale),
                            ObjectAnimator.ofFloat(icon, "translationY", translationY)
                    );
                    set.setDuration(300);
                    set.start();
                } catch (Exception e) {

                }

            }
        } else {
            super.onSelectChanged(view, selected, position);
        }
    }

    private boolean isPositionScalable(int position) {
        // Checks in order for null, empty list, negative index and index past the end before
        // reading the flag, so get() cannot throw here.
        return tabInfos != null && tabInfos.size() > 0 && position >= 0 &&
                tabInfos.size() > position &&
                tabInfos.get(position).scalable;
    }

    @Override
    public void onPageAnimate(View tabItem, float animPercent) {

    }

    @Override
    public void onTouchOut(View view, boolean selected) {

    }

    @Override
    public boolean isNeedPageAnimate() {
        return true;
    }

}
