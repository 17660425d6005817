/*
 * Checks runtime permissions, with STORAGE as a ready-made group to pass in.
 */
package com.renrimex.blockchain.biz;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Runtime permission checks.
 */
public class PermissionManager {

  public static final String[] STORAGE = {
      Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  /** True when every given permission is granted. */
  public static boolean hasPermission(Context context, String... permissions) {
    // Stops at the first permission not granted; an empty list returns true.
    for (String permission : permissions) {
      if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }
}
