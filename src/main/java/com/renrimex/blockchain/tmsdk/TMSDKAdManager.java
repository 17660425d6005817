/*
 * Lazily created singleton around the TMSDK ad and coin managers. getCoinAppDownloadTaskByType
 * pulls coin tasks on a new thread. It indexes each task's ads by unique key in two maps, one for
 * the ad and one for its owning task, then passes the ads to the callback. asynSubmit submits a
 * task on a new thread. The getters expose both maps to other threads, hence ConcurrentHashMap.
 */
package com.renrimex.blockchain.tmsdk;

import com.renrimex.blockchain.apputils.Config;
import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;
import com.tmsdk.module.coin.CoinManager;
import com.tmsdk.module.coin.CoinTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * TMSDK app-download tasks: pulls them, keeps each ad by its unique key (a key no longer here
 * marks an invalid task) and submits finished ones.
 */
public class TMSDKAdManager {

    /**
     * Product id sent with every task pull; 0 until someone sets it.
     */
    public static int PRODUCT_ID = 0;

    private static TMSDKAdManager sInstance;

    private final AdManager adManager = new AdManager();
    private final CoinManager coinManager = new CoinManager(Config.SERVER_URLS.APP_STORE_DOWNLOAD_LIST.baseUrl + "appstore/apk?pkg=");
    /**
     * Each pull adds entries and nothing here removes them, so a later ad with the same key
     * replaces the earlier one.
     */
    private final Map<String, StyleAdEntity> styleAdEntityMap = new ConcurrentHashMap<>();
    /**
     * Same keys as styleAdEntityMap, mapped to the task that owns each ad, so an ad leads back to
     * the CoinTask to submit.
     */
    private final Map<String, CoinTask> coinTaskMap = new ConcurrentHashMap<>();

    public interface OnTaskRequestCallback {
        void getCoinTaskByType(int taskType, List<StyleAdEntity> entities);
    }

    /**
     * Synchronized so threads racing on the first call still share one instance.
     */
    public static synchronized TMSDKAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new TMSDKAdManager();
        }
        return sInstance;
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public Map<String, StyleAdEntity> getStyleAdEntityMap() {
        return styleAdEntityMap;
    }

    public Map<String, CoinTask> getCoinTaskMap() {
        return coinTaskMap;
    }

    /**
     * Pulls the tasks on a worker thread; the callback runs there too.
     */
    public void getCoinAppDownloadTaskByType(final int taskType, final int pullTimes, final int pullNumber, final OnTaskRequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<StyleAdEntity> entities = new ArrayList<>();
                // The pull runs here on the worker thread; tasks and their ads are taken in the
                // order the SDK returns them.
                for (CoinTask task : coinManager.getCoinTask(PRODUCT_ID, taskType, pullTimes, pullNumber)) {
                    for (StyleAdEntity entity : task.mAds) {
                        // Both maps are filled before the callback, so the callback can look up
                        // any entity it receives.
                        styleAdEntityMap.put(entity.mUniqueKey, entity);
                        coinTaskMap.put(entity.mUniqueKey, task);
                        entities.add(entity);
                    }
                }
                // With a null callback the pull only fills the maps.
                if (callback != null) {
                    callback.getCoinTaskByType(taskType, entities);
                }
            }
        }).start();
    }

    /**
     * Each call starts its own thread, and no result or failure reaches the caller.
     */
    public void asynSubmit(final CoinTask task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                coinManager.submitTask(task);
            }
        }).start();
    }
}
