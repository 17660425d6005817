package com.ixvoro.step.counter;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Gives the step service a handler on its own worker looper; the service quits that looper on
 * destroy.
 */
class StepHandler {

    static Handler createHandler(Handler.Callback callback) {
        HandlerThread thread = new HandlerThread("StepStatisticsService.Looper");
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }
}
