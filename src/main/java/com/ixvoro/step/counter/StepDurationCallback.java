/*
 * Measures how long each non-excluded activity stays resumed and adds each span to today's
 * duration row. A resume stores SystemClock.elapsedRealtime, and the matching pause computes the
 * span and posts it as arg1 to a handler on a dedicated HandlerThread. That handler's
 * handleMessage reads today's AppDurationBean, adds the span and writes it back, which keeps
 * database work off the main thread. Exclusion compares fully qualified class names.
 */
package com.ixvoro.step.counter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.WorkerThread;

import com.ixvoro.step.counter.bean.AppDurationBean;
import com.ixvoro.step.counter.database.StepDatabase;
import com.ixvoro.step.counter.database.dao.DurationDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StepDurationCallback implements Application.ActivityLifecycleCallbacks,
        Handler.Callback {

    private final StepDatabase database;
    private final ExecutorService executor;
    /**
     * Runs on the StepDurationCallback.Looper thread, so spans are applied to the database one at
     * a time in the order posted.
     */
    private final Handler handler;
    private List<String> excludeActivities;

    /**
     * 0 means no tracked resume is pending.
     */
    private long lastResumeTime = 0;

    public StepDurationCallback(Context context) {
        this.database = StepDatabase.getInstance(context);
        this.executor = Executors.newSingleThreadScheduledExecutor();

        HandlerThread looper = new HandlerThread("StepDurationCallback.Looper");
        looper.start();
        this.handler = new Handler(looper.getLooper(), this);
        excludeActivities = new ArrayList<>();
    }

    /**
     * Replaces the list outright; it must not be null, since each resume and pause calls contains
     * on it.
     */
    public void registerExcludeActivities(List<String> excludeActivities) {
        this.excludeActivities = excludeActivities;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!excludeActivities.contains(activity.getClass().getName())) {
            lastResumeTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!excludeActivities.contains(activity.getClass().getName())) {
            long duration = SystemClock.elapsedRealtime() - lastResumeTime;
            // Every session with a tracked resume is recorded. For example, a resume 12000 ms
            // before the pause posts arg1 = 12000.
            if (lastResumeTime > 0) {
                // The long span is cast to int, which holds up to Integer.MAX_VALUE ms, about 24.8
                // days; arg2 is not read.
                handler.sendMessage(Message.obtain(handler, 0, (int) duration, -1));
            }
            // Reset to 0 so that a pause without a tracked resume records nothing.
            lastResumeTime = 0;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @WorkerThread
    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null) {
            int result = msg.arg1;

            DurationDao durationDao = database.durationDao();
            // Today's yyyy-MM-dd string keys the row; with no row yet, a new bean is filled and
            // inserted.
            AppDurationBean durationBean = durationDao.queryTodayDuration(TimeUtils.getDefaultDate());
            if (durationBean == null) {
                durationBean = new AppDurationBean();
            }

            durationBean.setDuration(durationBean.getDuration() + result);
            long insert = durationDao.insertStepData(durationBean);
            // A positive insert result marks the message as handled.
            return insert > 0;
        }

        return false;
    }
}
