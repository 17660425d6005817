/*
 * Bound service that counts steps from the hardware step counter and serves today's steps, sensor
 * support and today's app duration through the IStepInterface binder. onCreate builds a background
 * handler, opens the database, wraps it in a Room-backed calculator and only then registers the
 * sensor listener with that handler. StepsCallback handles what 810 messages on the background
 * thread, passing arg1 to the calculator and caching the returned total in cacheSteps, which the
 * binder's step query reads. onDestroy quits the handler's looper and unregisters the listener.
 * The static bindService methods hand clients a StepCounterWrapper bound to this service.
 */
package com.ixvoro.step.counter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.ixvoro.step.counter.bean.AppDurationBean;
import com.ixvoro.step.counter.bean.TotalStepData;
import com.ixvoro.step.counter.calculator.RoomStepsCalculatorImpl;
import com.ixvoro.step.counter.calculator.StepsCalculator;
import com.ixvoro.step.counter.database.StepDatabase;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class StepStatisticsService extends Service {

    @Deprecated
    private StepSystemReceiver mStepWatcher;


    /**
     * The activity form unbinds itself on ON_DESTROY; the Context form needs onManualUnbind.
     */
    public static StepCounterCallback bindService(FragmentActivity activity) {
        return new StepCounterWrapper(activity);
    }

    public static StepCounterCallback bindService(Context context) {
        return new StepCounterWrapper(context);
    }

    public static final String TAG = StepStatisticsService.class.getSimpleName();

    public static final String EXTRAS_ALARM = "StepStatisticsService.EXTRAS_ALARM";
    private Handler mBackgroundHandler;

    private SensorEventListener sensorListener;
    private boolean supportFeature;
    private StepDatabase database;
    private StepsCalculator mStepsCalculator;

    /**
     * Unregisters the sensor and writes an auto_unregister log line; tryToDisconnectSensor queues
     * it.
     */
    private Runnable autoDisconnectRunnable = new Runnable() {
        @Override
        public void run() {
            unregisterSensorListener(true);
        }
    };

    /**
     * Binder methods may run on a thread other than the background handler's, which is why the
     * shared step count is an AtomicInteger.
     */
    private final IStepInterface.Stub mBinder = new IStepInterface.Stub() {

        @WorkerThread
        @Override
        public int getCurrentStepCount() throws RemoteException {
            // A cached 0 counts as not loaded, so today's row is read: with cache 0 and a row of
            // 3200 steps, 3200 is cached and returned. A day still at 0 steps reads the database
            // on each call.
            if (database != null && cacheSteps.get() == 0) {
                TotalStepData totalStepData = database.stepDao().queryTodaySteps(TimeUtils.getDefaultDate());
                if (totalStepData != null) {
                    int result = totalStepData.getSteps();
                    cacheSteps.set(result);
                }
            }

            return cacheSteps.get();
        }

        @Override
        public boolean isSupportedStepCounter() throws RemoteException {
            // Set by registerSensorListener during onCreate; false until then, or when there is no
            // sensor.
            return supportFeature;
        }

        @Override
        public long queryAppDuration() throws RemoteException {
            long duration = 0L;
            if (database != null) {
                // Reads the same date-keyed row that StepDurationCallback adds to; 0 when the
                // database or the row is missing.
                AppDurationBean appDurationBean = database.durationDao().queryTodayDuration(TimeUtils.getDefaultDate());

                if (appDurationBean != null) {
                    duration = appDurationBean.getDuration();
                }
            }
            return duration;
        }
    };

    private final AtomicInteger cacheSteps = new AtomicInteger(0);


    /**
     * Removing the pending runnable first restarts the timer rather than stacking runs: calls at 0
     * and 3 minutes disconnect once, at 8 minutes.
     */
    private void tryToDisconnectSensor() {
        if (mBackgroundHandler != null) {
            mBackgroundHandler.removeCallbacks(autoDisconnectRunnable);
            // 5分钟后自动关闭传感器
            mBackgroundHandler.postDelayed(autoDisconnectRunnable, 5 * 60 * 1000);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        if (mBackgroundHandler == null) {
            // Must exist before registerSensorListener, which returns early without it.
            mBackgroundHandler = StepHandler.createHandler(new StepsCallback());
        }

        if (database == null) {
            database = StepDatabase.getInstance(this);
        }

        if (mStepsCalculator == null) {
            // Created after database because it is built on it.
            mStepsCalculator = new RoomStepsCalculatorImpl(database);
        }

        registerSensorListener();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder.asBinder();
    }


    class StepsCallback implements Handler.Callback {
        private StepsCallback() {
        }

        @WorkerThread
        @Override
        public boolean handleMessage(Message msg) {
            // 810: 当前步数更新消息
            if (msg.what == 810) {
                // A null result leaves the cache unchanged and marks the message unhandled.
                TotalStepData calculate = mStepsCalculator.calculateStepsData(msg.arg1);
                if (calculate == null) {
                    return false;
                }
                cacheSteps.set(calculate.getSteps());
                createNewAlarm();
                return true;
            }
            return false;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBackgroundHandler != null) {
            Looper looper = mBackgroundHandler.getLooper();
            // quitSafely, from API 18, lets messages already due run before stopping; quit drops
            // all pending ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                looper.quitSafely();
            } else {
                looper.quit();
            }
        }
        unregisterSensorListener(false);
    }

    private void registerSensorListener() {
        if (sensorListener == null) {
            SensorManager sManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // Returning here leaves sensorListener null and supportFeature false.
            if (sManager == null || mBackgroundHandler == null) {
                return;
            }
            boolean isStepCountSensorAvailable = false;

            Sensor stepCounterSensor = null;

            // The step counter feature flag exists from KitKat; on older versions support stays
            // false.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 检测是否带有步数传感器
                isStepCountSensorAvailable = getPackageManager().
                        hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
            }

            if (isStepCountSensorAvailable) {
                stepCounterSensor = sManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                // The feature flag alone is not enough; the sensor itself must be present.
                isStepCountSensorAvailable = stepCounterSensor != null;
            }

            supportFeature = isStepCountSensorAvailable;
            if (supportFeature) {
                sensorListener = new InnerStepCounterListener(Sensor.TYPE_STEP_COUNTER, mBackgroundHandler);
                supportFeature = true;
            }

            if (sensorListener != null && stepCounterSensor != null) {
                sManager.registerListener(sensorListener, stepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }


    /**
     * @param autoDisconnect 停止采集传感器信息；为 true 时记录自动注销日志。
     */
    private void unregisterSensorListener(boolean autoDisconnect) {
        SensorManager sManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Does nothing if the listener was never created.
        if (sManager != null && sensorListener != null) {
            sManager.unregisterListener(sensorListener);
            if (autoDisconnect) {
                Log.d(TAG, "auto_unregister at " + TimeUtils.getFullTime());
            }
        }
    }


    /**
     * Computes the milliseconds from now until 23:55:00 today, and is skipped from 23:59 on; at
     * 22:55:00 the interval is 3600000.
     */
    private void createNewAlarm() {
        Date date = new Date();
        long current = date.getTime();
        if (date.getHours() >= 23 && date.getMinutes() >= 59) {
            return;
        }
        date.setHours(23);
        date.setMinutes(55);
        date.setSeconds(0);
        long alarmInterval = date.getTime() - current;
    }


}
