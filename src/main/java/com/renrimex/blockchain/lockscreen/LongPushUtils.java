/*
 * Reads the two notification switches, both on by default, caches a list of long-push items as
 * JSON together with their class name, and cancels notifications by id. saveLongPushData writes
 * the first element's class name beside the JSON, and getLongPushList uses that name to rebuild a
 * typed List, so every element is read back as that one class.
 */
package com.renrimex.blockchain.lockscreen;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.renrimex.blockchain.apputils.SharedPreferencesUtil;
import com.renrimex.common.arch.GsonUtil;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;

import java.util.List;

/**
 * Settings, cache and notification ids of the persistent notifications.
 */
public class LongPushUtils {

    /**
     * Notification ids; the tools and news cancel methods both clear ID_TOOLS.
     */
    public static final int ID_TOOLS = 10101011;
    public static final int ID_OPPO = 10101012;
    public static final int ID_REMIND = 10101013;

    /** The item class is kept beside the list so the items come back as their own beans. */
    private static final String LONGPUSH_DATA_TYPE = SharedPreferencesUtil.LONGPUSH_DATA + "_type";

    public static boolean isOpenLongToolsPush(Context context) {
        return SharedPreferenceUtil.getBoolean(context, SharedPreferencesUtil.LONG_PUSH_TOOLS, true);
    }

    public static boolean isOpenLongNewsPush(Context context) {
        return SharedPreferenceUtil.getBoolean(context, SharedPreferencesUtil.LONG_PUSH_NEWS, true);
    }

    /** True for the novel flavour's long-push list; every flavour here answers false. */
    public static boolean isNovel() {
        return false;
    }

    public static void saveLongPushData(Context context, List<?> list) {
        // A null or empty list leaves the earlier cache untouched.
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        // For example, a list of FeedsListItemBean stores that class's full name, and
        // getLongPushList later parses the JSON into a List of FeedsListItemBean.
        SharedPreferenceUtil.putString(context, LONGPUSH_DATA_TYPE, list.get(0).getClass().getName());
        SharedPreferenceUtil.putString(context, SharedPreferencesUtil.LONGPUSH_DATA, GsonUtil.gson().toJson(list));
    }

    /** The cached items, or null when there are none. */
    public static List getLongPushList(Context context) {
        if (context == null) {
            return null;
        }
        String type = SharedPreferenceUtil.getString(context, LONGPUSH_DATA_TYPE, "");
        String json = SharedPreferenceUtil.getString(context, SharedPreferencesUtil.LONGPUSH_DATA, "");
        // Both the class name and the JSON must be present; either one missing reads as no cache.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(json)) {
            return null;
        }
        // Any failure, such as a class name that no longer loads or malformed JSON, returns null,
        // the same as an empty cache.
        try {
            return GsonUtil.gson().fromJson(json, TypeToken.getParameterized(List.class, Class.forName(type)).getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static void cancelLongPushToolsNotification(Context context) {
        cancel(context, ID_TOOLS);
    }

    /** Outside OPPO the news item is drawn in the tools notification. */
    public static void cancelLongPushNewsNotification(Context context) {
        cancel(context, ID_TOOLS);
    }

    public static void cancelOppoLongPushNewsNotification(Context context) {
        cancel(context, ID_OPPO);
    }

    public static void cancelLongRemindPushNewsNotification(Context context) {
        cancel(context, ID_REMIND);
    }

    /**
     * With a null context or no NotificationManager, nothing is cancelled.
     */
    private static void cancel(Context context, int id) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
