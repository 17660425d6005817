/*
 * Exposes step-counter data to page JavaScript by registering three named native functions on the
 * JSBridge base, and does so only when the hosting activity is a FragmentActivity; otherwise none
 * of the three names are registered. Each function calls a step-counter handle obtained once in
 * the constructor and returns its answer as text in a JSStringResult. Step count and support flag
 * are sent as plain decimal or boolean text, while the duration is wrapped in AppDurationBean and
 * serialized to JSON with the shared Gson instance.
 */
package com.renrimex.blockchain.web;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;

import com.renrimex.blockchain.web.bean.JSStringResult;
import com.renrimex.common.arch.GsonUtil;
import com.ixvoro.step.counter.StepCounterCallback;
import com.ixvoro.step.counter.StepStatisticsService;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.smtt.sdk.WebView;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class StepJsBridge extends JSBridge {
    public static final String TAG = StepJsBridge.class.getName();

    public StepJsBridge(Activity activity, WebView webView, LifecycleOwner lifecycleOwner) {
        super(activity, webView, lifecycleOwner);

        if (activity instanceof FragmentActivity) {
            // The handle returned by bindService is captured by all three closures below, so every
            // query from the page goes through this same counter object.
            final StepCounterCallback counter = StepStatisticsService.bindService((FragmentActivity) activity);

            addNativeFunctionForJS("queryCurrentSteps", new NativeFunctionForJS(false) {

                @Override
                Object call(String json, long callbackId) {
                    // Stays 0 when the remote call throws, so the page receives "0" rather than an
                    // error.
                    int res = 0;
                    try {
                        res = counter.queryTodayStepsData();
                    } catch (RemoteException e) {
                        BuglyLog.e(TAG, " queryCurrentSteps ", e);
                    }

                    JSStringResult result = new JSStringResult();
                    result.setResult("" + res);
                    return result;
                }
            });

            addNativeFunctionForJS("isSupportStepCounter", new NativeFunctionForJS(false) {
                @Override
                Object call(String json, long callbackId) {

                    // Stays false on RemoteException, so the page reads "false" and cannot tell a
                    // failure from an unsupported device.
                    boolean res = false;
                    try {
                        res = counter.supportStepCounter();
                    } catch (RemoteException e) {
                        BuglyLog.e(TAG, " isSupportStepCounter ", e);
                    }

                    JSStringResult result = new JSStringResult();
                    result.setResult("" + res);
                    return result;
                }
            });

            addNativeFunctionForJS("queryAppDuration", new NativeFunctionForJS(false) {
                @Override
                Object call(String json, long callbackId) {
                    JSStringResult result = new JSStringResult();
                    // Any exception, not only RemoteException, is caught here; the result is then
                    // returned with no value set.
                    try {
                        long time = counter.queryStepDuration();
                        AppDurationBean bean = new AppDurationBean(time);
                        result.setResult(GsonUtil.gson().toJson(bean));
                    } catch (Exception e) {
                        BuglyLog.e(TAG, " queryAppDuration ", e);
                    }

                    return result;
                }
            });
        }
    }

    /**
     * Each field holds the whole duration in its own unit, not a remainder: for time = 3,725,000
     * ms, original is "3725000", hour "1", minute "62" and second "3725", since TimeUnit
     * conversions truncate toward zero.
     */
    static class AppDurationBean implements Serializable {
        private String original;
        private String hour;
        private String minute;
        private String second;

        public AppDurationBean(long time) {
            this.original = "" + time;
            this.hour = "" + TimeUnit.MILLISECONDS.toHours(time);
            this.minute = "" + TimeUnit.MILLISECONDS.toMinutes(time);
            this.second = "" + TimeUnit.MILLISECONDS.toSeconds(time);
        }

    }
}
