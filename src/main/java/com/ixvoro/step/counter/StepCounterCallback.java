/*
 * Client-side step API: today's steps, sensor support, today's tracked duration and manual
 * unbinding; the two @WorkerThread queries belong on background threads.
 */
package com.ixvoro.step.counter;

import android.os.RemoteException;
import android.support.annotation.WorkerThread;

public interface StepCounterCallback {

    @WorkerThread
    int queryTodayStepsData() throws RemoteException;

    boolean supportStepCounter() throws RemoteException;

    @WorkerThread
    long queryStepDuration() throws RemoteException;

    void onManualUnbind();
}
