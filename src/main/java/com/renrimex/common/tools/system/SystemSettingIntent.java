/*
 * Builds one Intent without starting it, choosing the branch by a case-insensitive match on the
 * brand. Each branch names its target by component or by action, and most also pass this app's
 * package name.
 */
package com.renrimex.common.tools.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The maker's screen for a phone brand where the lock-screen display is allowed, else the app's
 * details page.
 */
public class SystemSettingIntent {

  public static Intent obtainIntent(Context context, String brand) {
    Intent intent = new Intent();
    // A null brand matches no branch and falls through to the app details page.
    if ("vivo".equalsIgnoreCase(brand)) {
      intent.setComponent(new ComponentName("com.vivo.permissionmanager",
          "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
      intent.putExtra("packagename", context.getPackageName());
    } else if ("xiaomi".equalsIgnoreCase(brand) || "redmi".equalsIgnoreCase(brand)) {
      intent.setAction("miui.intent.action.APP_PERM_EDITOR");
      intent.putExtra("extra_pkgname", context.getPackageName());
    } else if ("oppo".equalsIgnoreCase(brand)) {
      // This branch adds no package extra.
      intent.setComponent(new ComponentName("com.coloros.safecenter",
          "com.coloros.safecenter.permission.PermissionManagerActivity"));
    } else {
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      // A package: URI with this app's package name picks which app's details page opens.
      intent.setData(Uri.fromParts("package", context.getPackageName(), null));
    }
    return intent;
  }
}
