/*
 * Animates the main tab bar icons. On a selection change the selected tab's icon scales to 1.1 and
 * a deselected one back to 1.0 over 200 ms; the press, touch-out and page hooks do nothing, and no
 * page animation is requested.
 */
package com.renrimex.blockchain.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.renrimex.common.widget.tabbar.jptabbar.Animatable;
import com.renrimex.common.widget.tabbar.jptabbar.JPTabItem;

/**
 * Default main tab animation: the selected tab's icon grows a little, a deselected one shrinks
 * back.
 */
public class MainTabAnimater implements Animatable {

    public void onPressDown(View tab, boolean selected) {
    }

    @Override
    public void onSelectChanged(View tab, boolean selected, int position) {
        // Only a JPTabItem exposes an icon view; other tab views are left as they are.
        if (!(tab instanceof JPTabItem)) {
            return;
        }
        View icon = ((JPTabItem) tab).getIconView();
        float scale = selected ? 1.1f : 1.0f;
        AnimatorSet set = new AnimatorSet();
        // With one target value each animator starts from the icon's current scale, so a quick
        // reselect continues from mid-animation.
        set.playTogether(ObjectAnimator.ofFloat(icon, "scaleX", scale),
                ObjectAnimator.ofFloat(icon, "scaleY", scale));
        set.setDuration(200);
        set.start();
    }

    public void onPageAnimate(View tab, float animPercent) {
    }

    public void onTouchOut(View tab, boolean selected) {
    }

    public boolean isNeedPageAnimate() {
        return false;
    }
}
