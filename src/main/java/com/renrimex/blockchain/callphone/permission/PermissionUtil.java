/*
 * Checks whether this app is an enabled notification listener. Also opens the settings screen for
 * that access, and falls back to a toast when no screen can be opened.
 */
package com.renrimex.blockchain.callphone.permission;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

import com.renrimex.blockchain.biz.ToastManager;

/**
 * Notification access (the notification listener) of this app.
 */
public class PermissionUtil {

    public static boolean hasNotificationPermission(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * Opens notification access settings, by action or else by the settings component.
     */
    public static void gotoNotificationAccessSetting(Context context) {
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            // NEW_TASK lets the start work from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Used when no activity handles the action: the Settings component is named directly,
            // and the extra asks it to show the notification access fragment.
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
            } catch (Exception e1) {
                ToastManager.makeText(context, "对不起，您的手机暂不支持", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
