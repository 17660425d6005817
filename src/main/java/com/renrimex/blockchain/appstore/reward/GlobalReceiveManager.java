package com.renrimex.blockchain.appstore.reward;

import android.app.Activity;

/**
 * Hooks the lifecycle callbacks call on each page's resume and pause. No page of this flavour
 * receives a global reward, so they do nothing.
 */
public class GlobalReceiveManager {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
