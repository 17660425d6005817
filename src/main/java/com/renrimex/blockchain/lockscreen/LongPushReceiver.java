/*
 * A receiver whose only work is to forward the broadcast's action string to one listener; without
 * a listener, or with a null intent, it does nothing.
 */
package com.renrimex.blockchain.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the screen on/off broadcasts to LongPushService.
 */
public class LongPushReceiver extends BroadcastReceiver {

    public interface OnScreenStateListener {
        /**
         * Gets the raw action string, for example Intent.ACTION_SCREEN_OFF.
         */
        void onScreenState(String action);
    }

    private OnScreenStateListener listener;

    public void setOnScreenStateListener(OnScreenStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && intent != null) {
            listener.onScreenState(intent.getAction());
        }
    }
}
