/*
 * Reads and writes single boolean and string values in the app's default SharedPreferences,
 * fetching that store anew on each call.
 */
package com.renrimex.common.tools.sp;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Single values in the app's default SharedPreferences.
 */
public class SharedPreferenceUtil {

  public static boolean getBoolean(Context context, String key, boolean def) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
  }

  public static void putBoolean(Context context, String key, boolean value) {
    // apply writes to disk in the background, but a get right after it already sees the new value.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
  }

  public static String getString(Context context, String key, String def) {
    // def comes back only when the key is absent; a stored value of another type throws
    // ClassCastException.
    return PreferenceManager.getDefaultSharedPreferences(context).getString(key, def);
  }

  public static void putString(Context context, String key, String value) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
  }
}
