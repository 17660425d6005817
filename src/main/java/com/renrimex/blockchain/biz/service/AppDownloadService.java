/*
 * Downloads advertised APKs with okdownload, starts their installation, watches for the install to
 * complete and reports lifecycle steps (exposure, click, download start, download success,
 * install, activation, task submit) to the channel that matches each app's download type. Callers
 * drive it with start intents: onStartCommand routes to handleDownloadAction or watchInstallState,
 * and startDownload enqueues a task. That task's listener tracks progress, retries errors and, on
 * completion, calls downloadSuccessStats, installs the file and registers an install watcher.
 * State lives in static maps keyed by URL, package name or unique key, shared by the main thread,
 * okdownload callback threads and the short-lived stats threads, and it lasts as long as the
 * process. UI updates leave only as EventBus MessageEvents; tx and tx_sdk types go to
 * TMSDKAdManager, while cpd and other types go to URL reporting and AppStoreDataRepository.
 */
package com.renrimex.blockchain.biz.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.biz.ApkInstallManager;
import com.renrimex.blockchain.dialog.TransDialogFragment;
import com.renrimex.blockchain.event.MessageEvent;
import com.renrimex.blockchain.main.UserContactService;
import com.renrimex.blockchain.model.bean.ad.ApkInfo;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.blockchain.model.source.AppStoreDataRepository;
import com.renrimex.blockchain.model.source.local.HttpCacheUtil;
import com.renrimex.blockchain.statistics.ClickStatistic;
import com.renrimex.blockchain.statistics.StatisticsManager;
import com.renrimex.blockchain.tmsdk.TMSDKAdManager;
import com.renrimex.common.arch.ArchConfig;
import com.renrimex.common.tools.cipher.MD5;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.ixvoro.download.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : APP下载服务
 * <p>
 */
public class AppDownloadService extends Service {

    private final static String logTag = AppDownloadService.class.getSimpleName();
    /**
     * Intent extra keys read by onStartCommand: the parcelable app data, the install-watch flag
     * that bypasses download handling entirely, the status-only flag, the reset flag, and the
     * daily-cash entry flag that is copied into the static fromDailyCash.
     */
    public static final String KEY_APP_DATA = "key_app_data";
    public static final String KEY_MONITOR_INSTALL = "key_monitor_install";
    public static final String KEY_SIMULATE_CLICK = "key_simulate_click";
    public static final String KEY_APP_RESET = "key_app_reset";
    public static final String FROM_DAILY_CASH = "from_daily_cash";

    /**
     * Names of two SharedPreferences files: one maps a package name to a play-state string, the
     * other maps a package name to a long timestamp. clearAppTaskInfo wipes both at once.
     */
    private static final String PLAY_STATE_SP = "appStoreTaskRewardState";
    private static final String PLAY_TIME_SP = "appStoreTaskPlayTime";
    /**
     * Play states are stored as strings, not ints. A package that was never written reads back as
     * PLAY_STATE_IDLE through getAppTaskRewardState.
     */
    public static final String PLAY_STATE_IDLE = "0";
    public static final String PLAY_STATE_DOING = "1";
    public static final String PLAY_STATE_DONE = "2";

