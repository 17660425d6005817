/*
 * Forwards readings of one sensor type to a Handler. Each matching event becomes message 810, with
 * its first value truncated to an int as arg1; accuracy changes are ignored.
 */
package com.ixvoro.step.counter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;

/**
 * Hands each step-counter reading (the raw count since boot) to the service's handler as
 * message 810.
 */
class InnerStepCounterListener implements SensorEventListener {

    private final int sensorType;
    private final Handler handler;

    InnerStepCounterListener(int sensorType, Handler handler) {
        this.sensorType = sensorType;
        this.handler = handler;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from other sensor types sent to this listener are dropped.
        if (event.sensor.getType() == sensorType) {
            handler.sendMessage(Message.obtain(handler, 810, (int) event.values[0], 0));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
