package com.renrimex.blockchain.clean;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started when the app goes to the background with the tools on. Nothing in this flavour counts
 * down to a reward video, so it stops at once.
 */
public class RewardVideoCountDownService extends Service {

    public static final String EXTRA_KEY_START_REASON = "EXTRA_KEY_START_REASON";

    public static void invoke(Context context, int reason) {
        Intent intent = new Intent(context, RewardVideoCountDownService.class);
        intent.putExtra(EXTRA_KEY_START_REASON, reason);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // a background start is refused on API 26+
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
