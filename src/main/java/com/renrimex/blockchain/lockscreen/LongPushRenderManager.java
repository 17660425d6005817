/*
 * Static wrappers that fetch the flavour's ILongPush from MyApplication.multiAppsConfig on every
 * call and forward to it, doing nothing when the service or the ILongPush is null.
 */
package com.renrimex.blockchain.lockscreen;

import android.app.Service;

import com.renrimex.blockchain.MyApplication;

/**
 * Draws the persistent notifications through the flavour's ILongPush.
 */
public class LongPushRenderManager {

    public static void createLongPushNotification(Service service) {
        ILongPush longPush = MyApplication.multiAppsConfig.getLongPush();
        if (service != null && longPush != null) {
            longPush.createLongPushNotification(service);
        }
    }

    /**
     * The raw ILongPush type lets any Object through without a check; callers must pass an item of
     * the type the flavour's ILongPush was declared with.
     */
    @SuppressWarnings("unchecked")
    public static void createLongPushNotificationNews(Service service, Object item) {
        ILongPush longPush = MyApplication.multiAppsConfig.getLongPush();
        if (service != null && longPush != null) {
            longPush.createLongPushNotificationNews(service, item);
        }
    }

    @SuppressWarnings("unchecked")
    public static void createOppoLongPushNotification(Service service, Object item) {
        ILongPush longPush = MyApplication.multiAppsConfig.getLongPush();
        if (service != null && longPush != null) {
            longPush.createOppoLongPushNotification(service, item);
        }
    }
}
