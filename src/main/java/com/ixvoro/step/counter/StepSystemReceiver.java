package com.ixvoro.step.counter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Kept only as the type of StepStatisticsService's unused field.
 */
@Deprecated
public class StepSystemReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
