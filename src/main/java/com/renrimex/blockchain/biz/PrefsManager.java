package com.renrimex.blockchain.biz;

import android.content.Context;

import com.renrimex.blockchain.apputils.SharedPreferencesUtil;
import com.renrimex.blockchain.model.source.DataSourceManager;

/**
 * Flags kept in their own preference files.
 */
public class PrefsManager {

  /** Whether the accessibility service has switched auto-start on (MIUI 8). */
  public static boolean autoAccessibilitySuccess() {
    return DataSourceManager.getsApplication()
        .getSharedPreferences(SharedPreferencesUtil.ACCESSIBILITY_STATE_FILE, Context.MODE_PRIVATE)
        .getBoolean(SharedPreferencesUtil.ACCESSIBILITY_STATE_KEY, false);
  }
}