    /**
     * Writes with apply(), which updates the in-memory preferences at once and the file in the
     * background, so a following getAppTaskRewardState already sees the new value.
     */
    public static void saveAppStorePlayState(String packageName, String playState) {
        SharedPreferences marketPref = MyApplication.getInstance().getSharedPreferences(PLAY_STATE_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = marketPref.edit();
        editor.putString(packageName, playState);
        editor.apply();
    }

    /**
     * Returns PLAY_STATE_IDLE for any package without an entry, including every package after
     * clearAppTaskInfo.
     */
    public static String getAppTaskRewardState(String packageName) {
        SharedPreferences marketPref = MyApplication.getInstance().getSharedPreferences(PLAY_STATE_SP, Context.MODE_PRIVATE);
        return marketPref.getString(packageName, PLAY_STATE_IDLE);
    }

    /**
     * Clears every entry in both files, so afterwards all packages read as idle with play time 0.
     */
    public static void clearAppTaskInfo() {
        SharedPreferences marketPref = MyApplication.getInstance().getSharedPreferences(PLAY_STATE_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = marketPref.edit();
        editor.clear();
        editor.apply();

        SharedPreferences marketTimePref = MyApplication.getInstance().getSharedPreferences(PLAY_TIME_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor timeEditor = marketTimePref.edit();
        timeEditor.clear();
        timeEditor.apply();
    }

    /**
     * handleDownloadAction's reset branch writes 0 here, the same value getAppPlayTime returns for
     * an absent key, so a reset package and a never-played one read alike.
     */
    public static void saveAppPlayTime(String packageName, long timestamp) {
        SharedPreferences marketPref = MyApplication.getInstance().getSharedPreferences(PLAY_TIME_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = marketPref.edit();
        editor.putLong(packageName, timestamp);
        editor.apply();
    }

    /**
     * Returns 0 when no timestamp was stored for the package.
     */
    public static long getAppPlayTime(String packageName) {
        SharedPreferences marketPref = MyApplication.getInstance().getSharedPreferences(PLAY_TIME_SP, Context.MODE_PRIVATE);
        return marketPref.getLong(packageName, 0);
    }

    /**
     * 是否从每日现金入口启动
     */
    private static boolean fromDailyCash;

    /**
     * 下载中的任务 map key: url vlaue:AppStoreData
     */
    private static Map<String, AppStoreData> downloadingApps = new HashMap<>();

    /**
     * 下载中的任务 map key: url vlaue:double 进度
     */
    private static Map<String, Double> downloadProgress = new HashMap<>();

    /**
     * 下载开始上报TMSDK TX 任务
     */
    private static Map<String, AppStoreData> startedDownloadStats = new HashMap<>();

    /**
     * 已经下载完成上报TMSDK TX 任务
     */
    private static Map<String, AppStoreData> downloadSuccessApps = new HashMap<>();

    /**
     * 已经安装完成上报TMSDK TX 任务
     */
    private static Map<String, AppStoreData> installSuccessApps = new HashMap<>();

    /**
     * 已经激活成上报TMSDK TX 任务
     */
    private static Map<String, AppStoreData> activeApps = new HashMap<>();

    /**
     * 已经提交积分上报TMSDK TX 任务
     */
    private static Map<String, AppStoreData> submittedTasks = new HashMap<>();

    /**
     * 已经曝光上报tx任务
     */
    private static Map<String, AppStoreData> exposureMapTx = new HashMap<>();

    /**
     * 已经曝光上报tx_sdk任务
     */
    public static Map<String, AppStoreData> mExposureMapTxSdk = new HashMap<>();

    /**
     * 已经点击上报tx任务
     */
    private static Map<String, AppStoreData> clickMapTx = new HashMap<>();

    /**
     * 已经点击上报tx_sdk任务
     */
    public static Map<String, AppStoreData> mClickMapTxSdk = new HashMap<>();

    /**
     * 当前任务失败 重试次数
     */
    private static Map<String, Integer> retryCounts = new HashMap<>();

    /**
     * 计算下载进度 文件总长度
     */
    private static Map<String, Long> totalLengths = new HashMap<>();



    /**
     * Each bind returns a fresh Binder with no members, so binding gives a caller no API; work is
     * requested through start intents and results come back as EventBus events.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new IAppDownloadService();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public class IAppDownloadService extends Binder {

    }

    /**
     * One listener serves every enqueued task. Because startDownload turns off UI-thread
     * callbacks, these methods run on okdownload's threads, while onStartCommand touches the same
     * static maps from the main thread.
     */
    private DownloadListener4WithSpeed downloadListener = new DownloadListener4WithSpeed() {

        @Override
        public void taskStart(@NonNull DownloadTask task) {
            // Only logs; the downloadingApps entry for this URL was already added by
            // handleDownloadAction before the task was enqueued.
            if (TransDialogFragment.isDebug()) {
                Log.d(logTag, "taskStart: " + task.getUrl());
            }
        }

        // Connection and per-block callbacks are required by the listener type but do nothing
        // here; progress is computed per task in progress().
        @Override
        public void connectStart(@NonNull DownloadTask task, int blockIndex,
                                 @NonNull Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode,
                               @NonNull Map<String, List<String>> responseHeaderFields) {

        }

        // Records the total length per URL, which progress() divides by. On a resumed download
        // (fromBreakpoint) the info still describes the whole file, so percentages stay relative
        // to the full size.
        @Override
        public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info,
                              boolean fromBreakpoint,
                              @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
            if (TransDialogFragment.isDebug()) {
                Log.d(logTag, "infoReady: " + task.getUrl());
            }

            AppDownloadService.totalLengths.put(task.getUrl(), info.getTotalLength());
        }

        @Override
        public void progressBlock(@NonNull DownloadTask task, int blockIndex,
                                  long currentBlockOffset,
                                  @NonNull SpeedCalculator blockSpeed) {

        }

        // Called no more often than every 300 ms (set in startDownload), with currentOffset
        // counting the bytes of the whole file received so far.
        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset,
                             @NonNull SpeedCalculator taskSpeed) {
            // Without a known length (0 when the server sends none) no progress is computed.
            if (AppDownloadService.totalLengths.containsKey(task.getUrl())
                    && AppDownloadService.totalLengths.get(task.getUrl()) > 0) {
                double totalLength = AppDownloadService.totalLengths.get(task.getUrl());
                // Division is done in double to keep fractions: 30,000,000 of 120,000,000 bytes
                // gives 0.25 * 100 = 25.0.
                double percentage = (currentOffset / totalLength) * 100;
                // The last percentage is kept so a repeated non-reset handleDownloadAction for the
                // same URL can re-post it without waiting for the next callback.
                AppDownloadService.downloadProgress.put(task.getUrl(), percentage);

                if (TransDialogFragment.isDebug()) {
                    Log.e(logTag, "progress: " + percentage);
                }

                //下载进度
                MessageEvent messageEvent = new MessageEvent(29);
                // The event carries the AppStoreData stored when the download started; after a
                // reset has removed that entry, this lookup returns null.
                messageEvent.setAppStoreData(AppDownloadService.downloadingApps.get(task.getUrl
                        ()));
                messageEvent.setProgress(percentage);
                EventBus.getDefault().post(messageEvent);
            }
        }

        @Override
        public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info,
                             @NonNull SpeedCalculator blockSpeed) {

        }

        // Handles both outcomes. COMPLETED sets progress to 100, reports success once per URL,
        // hands the file to the installer and watches the install. Any other cause drops the URL's
        // tracking and, for ERROR only, retries up to five times before posting the failure event.
        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                            @Nullable Exception realCause,
                            @NonNull SpeedCalculator taskSpeed) {

            if (cause == EndCause.COMPLETED && task != null
                    && !TextUtils.isEmpty(task.getUrl())) {

                // Progress stays at 100 and the downloadingApps entry is kept, so a later
                // non-reset request for the same URL re-posts 100 instead of downloading again.
                AppDownloadService.downloadProgress.put(task.getUrl(), 100d);

                //下载成功
                File parentFile = task.getParentFile();
                String filename = task.getFilename();
                // Without a directory and a filename there is nothing to install, so neither the
                // success report nor the install happens.
                if (parentFile != null && !TextUtils.isEmpty(filename)) {
                    if (TransDialogFragment.isDebug()) {
                        Log.d(logTag, "taskEnd: apkPath=" + parentFile.getAbsolutePath() +
                                File.separator + filename);
                    }

                    // Looked up by task URL; if a reset removed the entry in the meantime,
                    // appStoreData is null and no reporting or installation runs.
                    AppStoreData appStoreData = downloadingApps.get(task.getUrl());
                    if (appStoreData != null) {
                        // downloadSuccessApps is keyed here by URL, while downloadSuccessStats
                        // adds uniqueKey entries to the same map. This URL check limits the report
                        // and event to once per URL until a reset, yet installation below runs on
                        // every completion.
                        if (!AppDownloadService.downloadSuccessApps.containsKey(appStoreData
                                .getUrl())) {
                            AppDownloadService.downloadSuccessApps.put(appStoreData.getUrl(),
                                    appStoreData);
                            // Runs synchronously on the callback thread; for tx types it starts
                            // its own background thread, for the other types it reports directly
                            // from here.
                            AppDownloadService.downloadSuccessStats(appStoreData);

                            if (TransDialogFragment.isDebug()) {
                                Log.d(logTag, "taskEnd: download success url = " + appStoreData
                                        .getUrl() + " = name = " + appStoreData
                                        .getApp_name());

                                Log.d(logTag, "taskEnd: upload download success  package = " +
                                        appStoreData
                                                .getPackage_name() + " = name = " + appStoreData
                                        .getApp_name());
                            }

                            //下载成功
                            MessageEvent messageEvent = new MessageEvent(27);
                            // Download-success event, carrying the same AppStoreData object that
                            // downloadSuccessStats may already have given an action value.
                            messageEvent.setAppStoreData(appStoreData);
                            EventBus.getDefault().post(messageEvent);
                        }

                        // Install and watch also run when success was already reported, so a
                        // repeated download prompts installation again. The path equals getApkPath
                        // for this URL because startDownload names the file the same way.
                        Utils.install(AppDownloadService.this, parentFile.getAbsolutePath() + File
                                .separator + filename);
                        // Registers a listener that reports install success once the package shows
                        // up as installed.
                        watchInstallState(appStoreData);
                    }
                }
            } else {

                // Failure handling needs a URL to key on; a task with an empty URL ends here
                // without cleanup or event.
                if (task != null && !TextUtils.isEmpty(task.getUrl())) {
                    // The try keeps a null realCause, or a URL with no downloadingApps entry, from
                    // aborting the cleanup and retry logic below.
                    try {
                        realCause.printStackTrace();

                        if (TransDialogFragment.isDebug()) {
                            Log.d(logTag, "taskEnd: cause = " + cause.toString() + " name = " +
                                    downloadingApps.get(task.getUrl()).getApp_name() + " " +
                                    "realCause = " + realCause.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //下载失败
                    AppStoreData appStoreData = null;
                    // appStoreData is set only for ERROR. For other causes, such as a cancel, it
                    // stays null, so only cleanup follows: no retry and no failure event.
                    if (cause != null && cause == EndCause.ERROR) {
                        appStoreData = downloadingApps.get(task.getUrl());
                    }

                    // An absent count means first failure and is treated as 1. Trace: counts 1 to
                    // 5 are read, 2 to 6 are stored and each triggers a retry, so there are five
                    // retries; the sixth failure reads 6 and posts the failure event. Only a reset
                    // clears the count.
                    Integer retryCount = retryCounts.get(task.getUrl());
                    if (retryCount == null) {
                        retryCount = new Integer(1);
                    }

                    if (TransDialogFragment.isDebug()) {
                        if (downloadingApps.containsKey(task.getUrl())) {
                            Log.d(logTag, "taskEnd: cause = " + cause.toString() + " name = " +
                                    downloadingApps.get(task.getUrl()).getApp_name() + " retry" +
                                    "Count = " + retryCount);
                        }
                    }
                    // Removing the entry first lets handleDownloadAction's non-reset branch treat
                    // the retry as a new download and call startDownload again.
                    downloadingApps.remove(task.getUrl());

                    AppDownloadService.downloadProgress.remove(task.getUrl());
                    if (appStoreData != null && retryCount <= 5) {
                        AppDownloadService.retryCounts.put(task.getUrl(), retryCount + 1);
                        // The retry runs on the listener thread and goes through startDownload, so
                        // a new task is enqueued and start-download reporting runs again; for tx
                        // types startedDownloadStats lets only the first one reach TMSDKAdManager.
                        AppDownloadService.this.handleDownloadAction(appStoreData, false, false);
                    } else {
                        if (appStoreData != null) {
                            //下载失败
                            MessageEvent messageEvent = new MessageEvent(30);
                            messageEvent.setAppStoreData(appStoreData);
                            EventBus.getDefault().post(messageEvent);
                        }
                    }
                }
            }
        }
    };


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Null intents, which the system delivers when it restarts a START_STICKY service, are
        // ignored.
        if (intent != null) {
            AppStoreData appData = intent.getParcelableExtra(KEY_APP_DATA);
            boolean simulateClick = intent.getBooleanExtra(KEY_SIMULATE_CLICK, false);
            boolean reset = intent.getBooleanExtra(KEY_APP_RESET, false);
            boolean monitorInstall = intent.getBooleanExtra(KEY_MONITOR_INSTALL, false);
            // The install-watch request skips download handling entirely; simulateClick and reset
            // have no effect on that path.
            if (monitorInstall) {
                watchInstallState(appData);
            } else {
                handleDownloadAction(appData, simulateClick, reset);
            }

            // fromDailyCash is one static flag, overwritten by every start intent after its action
            // has run. Later stats calls for any app, including callbacks of earlier downloads,
            // read whatever the most recent intent set.
            fromDailyCash = intent.getBooleanExtra(FROM_DAILY_CASH, false);
        }
        // Asks the system to recreate the service after it is killed; the static maps survive only
        // if the process does.
        return START_STICKY;
    }


    /**
     * A null appData registers nothing. Each call adds a new listener, and a listener stays
     * registered until it sees a successful install of its package; it then removes only itself.
     */
    private void watchInstallState(final AppStoreData appData) {
        if (appData != null) {
            ApkInstallManager.getsInstance().registerAppInstallStateChange(new
                    ApkInstallManager.AppInstallStateListener() {

                @Override
                public void onInstallStateChange(String pkgName, boolean success) {
                    // Package names are compared case-insensitively. Failed installs and events
                    // for other packages are ignored, and the listener stays registered.
                    if (appData != null && success && !TextUtils.isEmpty(pkgName) && pkgName
                            .equalsIgnoreCase(appData.getPackage_name())) {
                        // installSuccessApps is keyed here by package name, while
                        // installSuccessStats adds uniqueKey entries to the same map. This check
                        // limits the report and install event to once per package until a reset.
                        if (!installSuccessApps.containsKey(pkgName)) {
                            installSuccessApps.put(pkgName, appData);
                            AppDownloadService.installSuccessStats(appData);
                            if (TransDialogFragment.isDebug()) {
                                Log.d(logTag, "taskEnd: install success url = " + appData.getUrl() + " = name = " +
                                        appData.getApp_name());

                                Log.d(logTag, "taskEnd: upload install success  package = " + appData.getPackage_name() + " = name = " +
                                        appData.getApp_name());
                            }

                            //安装成功
                            MessageEvent messageEvent = new MessageEvent(28);
                            messageEvent.setAppStoreData(appData);
                            EventBus.getDefault().post(messageEvent);
                        }

                        // Unregisters even when another listener already reported this package, so
                        // every matching listener goes away on the first successful install.
                        ApkInstallManager.getsInstance().unregisterAppInstallStateChange(this);
                    }
                }

                // Returns the package this listener concerns; appData cannot be null here because
                // registration happens only inside the null check.
                @Override
                public String watchPackageName() {
                    return appData.getPackage_name();
                }
            });
        }
    }

    /**
     * Three modes chosen by the flags. Reset clears the per-app bookkeeping. A plain request
     * starts the download once per URL, or otherwise re-posts the saved progress. simulateClick
     * only posts the current state as events and starts nothing. An absent appData or an empty URL
     * does nothing.
     */
    private void handleDownloadAction(AppStoreData appData, boolean simulateClick, boolean reset) {
        if (TransDialogFragment.isDebug()) {
            Log.d(logTag, "onStartCommand: simulateClick = " + simulateClick);
        }
        if (appData != null && !TextUtils.isEmpty(appData.getUrl())) {

            if (!simulateClick) {
                // Reset clears in-memory bookkeeping and the stored play time only. A task already
                // enqueued keeps running, and the exposure, click and activation maps are left as
                // they are, so those reports stay once-only.
                if (reset) {
                    if (downloadingApps.containsKey(appData.getUrl())) {
                        downloadingApps.remove(appData.getUrl());
                    }

                    if (downloadProgress.containsKey(appData.getUrl())) {
                        downloadProgress.remove(appData.getUrl());
                    }

                    // Success maps are cleared under both key forms used for them:
                    // downloadSuccessApps by URL (taskEnd) and by uniqueKey
                    // (downloadSuccessStats), installSuccessApps by package name
                    // (watchInstallState) and by uniqueKey (installSuccessStats). Each removal is
                    // wrapped separately so an exception in one does not skip the others.
                    try {
                        if (downloadSuccessApps.containsKey(appData.getUrl())) {
                            downloadSuccessApps.remove(appData.getUrl());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (downloadSuccessApps.containsKey(appData.getUniqueKey())) {
                            downloadSuccessApps.remove(appData.getUniqueKey());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (installSuccessApps.containsKey(appData.getPackage_name())) {
                            installSuccessApps.remove(appData.getPackage_name());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (installSuccessApps.containsKey(appData.getUniqueKey())) {
                            installSuccessApps.remove(appData.getUniqueKey());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Clearing the retry count gives the next download the full five retries
                    // again.
                    if (retryCounts.containsKey(appData.getUrl())) {
                        retryCounts.remove(appData.getUrl());
                    }

                    if (totalLengths.containsKey(appData.getUrl())) {
                        totalLengths.remove(appData.getUrl());
                    }

                    try {
                        // Removing the uniqueKey from startedDownloadStats and submittedTasks lets
                        // the next download report its start and submit its task to TMSDKAdManager
                        // again.
                        if (startedDownloadStats.containsKey(appData.getUniqueKey())) {
                            startedDownloadStats.remove(appData.getUniqueKey());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (submittedTasks.containsKey(appData.getUniqueKey())) {
                            submittedTasks.remove(appData.getUniqueKey());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    saveAppPlayTime(appData.getPackage_name(), 0);
                } else {
                    // downloadingApps is the once-per-URL guard. The entry is added before
                    // enqueueing and removed only by failure handling or a reset, so a completed
                    // download also blocks a restart.
                    if (!downloadingApps.containsKey(appData.getUrl())) {
                        //开始下载
                        downloadingApps.put(appData.getUrl(), appData);
                        if (TransDialogFragment.isDebug()) {
                            Log.d(logTag, "onStartCommand: startDownload "+appData.getApp_name());
                        }
                        startDownload(appData);
                    } else {

                        // Already tracked: re-post the last stored percentage (100 after
                        // completion) with the caller's appData. Nothing is posted before the
                        // first progress callback has stored a value.
                        try {
                            if (downloadProgress.containsKey(appData.getUrl())) {
                                MessageEvent messageEvent = new MessageEvent(29);
                                messageEvent.setProgress(downloadProgress.get(appData.getUrl()));
                                messageEvent.setAppStoreData(appData);
                                EventBus.getDefault().post(messageEvent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Status-only path. For a tracked URL whose download finished, it posts installed
                // if the package is in installSuccessApps and downloaded otherwise; while the
                // download is still running it posts nothing.
                if (downloadingApps.containsKey(appData.getUrl())) {
                    if (downloadSuccessApps.containsKey(appData.getUrl())) {
                        if (installSuccessApps.containsKey(appData.getPackage_name())) {
                            //已经安装
                            MessageEvent messageEvent = new MessageEvent(28);
                            messageEvent.setAppStoreData(appData);
                            EventBus.getDefault().post(messageEvent);
                        } else {
                            //已经下载完成
                            MessageEvent messageEvent = new MessageEvent(27);
                            messageEvent.setAppStoreData(appData);
                            EventBus.getDefault().post(messageEvent);
                        }
                    }
                } else {
                    //检测已安装
                    if (isExists(AppDownloadService.this, appData.getPackage_name())) {
                        //已经安装
                        MessageEvent messageEvent = new MessageEvent(28);
                        messageEvent.setAppStoreData(appData);
                        EventBus.getDefault().post(messageEvent);
                    }
                }
            }
        }
    }

    /**
     * Treats a package as present only if it has a launch intent, so an installed package without
     * a launcher activity counts as absent.
     */
    public static boolean isExists(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public static String getApkPath(AppStoreData appData) {
        // Builds the same path that startDownload writes to: the MD5 digest of the URL bytes plus
        // .apk in the download directory. The two must change together; the same URL always maps
        // to one file.
        String filename = MD5.getMessageDigest(appData.getUrl().getBytes()) + ".apk";
        String dir = ArchConfig.getSDCardDownloadPath();
        File file = new File(dir);
        return file.getAbsolutePath() + File.separator + filename;
    }

    private void startDownload(AppStoreData appData) {

        // setPassIfAlreadyCompleted(false) makes okdownload fetch again even if a completed file
        // exists. The 300 ms minimum interval throttles progress callbacks. Callbacks stay off the
        // UI thread, so the listener and its EventBus posts run on download threads.
        DownloadTask task = new DownloadTask.Builder(appData.getUrl(),
                new File(ArchConfig.getSDCardDownloadPath()))
                .setFilename(MD5.getMessageDigest(appData.getUrl().getBytes()) + ".apk")
                .setPassIfAlreadyCompleted(false)
                .setMinIntervalMillisCallbackProcess(300)
                .setAutoCallbackToUIThread(false)
                .build();
        task.enqueue(downloadListener);
        // Start-download reporting goes out as soon as the task is queued, before any byte has
        // arrived.
        AppDownloadService.startDownloadStats(appData);
        if (TransDialogFragment.isDebug()) {
            Log.d(logTag, "startDownload: upload start download package = " + appData
                    .getPackage_name() + " = name = " + appData.getApp_name());
        }
    }

    /**
     * Reports an impression. tx and tx_sdk reach TMSDKAdManager only when the uniqueKey has an ad
     * entity in its style map, and then once per uniqueKey per type. cpd sends its single show URL
     * when that is a network URL, else the show list. Any other non-empty type sends the show
     * list, and an empty type reports nothing.
     */
    public static void exposureStats(final AppStoreData data) {
        if (data != null) {
            if (TransDialogFragment.isDebug()) {
                Log.d("APP_TASK_STATS", "expose: downloadType==" + data.getDownloadType() + "===statsType==" + data.getStatsType());
            }
            final String downloadType = data.getDownloadType();
            if (!TextUtils.isEmpty(downloadType)) {
                if (downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx.toString()) ||
                        downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx_sdk.toString())) {
                    if (TextUtils.isEmpty(data.getUniqueKey()) || !TMSDKAdManager.getInstance()
                            .getStyleAdEntityMap().containsKey(data.getUniqueKey())) {
                        return;
                    }

                    try {
                        // Each call starts its own thread, and the once-per-key check happens
                        // inside that thread rather than before it starts.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                boolean isValid = false;
                                // Inside the thread the type is compared case-sensitively, so only
                                // an exact tx uses exposureMapTx; any other spelling that passed
                                // the case-insensitive check above uses mExposureMapTxSdk.
                                if (downloadType.equals(AppStoreData.DownloadType.tx.toString())) {
                                    if (!exposureMapTx.containsKey(data.getUniqueKey())) {
                                        exposureMapTx.put(data.getUniqueKey(), data);
                                        isValid = true;
                                    }
                                } else {
                                    if (!mExposureMapTxSdk.containsKey(data.getUniqueKey())) {
                                        mExposureMapTxSdk.put(data.getUniqueKey(), data);
                                        isValid = true;
                                    }
                                }
                                if (isValid) {
                                    if (TransDialogFragment.isDebug()) {
                                        Log.d("APP_TASK_STATS", "exposureStats: TMSDK  " + data
                                                .getApp_name());
                                    }
                                    TMSDKAdManager.getInstance().getAdManager().onAdDisplay
                                            (TMSDKAdManager.getInstance().getStyleAdEntityMap().get
                                                    (data.getUniqueKey()));
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (downloadType.equalsIgnoreCase(AppStoreData.DownloadType.cpd.toString())) {
                    if (TransDialogFragment.isDebug()) {
                        Log.d("APP_TASK_STATS", "exposureStats: cpd  "+data.getApp_name());
                    }
                    String showsStr = data.getShow();
                    // The single show field wins over the list only when it is a network URL; for
                    // example, an empty or relative string falls back to getShows.
                    if (showsStr != null && !TextUtils.isEmpty(showsStr) && URLUtil
                            .isNetworkUrl(showsStr)) {
                        StatisticsManager.getInstance().sendAyncHttpGetRequest(showsStr, false);
                    } else {
                        ArrayList<String> shows = data.getShows();
                        if (shows != null && !shows.isEmpty()) {
                            // The tag expose and the app's uuid form the per-URL keys that
                            // reportStatsUrls sends with each request.
                            reportStatsUrls(shows, "expose", data.getUuid());
                        }
                    }
                } else {
                    ArrayList<String> shows = data.getShows();
                    if (shows != null && !shows.isEmpty()) {
                        reportStatsUrls(shows, "expose", data.getUuid());
                    }
                }
            }
        }
    }

    /**
     * Mirrors exposureStats, using the click maps and onAdClick for tx types and appending
     * &action_type=200 to cpd click URLs before sending them.
     */
    public static void clickStats(final AppStoreData data) {
        if (data != null) {
            if (TransDialogFragment.isDebug()) {
                Log.d("APP_TASK_STATS", "click: downloadType==" + data.getDownloadType() + "===statsType==" + data.getStatsType());
            }

            final String downloadType = data.getDownloadType();
            if (!TextUtils.isEmpty(downloadType)) {
                if (downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx.toString()) ||
                        downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx_sdk.toString())) {
                    if (TextUtils.isEmpty(data.getUniqueKey()) || !TMSDKAdManager.getInstance()
                            .getStyleAdEntityMap().containsKey(data.getUniqueKey())) {
                        return;
                    }

                    try {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                boolean isValid = false;
                                if (downloadType.equals(AppStoreData.DownloadType.tx.toString())) {
                                    if (!clickMapTx.containsKey(data.getUniqueKey())) {
                                        clickMapTx.put(data.getUniqueKey(), data);
                                        isValid = true;
                                    }
                                } else {
                                    if (!mClickMapTxSdk.containsKey(data.getUniqueKey())) {
                                        mClickMapTxSdk.put(data.getUniqueKey(), data);
                                        isValid = true;
                                    }
                                }
                                if (isValid) {
                                    if (TransDialogFragment.isDebug()) {
                                        Log.d("APP_TASK_STATS", "clickStats: TMSDK  " + data
                                                .getApp_name());
                                    }
                                    TMSDKAdManager.getInstance().getAdManager().onAdClick
                                            (TMSDKAdManager.getInstance().getStyleAdEntityMap().get
                                                    (data.getUniqueKey()));
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (downloadType.equalsIgnoreCase(AppStoreData.DownloadType.cpd.toString())) {
                    if (TransDialogFragment.isDebug()) {
                        Log.d("APP_TASK_STATS", "clickStats: cpd  "+data.getApp_name());
                    }
                    String clickStr = data.getClick();
                    if (clickStr != null && !TextUtils.isEmpty(clickStr) && URLUtil
                            .isNetworkUrl(clickStr)) {
                        // Appends without checking the URL, so the URL needs an existing query
                        // string for the & to add a parameter: a URL ending in ?id=1 becomes
                        // ?id=1&action_type=200.
                        clickStr += "&action_type=200";
                        StatisticsManager.getInstance().sendAyncHttpGetRequest(clickStr, false);
                    } else {
                        ArrayList<String> clicks = data.getClicks();
                        if (clicks != null && !clicks.isEmpty()) {
                            // A new list is built, so the click list held by the AppStoreData is
                            // left unchanged.
                            ArrayList<String> clicks200 = new ArrayList<>();
                            for (String cclick : clicks) {
                                cclick += "&action_type=200";
                                clicks200.add(cclick);
                            }
                            reportStatsUrls(clicks200, "click", data.getUuid());
                        }
                    }
                } else {
                    ArrayList<String> clicks = data.getClicks();
                    if (clicks != null && !clicks.isEmpty()) {
                        reportStatsUrls(clicks, "click", data.getUuid());
                    }
                }
            }
        }
    }

    /**
     * Reports a download start. For tx and tx_sdk this happens once per uniqueKey through
     * startedDownloadStats, which also keeps error retries from repeating it. cpd appends
     * &action_type=900 to the click URL or the start-download list, and other types send their
     * start-download list on every call.
     */
    public static void startDownloadStats(final AppStoreData appData) {
        if (appData != null) {
            if (TransDialogFragment.isDebug()) {
                Log.d("APP_TASK_STATS", "startDownload: downloadType==" + appData.getDownloadType
                        () + "===statsType==" + appData.getStatsType());
            }

            final String downloadType = appData.getDownloadType();
            if (!TextUtils.isEmpty(downloadType)) {
                if (downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx.toString()) ||
                        downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx_sdk.toString
                                ())) {
                    if (TextUtils.isEmpty(appData.getUniqueKey()) || !TMSDKAdManager.getInstance()
                            .getStyleAdEntityMap().containsKey(appData.getUniqueKey())) {
                        return;
                    }
                    try {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (!startedDownloadStats.containsKey(appData.getUniqueKey())) {
                                    startedDownloadStats.put(appData.getUniqueKey(), appData);
                                    TMSDKAdManager.getInstance().getAdManager()
                                            .onAdAppDownloadStart(TMSDKAdManager.getInstance()
                                                    .getStyleAdEntityMap().get(appData
                                                            .getUniqueKey()));
                                    if (TransDialogFragment.isDebug()) {
                                        Log.d("APP_TASK_STATS", "startDownloadStats: TMSDK  " + appData
                                                .getApp_name());
                                    }
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (downloadType.equalsIgnoreCase(AppStoreData.DownloadType.cpd.toString())) {
                    if (TransDialogFragment.isDebug()) {
                        Log.d("APP_TASK_STATS", "startDownloadStats: cpd  "+appData.getApp_name());
                    }
                    String clickStr = appData.getClick();
                    if (clickStr != null && !TextUtils.isEmpty(clickStr) && URLUtil
                            .isNetworkUrl(clickStr)) {
                        // Same single-URL-first rule as clicks, with 900 appended instead of 200;
                        // the cpd click field is reused here rather than a separate start field.
                        clickStr += "&action_type=900";
                        StatisticsManager.getInstance().sendAyncHttpGetRequest(clickStr, false);
                    } else {
                        ArrayList<String> downloads = appData.getStartDownloads();
                        if (downloads != null && !downloads.isEmpty()) {
                            ArrayList<String> downloads900 = new ArrayList<>();
                            for (String cDownload : downloads) {
                                cDownload += "&action_type=900";
                                downloads900.add(cDownload);
                            }

                            reportStatsUrls(downloads900, "startDownload", appData.getUuid());
                        }
                    }
                } else {
                    ArrayList<String> downloads = appData.getStartDownloads();
                    if (downloads != null && !downloads.isEmpty()) {
                        reportStatsUrls(downloads, "startDownload", appData.getUuid());
                    }
                }
            }
        }
    }

    /**
     * Reports a finished download. For tx and tx_sdk the SDK callback and click statistic run once
     * per uniqueKey on a background thread, but the ApkInfo upload runs on every call, even when
     * the key has no ad entity. cpd sends its URL or list and then cpdReport; other types use
     * intWallDownloadProgress for intwall and cpdReport otherwise.
     */
    public static void downloadSuccessStats(final AppStoreData appData) {
        if (appData != null) {
            if (TransDialogFragment.isDebug()) {
                Log.d("APP_TASK_STATS", "downloadSuccess: downloadType==" + appData
                        .getDownloadType() + "===statsType==" + appData.getStatsType());
            }

            final String downloadType = appData.getDownloadType();
            if (!TextUtils.isEmpty(downloadType)) {
                if (downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx.toString()) ||
                        downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx_sdk.toString
                                ())) {
                    // An empty uniqueKey stops tx reporting entirely, including the ApkInfo upload
                    // below.
                    if (TextUtils.isEmpty(appData.getUniqueKey())) {
                        return;
                    }

                    if (TMSDKAdManager.getInstance()
                            .getStyleAdEntityMap().containsKey(appData.getUniqueKey())) {
                        try {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Uses the uniqueKey form of downloadSuccessApps; a reset
                                    // removes it, so the next completed download reports again.
                                    if (!downloadSuccessApps.containsKey(appData.getUniqueKey())) {
                                        AppDownloadService.downloadSuccessApps.put(appData
                                                .getUniqueKey(), appData);
                                        // The path given to the SDK is recomputed from the URL and
                                        // matches the file that startDownload created.
                                        String apkPath = getApkPath(appData);
                                        TMSDKAdManager.getInstance().getAdManager().onAdAppDownloadSucceed
                                                (TMSDKAdManager.getInstance().getStyleAdEntityMap()
                                                        .get(appData.getUniqueKey()), apkPath
                                                );

                                        // The statistic type depends on the static fromDailyCash
                                        // at the moment this thread runs, not when the download
                                        // started.
                                        String from = fromDailyCash ?
                                                "daily_cash_app_download_success" : "integral_wall_app_download_success";
                                        // For tx_sdk the statistic source is the description; for
                                        // tx it is the app name.
                                        new ClickStatistic.Builder()
                                                .setCType(from)
                                                .setTag(downloadType)
                                                .setContent(appData.getPackage_name())
                                                .setSource(downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx_sdk.toString()) ?
                                                        appData.getDescription(): appData.getApp_name())
                                                .setExt(appData.getSource())
                                                .build()
                                                .sendStatistic();

                                        if (TransDialogFragment.isDebug()) {
                                            Log.d("APP_TASK_STATS", "downloadSuccessStats: TMSDK  " + appData.getApp_name());
                                        }
                                    }
                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Built outside the thread and without deduplication: each call uploads an
                    // ApkInfo with action success_download, the app name as title and the
                    // description as subtitle.
                    ApkInfo apkInfo = new ApkInfo();
                    apkInfo.setUniqueKey(appData.getUniqueKey());
                    apkInfo.setDownloadUrl(appData.getUrl());
                    apkInfo.setPkg(appData.getPackage_name());
                    apkInfo.setApkPath(getApkPath(appData));
                    apkInfo.setFromType(appData.getFromType());
                    apkInfo.setTitle(appData.getApp_name());
                    apkInfo.setSubTitle(appData.getDescription());
                    apkInfo.setIconUrl(appData.getIcon());
                    apkInfo.setAction(ApkInfo.Action.success_download.toString());
                    AppStoreDataRepository.getInstance().uploadTMSDKInstallTask(appData
                            .getFromType(), apkInfo);
                } else if (downloadType.equalsIgnoreCase(AppStoreData.DownloadType.cpd.toString())) {
                    if (TransDialogFragment.isDebug()) {
                        Log.d("APP_TASK_STATS", "downloadSuccessStats: cpd  "+appData.getApp_name());
                    }
                    String downloadStr = appData.getDownload();
                    if (downloadStr != null && !TextUtils.isEmpty(downloadStr) && URLUtil
                            .isNetworkUrl(downloadStr)) {
                        StatisticsManager.getInstance().sendAyncHttpGetRequest(downloadStr, false);
                    } else {
                        ArrayList<String> downloads = appData.getFinishDownloads();
                        if (downloads != null && !downloads.isEmpty()) {
                            reportStatsUrls(downloads, "downloadSuccess", appData.getUuid());
                        }
                    }

                    // setAction changes the AppStoreData object passed in, the same one held in
                    // downloadingApps, before cpdReport reads it, so the object keeps
                    // success_download afterwards.
                    appData.setAction(ApkInfo.Action.success_download.toString());
                    AppStoreDataRepository.getInstance().cpdReport(appData);

                    String from = fromDailyCash ? "daily_cash_app_download_success" :
                            "integral_wall_app_download_success";
                    new ClickStatistic.Builder()
                            .setCType(from)
                            .setTag(appData.getStatsType())
                            .setContent(appData.getPackage_name())
                            .setSource(appData.getApp_name())
                            .setExt(appData.getSource())
                            .build()
                            .sendStatistic();
                } else {
                    if (TransDialogFragment.isDebug()) {
                        Log.d("APP_TASK_STATS", "downloadSuccessStats: other  "+appData.getApp_name());
                        Log.d(logTag,"downloadSuccessStats: package_md5=="+appData.getPackage_md5());
                    }
                    appData.setAction(ApkInfo.Action.success_download.toString());
                    // The type string picks the endpoint: intwall goes to intWallDownloadProgress,
                    // and any other type that is neither tx nor cpd goes to cpdReport.
                    if (downloadType.equalsIgnoreCase(AppStoreData.DownloadType.intwall.toString())) {
                        AppStoreDataRepository.getInstance().intWallDownloadProgress(appData);
                    }else{
                        AppStoreDataRepository.getInstance().cpdReport(appData);
                    }

                    String from = fromDailyCash ? "daily_cash_app_download_success" :
                            "integral_wall_app_download_success";
                    new ClickStatistic.Builder()
                            .setCType(from)
                            .setTag(appData.getStatsType())
                            .setContent(appData.getPackage_name())
                            .setSource(appData.getApp_name())
                            .setExt(appData.getSource())
                            .build()
                            .sendStatistic();

                    // For these types the finish-download URL list is always sent, after the
                    // repository call and the click statistic.
                    ArrayList<String> downloads = appData.getFinishDownloads();
                    if (downloads != null && !downloads.isEmpty()) {
                        reportStatsUrls(downloads, "downloadSuccess", appData.getUuid());
                    }
                }
            }
        }
    }

    /**
     * Reports a finished install, with the same structure as downloadSuccessStats:
     * once-per-uniqueKey SDK callback and statistic for tx types plus an undeduplicated ApkInfo
     * upload, and URL, repository and statistic reporting for the other types. Each branch also
     * passes the app to UserContactService.update.
     */
    public static void installSuccessStats(final AppStoreData appData) {
        if (appData != null) {
            if (TransDialogFragment.isDebug()) {
                Log.d("APP_TASK_STATS", "installSuccess: downloadType==" + appData
                        .getDownloadType() + "===statsType==" + appData.getStatsType());
            }

            final String downloadType = appData.getDownloadType();
            if (!TextUtils.isEmpty(downloadType)) {
                if (downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx.toString()) ||
                        downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx_sdk.toString
                                ())) {
                    if (TextUtils.isEmpty(appData.getUniqueKey())) {
                        return;
                    }
                    if (TMSDKAdManager.getInstance()
                            .getStyleAdEntityMap().containsKey(appData.getUniqueKey())) {
                        try {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Uses the uniqueKey form of installSuccessApps, next to the
                                    // package-name entries that watchInstallState adds.
                                    if (!installSuccessApps.containsKey(appData.getUniqueKey())) {
                                        AppDownloadService.installSuccessApps.put(appData
                                                .getUniqueKey(), appData);
                                        TMSDKAdManager.getInstance().getAdManager().onAdAppInstall
                                                (TMSDKAdManager.getInstance().getStyleAdEntityMap()
                                                        .get(appData.getUniqueKey()));

                                        String from = fromDailyCash ?
                                                "daily_cash_app_install_success" : "integral_wall_app_install_success";
                                        new ClickStatistic.Builder()
                                                .setCType(from)
                                                .setTag(downloadType)
                                                .setContent(appData.getPackage_name())
                                                .setSource(downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx_sdk.toString()) ?
                                                        appData.getDescription(): appData.getApp_name())
                                                .setExt(appData.getSource())
                                                .build()
                                                .sendStatistic();

                                        if (TransDialogFragment.isDebug()) {
                                            Log.d("APP_TASK_STATS", "installSuccessStats: TMSDK  " + appData.getApp_name());
                                        }
                                    }
                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    ApkInfo apkInfo = new ApkInfo();
                    apkInfo.setUniqueKey(appData.getUniqueKey());
                    apkInfo.setDownloadUrl(appData.getUrl());
                    apkInfo.setPkg(appData.getPackage_name());
                    apkInfo.setApkPath(getApkPath(appData));
                    apkInfo.setFromType(appData.getFromType());
                    // Title and subtitle are chosen by type: tx_sdk uses the app name and then the
                    // description, tx the reverse. In downloadSuccessStats both types use app name
                    // then description.
                    if(AppStoreData.DownloadType.tx_sdk.toString().equalsIgnoreCase(downloadType)){
                        apkInfo.setTitle(appData.getApp_name());
                        apkInfo.setSubTitle(appData.getDescription());
                    }else{
                        apkInfo.setTitle(appData.getDescription());
                        apkInfo.setSubTitle(appData.getApp_name());
                    }
                    apkInfo.setIconUrl(appData.getIcon());
                    apkInfo.setAction(ApkInfo.Action.success_install.toString());
                    AppStoreDataRepository.getInstance().uploadTMSDKInstallTask(appData
                            .getFromType(), apkInfo);
                    // UserContactService.update receives the ApkInfo for tx types, but the
                    // AppStoreData itself in the other branches.
                    UserContactService.update(apkInfo);
                } else if (downloadType.equalsIgnoreCase(AppStoreData.DownloadType.cpd.toString())) {
                    if (TransDialogFragment.isDebug()) {
                        Log.d("APP_TASK_STATS", "installSuccessStats: cpd  "+appData.getApp_name());
                    }
                    String installStr = appData.getInstall();
                    if (installStr != null && !TextUtils.isEmpty(installStr) && URLUtil
                            .isNetworkUrl(installStr)) {
                        StatisticsManager.getInstance().sendAyncHttpGetRequest(installStr, false);
                    } else {
                        ArrayList<String> installs = appData.getInstalls();
                        if (installs != null && !installs.isEmpty()) {
                            reportStatsUrls(installs, "install", appData.getUuid());
                        }
                    }
                    // As in the download case, the action is set on the shared object before
                    // cpdReport and stays on it.
                    appData.setAction(ApkInfo.Action.success_install.toString());
                    AppStoreDataRepository.getInstance().cpdReport(appData);
                    UserContactService.update(appData);

                    String from = fromDailyCash ? "daily_cash_app_install_success" :
                            "integral_wall_app_install_success";
                    new ClickStatistic.Builder()
                            .setCType(from)
                            .setTag(appData.getStatsType())
                            .setContent(appData.getPackage_name())
                            .setSource(appData.getApp_name())
                            .setExt(appData.getSource())
                            .build()
                            .sendStatistic();
                } else {
                    if (TransDialogFragment.isDebug()) {
                        Log.d("APP_TASK_STATS", "downloadSuccessStats: other  "+appData.getApp_name());
                        Log.d(logTag,"downloadSuccessStats: package_md5=="+appData.getPackage_md5());
                    }
                    appData.setAction(ApkInfo.Action.success_install.toString());
                    if (downloadType.equalsIgnoreCase(AppStoreData.DownloadType.intwall.toString())) {
                        AppStoreDataRepository.getInstance().intWallDownloadProgress(appData);
                    }else{
                        AppStoreDataRepository.getInstance().cpdReport(appData);
                    }
                    UserContactService.update(appData);
                    String from = fromDailyCash ? "daily_cash_app_install_success" :
                            "integral_wall_app_install_success";
                    new ClickStatistic.Builder()
                            .setCType(from)
                            .setTag(appData.getStatsType())
                            .setContent(appData.getPackage_name())
                            .setSource(appData.getApp_name())
                            .setExt(appData.getSource())
                            .build()
                            .sendStatistic();

                    ArrayList<String> installs = appData.getInstalls();
                    if (installs != null && !installs.isEmpty()) {
                        reportStatsUrls(installs, "install", appData.getUuid());
                    }
                }
            }
        }
    }

    /**
     * Reports an activation. tx and tx_sdk reach the SDK once per uniqueKey through activeApps,
     * which a reset never clears. cpd sends its active URL or list plus a click statistic, and
     * other types send the statistic and the active list. Unlike the download and install reports,
     * no repository call is made.
     */
    public static void activeStats(final AppStoreData appData) {
        if (appData != null) {
            if (TransDialogFragment.isDebug()) {
                Log.d("APP_TASK_STATS", "active: downloadType==" + appData.getDownloadType() +
                        "===statsType==" + appData.getStatsType());
            }

            final String downloadType = appData.getDownloadType();
            if (!TextUtils.isEmpty(downloadType)) {
                if (downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx.toString()) ||
                        downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx_sdk.toString
                                ())) {
                    if (TextUtils.isEmpty(appData.getUniqueKey())) {
                        return;
                    }
                    if (TMSDKAdManager.getInstance()
                            .getStyleAdEntityMap().containsKey(appData.getUniqueKey())) {
                        try {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // activeApps is filled only here, so once a uniqueKey has been
                                    // reported it stays blocked for the whole process lifetime.
                                    if (!activeApps.containsKey(appData.getUniqueKey())) {
                                        AppDownloadService.activeApps.put(appData.getUniqueKey(),
                                                appData);
                                        TMSDKAdManager.getInstance().getAdManager()
                                                .onAdAppActive(TMSDKAdManager.getInstance()
                                                        .getStyleAdEntityMap().get(appData
                                                                .getUniqueKey()));

                                        String from = fromDailyCash ?
                                                "daily_cash_app_active_success" : "integral_wall_app_active_success";
                                        new ClickStatistic.Builder()
                                                .setCType(from)
                                                .setTag(downloadType)
                                                .setContent(appData.getPackage_name())
                                                .setSource(downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx_sdk.toString()) ?
                                                        appData.getDescription(): appData.getApp_name())
                                                .setExt(appData.getSource())
                                                .build()
                                                .sendStatistic();

                                        if (TransDialogFragment.isDebug()) {
                                            Log.d("APP_TASK_STATS", "activeStats: TMSDK  " + appData.getApp_name());
                                        }
                                    }
                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (downloadType.equalsIgnoreCase(AppStoreData.DownloadType.cpd.toString())) {
                    if (TransDialogFragment.isDebug()) {
                        Log.d("APP_TASK_STATS", "activeStats: cpd  "+appData.getApp_name());
                    }
                    String activeStr = appData.getActive();
                    if (activeStr != null && !TextUtils.isEmpty(activeStr) && URLUtil
                            .isNetworkUrl(activeStr)) {
                        StatisticsManager.getInstance().sendAyncHttpGetRequest(activeStr, false);
                    } else {
                        ArrayList<String> actives = appData.getActives();
                        if (actives != null && !actives.isEmpty()) {
                            reportStatsUrls(actives, "active", appData.getUuid());
                        }
                    }

                    String from = fromDailyCash ? "daily_cash_app_active_success" :
                            "integral_wall_app_active_success";
                    new ClickStatistic.Builder()
                            .setCType(from)
                            .setTag(appData.getStatsType())
                            .setContent(appData.getPackage_name())
                            .setSource(appData.getApp_name())
                            .setExt(appData.getSource())
                            .build()
                            .sendStatistic();
                } else {
                    String from = fromDailyCash ? "daily_cash_app_active_success" :
                            "integral_wall_app_active_success";
                    new ClickStatistic.Builder()
                            .setCType(from)
                            .setTag(appData.getStatsType())
                            .setContent(appData.getPackage_name())
                            .setSource(appData.getApp_name())
                            .setExt(appData.getSource())
                            .build()
                            .sendStatistic();

                    ArrayList<String> actives = appData.getActives();
                    if (actives != null && !actives.isEmpty()) {
                        reportStatsUrls(actives, "active", appData.getUuid());
                    }
                }
            }
        }
    }

    /**
     * Only tx and tx_sdk types do anything here. The key is looked up in the coin task map rather
     * than the style ad map, and the task is submitted once per uniqueKey until a reset clears
     * submittedTasks.
     */
    public static void submitTask(final AppStoreData appData) {
        if (appData != null) {
            final String downloadType = appData.getDownloadType();
            if (!TextUtils.isEmpty(downloadType)) {
                if (downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx.toString()) ||
                        downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx_sdk.toString
                                ())) {
                    if (TextUtils.isEmpty(appData.getUniqueKey())) {
                        return;
                    }

                    if (TMSDKAdManager.getInstance()
                            .getCoinTaskMap().containsKey(appData.getUniqueKey())) {
                        try {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!submittedTasks.containsKey(appData.getUniqueKey())) {
                                        AppDownloadService.submittedTasks.put(appData.getUniqueKey
                                                (), appData);
                                        // asynSubmit receives the coin task object stored under
                                        // this uniqueKey.
                                        TMSDKAdManager.getInstance().asynSubmit(TMSDKAdManager
                                                .getInstance().getCoinTaskMap().get(appData
                                                        .getUniqueKey()));

                                        String from = fromDailyCash ? "daily_cash_app_submit" :
                                                "integral_wall_app_submit";
                                        new ClickStatistic.Builder()
                                                .setCType(from)
                                                .setTag(downloadType)
                                                .setContent(appData.getPackage_name())
                                                .setSource(downloadType.equalsIgnoreCase(AppStoreData.DownloadType.tx_sdk.toString()) ?
                                                        appData.getDescription(): appData.getApp_name())
                                                .setExt(appData.getSource())
                                                .build()
                                                .sendStatistic();
                                        if (TransDialogFragment.isDebug()) {
                                            Log.d("APP_TASK_STATS", "submitTask: TMSDK  " + appData.getApp_name());
                                        }
                                    }
                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends each URL with a key made of tag + index + uuid; for example, tag click, index 1 and
     * uuid U give click1U. With a stable uuid the keys repeat across calls, while an empty uuid is
     * replaced by a random one that makes this call's keys unique.
     */
    private static void reportStatsUrls(ArrayList<String> urls, String statsTAG, String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }

        if (urls != null && !urls.isEmpty()) {
            for (int i = 0; i < urls.size(); i++) {
                String key = statsTAG + i + uuid;
                if (TransDialogFragment.isDebug()) {
                    // The debug log shows whether HttpCacheUtil already holds the key for this
                    // URL.
                    Log.d("APP_TASK_STATS", "sendStatistic: suffix==" + statsTAG + "===uuid==" +
                            uuid + "==cached==" + HttpCacheUtil.isCached(key));
                    Log.d("APP_TASK_STATS", "sendStatistic: url[" + i + "]==" + urls.get(i));
                }
                // The keyed NoSuffix variant is used for lists, while the single-URL paths
                // elsewhere call sendAyncHttpGetRequest without a key.
                StatisticsManager.getInstance().sendAyncHttpGetRequestNoSuffix(urls.get(i), key);
            }
        }
    }
}
