/*
 * Gives separate yes/no answers for the calling app: the background-run app-op, and the READ_SMS
 * and READ_CONTACTS runtime permissions.
 */
package com.renrimex.common.tools.rom;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * ROM-side permission checks.
 */
public class PermissionUtil {

  /** Whether the app may run in the background (the app-op that auto-start managers deny). */
  public static boolean hasAutoStartPermission(Context context) {
    AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    // Without the AppOps service the app is taken as allowed.
    if (ops == null) {
      return true;
    }
    // Only MODE_IGNORED counts as denied; MODE_ALLOWED, MODE_DEFAULT and MODE_ERRORED all give
    // true.
    return ops.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_RUN_ANY_IN_BACKGROUND,
        context.getApplicationInfo().uid, context.getPackageName()) != AppOpsManager.MODE_IGNORED;
  }

  public static boolean hasReadSmsPermission(Context context) {
    return context.checkSelfPermission(Manifest.permission.READ_SMS)
        == PackageManager.PERMISSION_GRANTED;
  }

  public static boolean hasReadContactsPermission(Context context) {
    return context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
        == PackageManager.PERMISSION_GRANTED;
  }
}
