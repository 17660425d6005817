/*
 * Watches the activity lifecycle in the main process to work out when the app enters or leaves the
 * foreground. It records foreground time in shared preferences and sends start and page-stay
 * statistics. A pause posts a message delayed 20 seconds, and any resume cancels it. If the
 * message fires, the app counts as backgrounded and the session state is reset. The next resume
 * then classifies the start as push or normal, sends a start statistic and may reopen the splash
 * screen. Reward video activities also toggle a flag that other code can query.
 */
package com.renrimex.blockchain.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity;
import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;
import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.MainActivity;
import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.appstore.reward.GlobalReceiveManager;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.bbs.ContentDetailActivity;
import com.renrimex.blockchain.biz.ApkInstallManager;
import com.renrimex.blockchain.biz.AppManager;
import com.renrimex.blockchain.callphone.activity.PhoneCallShowCustomActivity;
import com.renrimex.blockchain.callphone.endcall.EndCallActivity;
import com.renrimex.blockchain.clean.CleanResultActivity;
import com.renrimex.blockchain.clean.FullScreenAdActiviy;
import com.renrimex.blockchain.clean.PopRewardVideoTempActivity;
import com.renrimex.blockchain.clean.PopWindowAdActivity;
import com.renrimex.blockchain.clean.PopWindowAdService;
import com.renrimex.blockchain.clean.RewardVideoCountDownService;
import com.renrimex.blockchain.detail.DetailActivity;
import com.renrimex.blockchain.dialog.TransDialogFragment;
import com.renrimex.blockchain.lockscreen.LockScreenUtils;
import com.renrimex.blockchain.lockscreen.IxvoRoLockScreenActivity;
import com.renrimex.blockchain.lockscreen.common.LockScreenActivity;
import com.renrimex.blockchain.lockscreen.common.LockScreenToolsActivity;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.notification.GuidePermissionActivity;
import com.renrimex.blockchain.sms.SmsPermissionGuideActivity;
import com.renrimex.blockchain.sms.SmsPermissionGuideNoTransparentActivity;
import com.renrimex.blockchain.splash.SplashActivity;
import com.renrimex.blockchain.statistics.AbstractStatistic;
import com.renrimex.blockchain.statistics.AppStatistic;
import com.renrimex.blockchain.statistics.InStatistic;
import com.renrimex.blockchain.tmsdk.AttemptPlayCenterActivity;
import com.renrimex.blockchain.usercenter.UserLoginActivity;
import com.renrimex.blockchain.video.RewardVideoActivity;
import com.renrimex.blockchain.video.RewardVideoBackActivity;
import com.renrimex.blockchain.video.TaskVideoBackActivity;
import com.renrimex.blockchain.video.VideoDetailActivity;
import com.renrimex.blockchain.web.WebActivity;
import com.renrimex.blockchain.web.WebAdActivity;
import com.renrimex.blockchain.widget.redpack.RedPackCountDownComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Start reasons for the current session; UNKOWN means not yet decided and is the only value
     * setAppStartReason will overwrite.
     */
    public static final int APP_START_REASON_UNKOWN = 0;
    public static final int APP_START_REASON_NORMAL = 1;
    public static final int APP_START_REASON_PUSH = 2;


    /**
     * False until the first resume in this process; with appInBackground it marks the resume that
     * begins a session.
     */
    private boolean hasResumedOnce = false;
    /**
     * Set only when the background timeout fires; cleared at the end of a resume that reaches that
     * point.
     */
    private boolean appInBackground = false;
    /**
     * While true, every background timeout is skipped; the reset at the end of the timeout is not
     * reached then, so only the setter clears it.
     */
    private boolean ignoreAppBackground = false;
    /**
     * Starts true and is cleared by the background timeout; set again once a splash is scheduled,
     * so at most one splash is reopened per background period.
     */
    private boolean splashPending = true;
    /**
     * Page label for the start statistic, taken from the session's first resumed detail, web,
     * video or forum page and cleared on background.
     */
    private String pageType = "";

    public MyActivityLifecycleCallbacks(){

    }

    private boolean isForeground = false;
    /**
     * elapsedRealtime() when the current foreground stretch began.
     */
    private long foregroundStartTime = 0L;
    /**
     * Seconds of the current foreground stretch already added to preferences by heartbeats, so
     * later saves add only the remainder.
     */
    private long foregroundDurationSeconds = 0L;

    /**
     * Wall-clock time of the latest resume of any activity, used to measure stay time on pause.
     */
    private long resumeTime = 0L;
    private long lastStartTime = 0L;
    /**
     * True from resume until stop, false after stop, removed on destroy; the app counts as
     * foreground while any entry is true.
     */
    private Map<Activity, Boolean> activityVisibility = new HashMap<>();
    private int appStartReason = APP_START_REASON_UNKOWN;

    public int getAppStartReason() {
        return appStartReason;
    }

    /**
     * Only the first reason set in a session sticks; e.g. after PUSH a later NORMAL is ignored
     * until the background timeout resets it to UNKOWN.
     */
    public void setAppStartReason(int appStartReason) {
        if (this.appStartReason == APP_START_REASON_UNKOWN) {
            this.appStartReason = appStartReason;
        }
    }

    public void setIgnoreAppBackground(boolean ignore){
        this.ignoreAppBackground = ignore;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.e("MyActivityLifecycle","onActivityCreated activity = "+activity);
        // Landing pages are registered with AppManager here and finished through it in
        // onActivityDestroyed.
        if (activity != null && activity instanceof TTLandingPageActivity) {
            AppManager.getInstance().addActivity(activity);
        }
        // The flag is set on creation of either reward video class and cleared when either is
        // destroyed.
        if (activity instanceof TTRewardVideoActivity || activity instanceof RewardVideoActivity) {
            rewardVideoPlaying = true;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d("MyActivityLifecycle", "onActivityStarted activity = " + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 1 when the app was brought back by a push, otherwise 0
        int pushType = 0;
        // Other processes skip all resume handling.
        if (!ProcessInit.getInstance().isMainProcess()) {
            return;
        }
        // Login pages pass false, web pages pass their own includeRecent setting when they have
        // page params, and every other page passes true.
        if (activity != null && (activity instanceof UserLoginActivity)) {
            MainActivity.removeRecentTask(false);
        } else if (activity != null && (activity instanceof WebActivity)) {
            WebActivity webActivity = (WebActivity) activity;
            if (webActivity != null && webActivity.mPageParams != null) {
                boolean includeRecent = webActivity.mPageParams.isIncludeRecent();
                System.out.println("removeRecentTask====includeRecent====="+includeRecent);
                MainActivity.removeRecentTask(includeRecent);
            } else {
                MainActivity.removeRecentTask(true);
            }
        } else {
            MainActivity.removeRecentTask(true);
        }

        resumeTime = System.currentTimeMillis();
        if(TransDialogFragment.isDebug()) {
            Log.e("MyActivityLifecycle", "onActivityResumed activity = " + activity);
        }
        // Runs on the first resume in the process, or on the first resume after a background
        // timeout, to classify how this session started.
        if (!hasResumedOnce || appInBackground) {
            if (activity != null && (activity instanceof DetailActivity)) {
                pageType = "detail";
                DetailActivity detailActivity = (DetailActivity) activity;
                // Detail and video pages use mFrom for a push check, while web and forum pages
                // check for a push ref in their stats params.
                if (detailActivity.mFrom == Config.sFromPush) {
                    pushType = 1;
                    setAppStartReason(APP_START_REASON_PUSH);
                }
            } else if (activity != null && (activity instanceof WebActivity)) {
                pageType = "web";
                WebActivity webActivity = (WebActivity) activity;
                if (webActivity.mStatsParams != null
                        && !TextUtils.isEmpty(webActivity.mStatsParams.getRef())
                        && webActivity.mStatsParams.getRef().equals(AbstractStatistic.Ref.push.toString())) {
                    pushType = 1;
                    setAppStartReason(APP_START_REASON_PUSH);
                }
            } else if (activity != null && (activity instanceof VideoDetailActivity)) {
                pageType = "videodetail";
                VideoDetailActivity videoDetailActivity = (VideoDetailActivity) activity;
                if (videoDetailActivity.mFrom == Config.sFromPush) {
                    pushType = 1;
                    setAppStartReason(APP_START_REASON_PUSH);
                }
            } else if (activity != null && (activity instanceof ContentDetailActivity)) {
                pageType = "bbs_detail";
                ContentDetailActivity detailActivity = (ContentDetailActivity) activity;
                StatsParams params = detailActivity.mStatsParams;
                if (params != null && !TextUtils.isEmpty(params.getRef())
                        && AbstractStatistic.Ref.push.toString().equals(params.getRef())) {
                    pushType = 1;
                    setAppStartReason(APP_START_REASON_PUSH);
                }
            }
            // With no push source found, the session counts as a normal start.
            if (appStartReason == APP_START_REASON_UNKOWN) {
                setAppStartReason(MyActivityLifecycleCallbacks.APP_START_REASON_NORMAL);
            }
            // The red pack countdown restarts except when the session resumes into the lock screen
            // tools class or a pop window ad.
            if (activity.getClass() != MyApplication.multiAppsConfig.getLockScreenToolsClass()
                    && !(activity instanceof PopWindowAdActivity)) {
                RedPackCountDownComponent.onRestart();
            }
            // Sends one start statistic per session.
            uploadAppStartReason(activity);
        }
        // Cancels a pending background timeout, so switching between activities (pause then resume
        // within 20 s) does not count as leaving the app.
        if (handler.hasMessages(EVENT_START_COUNT_DOWN_APP_BACKGROUND)) {
            handler.removeMessages(EVENT_START_COUNT_DOWN_APP_BACKGROUND);
        }
        activityVisibility.put(activity, true);
        updateForegroundState();

        // A splash may reopen only when returning from background after a completed timeout, with
        // none pending and not via push. E.g. last shown at 1,000,000 ms with a 60,000 ms
        // interval; at 1,070,000 ms the 70,000 ms gap qualifies. A splashShowTime of -1 means none
        // was recorded.
        if (hasResumedOnce && !splashPending && appInBackground && pushType == 0) {
            long splashScreenIntervalInTimestamp = SplashActivity.getSplashInterval();
            Log.i(TAG, "need start splash SplashActivity.splashShowTime = " + SplashActivity.splashShowTime);
            Log.i(TAG, "need start splash System.currentTimeMillis() = " + System.currentTimeMillis());
            Log.i(TAG, "need start splash splashInterval = " + splashScreenIntervalInTimestamp);
            if (SplashActivity.splashShowTime != -1 && System.currentTimeMillis() - SplashActivity.splashShowTime > splashScreenIntervalInTimestamp
                    && !(activity instanceof IxvoRoLockScreenActivity)
                    && !(activity instanceof EndCallActivity)
                    && !(activity instanceof PhoneCallShowCustomActivity)
                    && !(activity instanceof RewardVideoActivity)
                    && !(activity instanceof RewardVideoBackActivity)
                    && !(activity instanceof LockScreenActivity)
                    && !(activity instanceof LockScreenToolsActivity)
                    && !(activity instanceof PopRewardVideoTempActivity)
                    && !(activity instanceof TaskVideoBackActivity)
                    && !(activity instanceof WebAdActivity)
                    && !(activity instanceof PopWindowAdActivity)
                    && !(activity instanceof AttemptPlayCenterActivity)) {
                // Returning here also skips the state updates and GlobalReceiveManager call below,
                // so appInBackground stays true for the next resume.
                if (Config.sGuideAccessibilityPermission) {
                    return;
                }
                // The splash opens 50 ms later; splashPending is set at once so another resume in
                // the meantime does not schedule a second one.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("MyActivityLifecycle","onActivityResumed activity = openSplashActivity "+activity);
                        ActivityRouter.openSplashActivity(activity);
                    }
                }, 50);
                splashPending = true;
            }
        }
        // Reached on every resume that is not cut short above, ending the session-start window
        // until the next background timeout.
        hasResumedOnce = true;
        appInBackground = false;

        // Ad, splash, permission-guide and reward video pages skip GlobalReceiveManager; the list
        // matches onActivityPaused, so onResume and onPause stay paired.
        if (activity instanceof PopWindowAdActivity || activity instanceof PopRewardVideoTempActivity
                || activity instanceof RewardVideoBackActivity || activity instanceof LockScreenToolsActivity
                || activity instanceof SplashActivity || activity instanceof GuidePermissionActivity
                || activity instanceof SmsPermissionGuideActivity || activity instanceof SmsPermissionGuideNoTransparentActivity
                || activity instanceof TaskVideoBackActivity || activity instanceof RewardVideoActivity
                || activity instanceof TTRewardVideoActivity) {
            return;
        }
        GlobalReceiveManager.onResume(activity);

    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!ProcessInit.getInstance().isMainProcess()) {
            return;
        }
        // Removing before reposting restarts the 20-second countdown from the latest pause.
        if (handler.hasMessages(EVENT_START_COUNT_DOWN_APP_BACKGROUND)) {
            handler.removeMessages(EVENT_START_COUNT_DOWN_APP_BACKGROUND);
        }
        // Pausing one of these overlay or reward pages does not start the background countdown.
        if (!(activity instanceof PopWindowAdActivity)
                && !(activity instanceof PopRewardVideoTempActivity)
                && !(activity instanceof RewardVideoBackActivity)
                && !(activity instanceof LockScreenToolsActivity)
                && !(activity instanceof TaskVideoBackActivity)
                && !(activity instanceof RewardVideoActivity)
                && !(activity instanceof TTRewardVideoActivity)) {
            Message message = handler.obtainMessage(EVENT_START_COUNT_DOWN_APP_BACKGROUND);
            handler.sendMessageDelayed(message, COUNT_DOWN_APP_BACKGROUND_TIME);
        }
        // Stay time is measured from the latest resume; e.g. resumed at 10,000 ms and paused at
        // 12,000 ms gives 2,000 ms, which is sent, while stays up to 1,500 ms are dropped.
        long stayTime = System.currentTimeMillis() - resumeTime;
        if (TransDialogFragment.isDebug()) {
            Log.e("MyActivityLifecycle", "onActivityPaused activity = " + activity + "==duration=" + stayTime);
        }
        if (stayTime > 1500L) {
            new InStatistic.Builder().setDuration(stayTime).build().sendStatistic();
        }

        if (activity instanceof PopWindowAdActivity
                || activity instanceof PopRewardVideoTempActivity
                || activity instanceof RewardVideoBackActivity
                || activity instanceof LockScreenToolsActivity
                || activity instanceof SplashActivity
                || activity instanceof GuidePermissionActivity
                || activity instanceof SmsPermissionGuideActivity
                || activity instanceof SmsPermissionGuideNoTransparentActivity
                || activity instanceof TaskVideoBackActivity
                || activity instanceof RewardVideoActivity
                || activity instanceof TTRewardVideoActivity) {
            return;
        }

        GlobalReceiveManager.onPause(activity);

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!ProcessInit.getInstance().isMainProcess()) {
            return;
        }
        Log.d("MyActivityLifecycle", "onActivityStopped activity = " + activity);
        // The entry is kept with false rather than removed, so the activity still counts as
        // existing but not visible.
        activityVisibility.put(activity, false);
        updateForegroundState();

    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.d("MyActivityLifecycle", "onActivitySaveInstanceState activity = " + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Runs before the process check, so landing pages are finished in any process.
        if (activity != null && activity instanceof TTLandingPageActivity) {
            AppManager.getInstance().finishActivity(activity);
        }
        if (!ProcessInit.getInstance().isMainProcess()) {
            return;
        }
        // Dropping the entry keeps destroyed activities out of the map and out of the foreground
        // calculation.
        activityVisibility.remove(activity);
        updateForegroundState();
        Log.e("MyActivityLifecycle","onActivityDestroyed activity = "+activity);
        if (activity instanceof TTRewardVideoActivity || activity instanceof RewardVideoActivity) {
            rewardVideoPlaying = false;
        }
    }

    private void uploadAppStartReason(Activity activity) {
        Log.d("MyActivityLifecycle", "uploadAppStartReason reason = " + (appStartReason) + " pageType = " + pageType);
        // Only PUSH maps to "push"; NORMAL and UNKOWN both report "normal".
        String pullType = (appStartReason == APP_START_REASON_PUSH) ? "push" : "normal";
        new AppStatistic.Builder("start")
                .setPullType(pullType)
                .setPageType(pageType)
                .build()
                .sendStatistic();
    }

    private static final String TAG = "MyActivityLifecycle";
    private static final String APP_RUNNING_SHARED_PREFERENCE_NAME = "app_usage_info";
    private static final String APP_RUNNING_KEY = "APP_FORGROUND_TIME_SINCE_BEGIN_WORK";
    private static final String APP_RUNNING_DEFAULT_TIME_IN_SECOND = "-1";
    /**
     * Heartbeat every 5 s while in the foreground; the background timeout below is 20 s after the
     * last counted pause.
     */
    private static final long FORGROUND_BEAT_INTERVAL = 5 * 1000;
    private static final int EVENT_FORGROUND_HART_BEAT = 2;
    private static final int EVENT_APP_RESUMED = 3;
    private static final int EVENT_START_COUNT_DOWN_APP_BACKGROUND = 1;
    private static final long COUNT_DOWN_APP_BACKGROUND_TIME = 20 * 1000;
    private MyHandler handler = new MyHandler();


    /**
     * Handles the background timeout, the foreground heartbeat and the app-resumed package scan.
     */
    class MyHandler extends Handler {

        private MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (!ProcessInit.getInstance().isMainProcess()) {
                return;
            }
            switch (msg.what) {
                case EVENT_START_COUNT_DOWN_APP_BACKGROUND:
                    Log.d("MyActivityLifecycle", "EVENT_START_COUNT_DOWN_APP_BACKGROUND");
                    if (ignoreAppBackground) {
                        Log.d("MyActivityLifecycle", "EVENT_START_COUNT_DOWN_APP_BACKGROUND ignoreAppBackground");
                        break;
                    }
                    Log.d("MyActivityLifecycle", "EVENT_START_COUNT_DOWN_APP_BACKGROUND appBackground now");
                    // These side effects run only on the transition into background, not on a
                    // repeated timeout. The pop window ad service and reward video countdown start
                    // only when lock screen tools are in use, and a failing startService is
                    // ignored.
                    if (!appInBackground) {
                        if (LockScreenUtils.useTools()) {
                            try {
                                Intent intent = new Intent(MyApplication.getInstance(), PopWindowAdService.class);
                                intent.putExtra("EXTRA_KEY_START_REASON", 1);
                                MyApplication.getInstance().startService(intent);
                            } catch (Exception e) {
                            }

                            RewardVideoCountDownService.invoke(MyApplication.getInstance(), 1);
                        }
                        RedPackCountDownComponent.onStop();
                    }
                    // Resets session state so the next resume is treated as a new start and may
                    // reopen the splash screen.
                    appInBackground = true;
                    splashPending = false;
                    appStartReason = APP_START_REASON_UNKOWN;
                    pageType = "";
                    ignoreAppBackground = false;

                    break;
                // Saves only the growth since the last save. E.g. with a stretch starting at 0,
                // beats at 5 s and 10 s save 5 and then 10 - 5 = 5. It then reschedules itself
                // while still in the foreground.
                case EVENT_FORGROUND_HART_BEAT:
                    Log.d("MyActivityLifecycle", "handle message EVENT_FORGROUND_HART_BEAT");
                    if (isForeground) {
                        long now = SystemClock.elapsedRealtime();
                        long lastDuration = foregroundDurationSeconds;
                        foregroundDurationSeconds = (now - foregroundStartTime) / 1000;
                        Log.d("MyActivityLifecycle", "EVENT_FORGROUND_HART_BEAT durationInSeconds = " + foregroundDurationSeconds);
                        saveForegroundDuration(foregroundDurationSeconds - lastDuration);
                        sendEmptyMessageDelayed(EVENT_FORGROUND_HART_BEAT, FORGROUND_BEAT_INTERVAL);
                    }
                    break;

                // Queries launcher activities off the main thread. After 2 s it reports each
                // package as installed to ApkInstallManager on the handler; a package with several
                // launcher activities is reported once per activity.
                case EVENT_APP_RESUMED:
                    Log.e("MyActivityLifecycle", "handleMessage: EVENT_APP_RESUMED");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Context context = MyApplication.getInstance().getApplicationContext();
                                PackageManager packageManager = context.getPackageManager();
                                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                final List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
                                if (resolveInfos != null && !resolveInfos.isEmpty()) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (ResolveInfo resolveInfo : resolveInfos) {
                                                ApkInstallManager.getsInstance().notifyAppInstallStateChange(resolveInfo.activityInfo.packageName, true);
                                            }
                                        }
                                    }, 2 * 1000);
                                }
                            } catch (Exception e) {
                            }

                        }
                    }).start();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Treats the app as foreground when any map entry is true; an empty map means background.
     */
    private void updateForegroundState() {

        boolean foreground = false;
        if (activityVisibility != null) {
            for (Activity activity : activityVisibility.keySet()) {
                foreground = activityVisibility.get(activity) != null ? activityVisibility.get(activity) || foreground : foreground;
            }
        }
        // On leaving the foreground it saves what the heartbeats missed. E.g. start at 0, 10 s
        // already saved, stop at 13.9 s gives 13 - 10 = 3 s, with integer division dropping
        // partial seconds.
        if (isForeground && !foreground) {
            long now = SystemClock.elapsedRealtime();
            long durationInSeconds = (now - foregroundStartTime) / 1000 - foregroundDurationSeconds;
            Log.d("MyActivityLifecycle", "calculateAppRunningState durationInSeconds = " + durationInSeconds);
            saveForegroundDuration(durationInSeconds);
        }
        // On entering the foreground it triggers the package scan, starts a new stretch and
        // schedules the first heartbeat; in the background any pending heartbeat is cancelled.
        if (!isForeground && foreground) {
            handler.sendEmptyMessage(EVENT_APP_RESUMED);
            foregroundStartTime = SystemClock.elapsedRealtime();
            foregroundDurationSeconds = 0;
            handler.sendEmptyMessageDelayed(EVENT_FORGROUND_HART_BEAT, FORGROUND_BEAT_INTERVAL);
        } else if (!foreground && handler.hasMessages(EVENT_FORGROUND_HART_BEAT)) {
            handler.removeMessages(EVENT_FORGROUND_HART_BEAT);
        }
        isForeground = foreground;
    }


    /**
     * Adds to a counter stored as a string. If the key is missing, the -1 default is used and
     * nothing is written; an unparsable value is treated the same way. Time therefore accumulates
     * only once the stored value is 0 or more.
     */
    private void saveForegroundDuration(long durationInSeconds) {
        Context context = MyApplication.getInstance();
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_RUNNING_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        String duration = sharedPreferences.getString(APP_RUNNING_KEY, APP_RUNNING_DEFAULT_TIME_IN_SECOND);
        long currentDuration = -1;
        try {
            currentDuration = Long.parseLong(duration);
        } catch (Exception e) {
        }
        if (currentDuration >= 0) {
            currentDuration += durationInSeconds;
            Log.d(TAG, "save tp preference currentDuration = " + currentDuration);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(APP_RUNNING_KEY, String.valueOf(currentDuration));
            editor.commit();
        }
    }

    public boolean isForground() {
        return isForeground;
    }

    private boolean rewardVideoPlaying;

    /**
     * False when any lock screen, clean result or full-screen ad activity is currently visible,
     * otherwise true, including when no activity is tracked.
     */
    public boolean needPopWindowAd() {
        boolean needShow = true;
        for (Activity activity : activityVisibility.keySet()) {
            if ((activity instanceof IxvoRoLockScreenActivity
                    || activity instanceof CleanResultActivity
                    || activity instanceof FullScreenAdActiviy)
                    && activityVisibility.get(activity) != null
                    && activityVisibility.get(activity)) {
                needShow = false;
                break;
            }
        }
        return needShow;
    }

    /**
     * True between creation and destruction of a reward video activity of either class.
     */
    public boolean isRewardVideoPlaying() {
        return rewardVideoPlaying;
    }
}
