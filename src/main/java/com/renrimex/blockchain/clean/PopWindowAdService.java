package com.renrimex.blockchain.clean;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started when the app goes to the background with the tools on (EXTRA_KEY_START_REASON 1).
 * Nothing in this flavour shows a pop-up ad, so it stops at once.
 */
public class PopWindowAdService extends Service {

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
