/*
 * Binds to StepStatisticsService and forwards each StepCounterCallback query over the
 * IStepInterface binder. The binder arrives later in onServiceConnected, so a query made before
 * that or after a disconnect returns 0 or false without calling the service. The activity
 * constructor also observes the activity lifecycle so that ON_DESTROY unbinds; with the Context
 * constructor the caller must call onManualUnbind.
 */
package com.ixvoro.step.counter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.WorkerThread;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.lang.ref.WeakReference;

public class StepCounterWrapper implements LifecycleObserver, StepCounterCallback {

    /**
     * Held weakly so the wrapper does not keep an activity or context alive; null once unbound.
     */
    private WeakReference<? extends Context> mWeakCtxRef;
    private IStepInterface mBinder;

    /**
     * mWeakCtxRef is set only after bindService returns, so if binding throws it stays null and a
     * later unbind does nothing.
     */
    StepCounterWrapper(Context context) {
        try {
            Intent service = new Intent(context, StepStatisticsService.class);
            context.bindService(service, connection, Context.BIND_AUTO_CREATE);
            mWeakCtxRef = new WeakReference<>(context);
        } catch (Exception ignore) {
        }
    }


    StepCounterWrapper(FragmentActivity activity) {
        mWeakCtxRef = new WeakReference<>(activity);
        // Registering here makes onHostDestroy run on ON_DESTROY.
        activity.getLifecycle().addObserver(this);

        try {
            Intent service = new Intent(activity, StepStatisticsService.class);
            activity.bindService(service, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception ignore) {
        }
    }

    @Override
    @WorkerThread
    public int queryTodayStepsData() throws RemoteException {
        if (mBinder != null) {
            return mBinder.getCurrentStepCount();
        }
        return 0;
    }

    @Override
    public boolean supportStepCounter() throws RemoteException {
        return mBinder != null && mBinder.isSupportedStepCounter();
    }

    @Override
    public long queryStepDuration() throws RemoteException {
        if (mBinder != null) {
            return mBinder.queryAppDuration();
        }
        return 0;
    }

    @Override
    public void onManualUnbind() {
        internalUnbindConnection();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onHostDestroy() {
        internalUnbindConnection();
    }


    private void internalUnbindConnection() {
        // If the context has already been collected, or the connection was already unbound,
        // unbindService is skipped.
        if (mWeakCtxRef != null && mWeakCtxRef.get() != null) {
            Log.d("StepCounterService", " current steps is unbind ");
            mWeakCtxRef.get().unbindService(connection);
            mWeakCtxRef = null;
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            String className = name.getClassName();
            // Only a binder from StepStatisticsService is kept; other components leave mBinder
            // unchanged.
            if (StepStatisticsService.class.getName().equals(className)) {
                mBinder = IStepInterface.Stub.asInterface(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the binder makes queries fall back to 0 or false until the service
            // reconnects.
            mBinder = null;
        }
    };
}
