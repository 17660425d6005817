/*
 * Tells whether this app holds the dialer role, is the default SMS app, or still needs the phone
 * guide, and opens either the default-apps settings or the contacts permission prompt.
 * needShowPhonePermGuide combines the dialer-role check with a READ_CONTACTS check; the other
 * methods stand alone.
 */
package com.renrimex.common.tools.phone;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.provider.Telephony;

/**
 * Default phone and SMS app checks.
 */
public class PhoneUtil {

  public static boolean isDefaultPhoneCallApp(Context context) {
    // A missing RoleManager service gives false rather than an exception.
    RoleManager roles = context.getSystemService(RoleManager.class);
    return roles != null && roles.isRoleHeld(RoleManager.ROLE_DIALER);
  }

  public static boolean isDefaultSmsApp(Context context) {
    // Compared this way round, a null default package, with no SMS app set, yields false.
    return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
  }

  /** The phone guard guide shows while this app is not the dialer or may not read contacts. */
  public static boolean needShowPhonePermGuide(Context context) {
    return !isDefaultPhoneCallApp(context)
        || context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
        != PackageManager.PERMISSION_GRANTED;
  }

  public static void openDefaultPhoneSettings(Context context) {
    Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
    // Needed because the context may not be an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Any failure to start the settings screen is swallowed, so the call may do nothing.
    try {
      context.startActivity(intent);
    } catch (Exception ignored) {
    }
  }

  public static void requestContactsPermission(Activity activity, int requestCode) {
    // The answer arrives in the activity's onRequestPermissionsResult with this requestCode.
    activity.requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, requestCode);
  }
}
