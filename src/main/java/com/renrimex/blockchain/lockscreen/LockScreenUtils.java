package com.renrimex.blockchain.lockscreen;

import android.content.Context;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.SharedPreferencesUtil;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;

/**
 * Lock-screen switches.
 */
public class LockScreenUtils {

    private static final String PREF_LOCK_SCREEN = "lock_screen_open";

    /**
     * The background tools (pop-up ad, reward video count-down) belong to the tool flavour.
     */
    public static boolean useTools() {
        return Config.isToolApp;
    }

    public static void setLockScreen(Context context, boolean open) {
        SharedPreferenceUtil.putBoolean(context, PREF_LOCK_SCREEN, open);
    }

    public static boolean isLockScreen(Context context) {
        return SharedPreferenceUtil.getBoolean(context, PREF_LOCK_SCREEN, false);
    }

    /**
     * Drops the lock screen's cached push data.
     */
    public static void clearLockScreenPushData(Context context) {
        SharedPreferenceUtil.putString(context, SharedPreferencesUtil.LOCKSCREEN_DATA, "");
    }
}
