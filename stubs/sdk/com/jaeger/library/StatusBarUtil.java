// Stand-in for com.jaeger.library.StatusBarUtil (called members only), through the window's
// status bar colour and light-status-bar flag.
package com.jaeger.library;

import android.app.Activity;
import android.view.View;

public class StatusBarUtil {
    /** Dark icons on a light status bar. */
    public static void setLightMode(Activity activity) {
        setLight(activity, true);
    }

    public static void setDarkMode(Activity activity) {
        setLight(activity, false);
    }

    public static void setColorNoTranslucent(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    private static void setLight(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
