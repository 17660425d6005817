/*
 * Registers a dynamic ACTION_SCREEN_OFF receiver in onCreate and removes it in onDestroy; each
 * screen-off starts IxvoRoLockScreenActivity in a new task. invoke starts the service plainly;
 * invokeForeground adds an extra that makes onStartCommand post a low-importance notification and
 * enter the foreground. The static active flag is true between onCreate and onDestroy, and
 * START_STICKY asks the system to restart the service after it is killed.
 */
package com.renrimex.blockchain.lockscreen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

/**
 * Keeps a screen-off receiver alive and shows the lock screen page each time the screen goes off.
 */
public class IxvoRoLockScreenService extends Service {

    private static final String EXTRA_FOREGROUND = "foreground";
    /**
     * Static and process-wide; it reads false again in a fresh process until onCreate runs.
     */
    private static boolean active;

    /**
     * ACTION_SCREEN_OFF is delivered only to receivers registered at runtime, which is why this
     * receiver lives in the service.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                Intent lockIntent = new Intent(context, IxvoRoLockScreenActivity.class);
                // NEW_TASK is required to start an activity from a non-activity context;
                // EXCLUDE_FROM_RECENTS keeps the page out of the recents list.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(lockIntent);
            }
        }
    };

    /**
     * The reason string is only logged.
     */
    public static void invoke(Context context, String reason) {
        Log.d("IxvoRoLockScreenService", "invoke " + reason);
        context.startService(new Intent(context, IxvoRoLockScreenService.class));
    }

    public static void invokeForeground(Context context, String reason) {
        Log.d("IxvoRoLockScreenService", "invokeForeground " + reason);
        Intent intent = new Intent(context, IxvoRoLockScreenService.class);
        intent.putExtra(EXTRA_FOREGROUND, true);
        // On Android O and later this uses startForegroundService, after which the service must
        // call startForeground promptly; onStartCommand does so because of the extra.
        ContextCompat.startForegroundService(context, intent);
    }

    public static boolean isActive(Context context) {
        return active;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        active = true;
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent; then the service keeps running without
        // entering the foreground.
        if (intent != null && intent.getBooleanExtra(EXTRA_FOREGROUND, false)) {
            startForeground(10101012, buildNotification());
        }
        return START_STICKY;
    }

    private Notification buildNotification() {
        String channelId = "lock_screen";
        // Notification channels exist only from O onward; creating an existing channel id again
        // changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .build();
    }

    @Override
    public void onDestroy() {
        // The flag is cleared and the receiver unregistered before super.onDestroy.
        active = false;
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
