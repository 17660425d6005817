package com.renrimex.common.widget.tabbar.jptabbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of a JPTabBar: an icon above a title, drawn with the normal or the selected icon and
 * colour, and above them a badge text while there is one.
 */
public class JPTabItem extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView badgeView;
    private int normalIcon;
    private int selectedIcon;
    private int normalColor = Color.GRAY;
    private int selectedColor;

    public JPTabItem(Context context, String title, int normalIcon, int selectedIcon, int selectedColor) {
        super(context);
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.selectedColor = selectedColor;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        badgeView = new TextView(context);
        badgeView.setTextSize(9);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBackgroundColor(Color.RED);
        badgeView.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setBadgeText("");
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams((int) (24 * density), (int) (24 * density)));
        titleView = new TextView(context);
        titleView.setTextSize(11);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setTitle(title);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int icon = selected ? selectedIcon : normalIcon;
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        titleView.setTextColor(selected ? selectedColor : normalColor);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Shows the badge with this text; an empty text hides it (its place stays, so the tabs line up).
     */
    public void setBadgeText(String text) {
        badgeView.setText(text);
        badgeView.setVisibility(TextUtils.isEmpty(text) ? INVISIBLE : VISIBLE);
    }

    public ImageView getIconView() {
        return iconView;
    }
}
