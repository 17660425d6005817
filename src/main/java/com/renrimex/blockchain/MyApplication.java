/*
 * Application entry point that installs multidex and stores itself as a static singleton in
 * onCreate. It then runs ProcessInit and registers an activity-lifecycle callback object, to which
 * the foreground, start-reason and ad queries delegate. A static initializer loads the flavor's
 * MultiAppsConfig by reflection before any instance exists.
 */
package com.renrimex.blockchain;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.renrimex.MultiAppsConfig;
import com.renrimex.blockchain.main.MyActivityLifecycleCallbacks;
import com.renrimex.blockchain.main.ProcessInit;

public class MyApplication extends MultiDexApplication {

    /**
     * Stays null until onCreate runs.
     */
    private static MyApplication instance;
    private MyActivityLifecycleCallbacks lifecycleCallbacks;
    public static MultiAppsConfig multiAppsConfig = null;

    public MyApplication() {
        super();
        // Created in the constructor, so the delegating methods have a target even before onCreate
        // registers it.
        lifecycleCallbacks = new MyActivityLifecycleCallbacks();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    static {
        loadMultiAppsConfig();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files load before onCreate.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        Log.d("MyApplication", "onCreate start");

        super.onCreate();

        // Set before ProcessInit runs, so code during init can reach the app through getInstance.
        instance = this;

        ProcessInit.getInstance().startInit(this);
        registerActivityLifecycleCallbacks(lifecycleCallbacks);


        Log.d("MyApplication", "onCreate end");
    }

    public int getAppStartReason() {
        return lifecycleCallbacks.getAppStartReason();
    }

    public void setAppStartReason(int reason) {
        lifecycleCallbacks.setAppStartReason(reason);
    }

    public void setIgnoreAppBackground(boolean ignore) {
        lifecycleCallbacks.setIgnoreAppBackground(ignore);
    }

    public boolean isForground() {
        return lifecycleCallbacks.isForground();
    }

    public boolean needPopWindowAd() {
        return lifecycleCallbacks.needPopWindowAd();
    }

    public boolean isRewardVideoPlaying() {
        return lifecycleCallbacks.isRewardVideoPlaying();
    }

    // 通过反射加载各渠道包自己的配置实现
    public static synchronized void loadMultiAppsConfig() {
        // The null check under synchronized creates the config at most once. If the class is
        // absent, is not a MultiAppsConfig or cannot be instantiated, the trace is printed and the
        // field stays null, so a later call tries again.
        if (multiAppsConfig == null) {
            try {
                multiAppsConfig = (MultiAppsConfig) Class.forName("com.MyMultiAppsConfig").newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
