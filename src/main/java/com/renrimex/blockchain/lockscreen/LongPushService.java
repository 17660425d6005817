/*
 * Keeps long-lived notifications in the shade: it rotates items from a stored list into a news
 * notification, keeps a tools notification in step with the settings, and shows a remind message
 * fetched on a timer. Three countdowns built in onCreate drive the work: one re-shows the remind
 * message, one advances the rotation, and one fetches the list again. onStartCommand registers a
 * screen-state receiver that pauses and resumes two of the timers, shows the current item and
 * restarts the rotation. The start command, the rotation tick and the refresh callbacks all share
 * currentIndex, and each wraps it to 0 when it runs past the list's end. The static helpers
 * prefetch data and start the service only when the app config is absent or isAccount() is true,
 * and onDestroy starts it again while either push is enabled.
 */
package com.renrimex.blockchain.lockscreen;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.renrimex.blockchain.MainActivity;
import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.detail.DetailActivity;
import com.renrimex.blockchain.main.MainActivityViewModel;
import com.renrimex.blockchain.main.ProcessInit;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.feeds.MessageRemindData;
import com.renrimex.blockchain.model.bean.feeds.MessageRemindTarget;
import com.renrimex.blockchain.model.bean.novel.LongPushItemBean;
import com.renrimex.blockchain.model.bean.step.StepLongPushBean;
import com.renrimex.blockchain.model.bean.usercenter.CoinInfo;
import com.renrimex.blockchain.model.source.FeedsItemRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.statistics.AbstractStatistic;
import com.renrimex.blockchain.statistics.ExposureStatistic;
import com.renrimex.blockchain.video.VideoDetailActivity;
import com.renrimex.blockchain.web.WebActivity;
import com.renrimex.blockchain.web.WebAdActivity;
import com.renrimex.common.tools.system.RomUtil;
import com.renrimex.logger.LogType;
import com.renrimex.logger.LoggerService;
import com.ixvoro.apps.R;
import com.ixvoro.step.counter.StepCounterCallback;
import com.ixvoro.step.counter.StepStatisticsService;
import com.smart.countdown.OnCountDownListener;
import com.smart.countdown.SmartCountDown;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 长期通知栏推送服务
 */
public class LongPushService extends Service {

    public static final String TYPE_STEP = "step";
    public static final String TYPE_NOVEL = "novel";
    public static final String TYPE_YIKE = "yike";

    public static final String CHANNEL_ID_TOOLS = "long_push_tools";
    public static final String CHANNEL_ID_NEWS = "long_push_news";
    public static final String CHANNEL_ID_OPPO = "long_push_oppo";

    public static final String CLICK_WALLET = "wallet";
    public static final String CLICK_SETTINGS = "settings";
    public static final String CLICK_LOGO = "logo";
    public static final String CLICK_STEP = "step";
    public static final String CLICK_NEWS = "news";
    public static final String CLICK_QRCODE = "qrcode";
    public static final String CLICK_QIAN_DAO = "qiandao";
    public static final String CLICK_NOVEL_SETTINGS = "novel_settings";
    public static final String CLICK_NOVEL_WEEK_HOT = "novel_week_hot";
    public static final String CLICK_NOVEL_NEAR_READ = "novel_near_read";
    public static final String CLICK_NOVEL_MAKE_MONEY = "novel_make_money";
    public static final String sLongClickUrl = "longClickUrl";

    /**
     * Rotation timer; its finish handler restarts it only when the list is non-empty and news push
     * is on, otherwise it stays stopped until a start command, a screen-on event or a refresh
     * callback starts it.
     */
    private SmartCountDown newsCountDown;
    /**
     * Refresh timer; its finish handler reschedules it only while news push is enabled.
     */
    private SmartCountDown refreshCountDown;
    /**
     * Remind timer; it restarts itself after each finish for as long as serviceRef still holds
     * this instance.
     */
    private SmartCountDown remindCountDown;


    private boolean paused = false;

    /**
     * Position of the next item to show in the stored list. It only grows by one per shown item
     * and is wrapped back to 0 just before it is used, so it may sit one past the end between
     * uses.
     */
    private int currentIndex = 0;

    /**
     * Bound in onCreate only when Config.isStepApp is set and released in onDestroy, so it is null
     * in every other app flavour.
     */
    private StepCounterCallback stepCounter;

    /**
     * Registered in onStartCommand while news push is on, replaced on each such call and
     * unregistered in onDestroy.
     */
    private LongPushReceiver receiver;


    /**
     * Timer and network callbacks reach the service through this weak reference rather than
     * through the outer instance directly.
     */
    private WeakReference<Service> serviceRef;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first, before any timer or request below reaches app-level objects such as
        // MyApplication.multiAppsConfig.
        ProcessInit.getInstance().lazyInit(MyApplication.getInstance());

        if (Config.isStepApp) {
            stepCounter = StepStatisticsService.bindService(this);
        }

        serviceRef = new WeakReference<>(this);

        // Period is 10 * 60 = 600 with time unit 1000, which is 20 times the rotation period of 30
        // and a third of the refresh period of 1800. It is started straight away, so the first
        // remind shows only after one full period.
        remindCountDown = new SmartCountDown.Builder()
                .setMillisInFuture(10 * 60)
                .setCountdownInterval(1)
                .setTimeUnit(1000)
                .setOnCountDownListener(new OnCountDownListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onTickPercent(float percent) {

                    }

                    @Override
                    public void onFinish() {
                        // Once the weak reference is cleared the timer is not restarted, which
                        // ends the remind chain.
                        if (serviceRef != null && serviceRef.get() != null) {
                            showRemindMessage(serviceRef.get());
                            // The remind request is asynchronous, so the next period starts
                            // counting at once instead of waiting for the response.
                            remindCountDown.start();
                        }
                    }
                })
                .build();
        remindCountDown.start();

        // Rotation period of 30 in time unit 1000; each finish shows at most one item.
        newsCountDown = new SmartCountDown.Builder()
                .setMillisInFuture(30)
                .setCountdownInterval(1)
                .setTimeUnit(1000)
                .setOnCountDownListener(new OnCountDownListener() {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onTickPercent(float percent) {

                    }

                    @Override
                    public void onFinish() {

                        // The index already names the next entry, since the start command and
                        // the refresh move past the item they show. Past the end it wraps to 0.
                        if (serviceRef != null && newsCountDown != null) {

                            // The list is read from LongPushUtils storage on every tick, so data
                            // saved by the refresh callbacks or by fetchLongPushData is picked up
                            // on the next tick without further wiring.
                            final List longPushList = LongPushUtils.getLongPushList(serviceRef
                                    .get());

                            if (longPushList != null && longPushList.size() > 0) {

                                if (LongPushUtils.isOpenLongNewsPush(serviceRef.get())) {
                                    //开启常驻新闻推送 需要轮播
                                    if (currentIndex >= longPushList.size()) {
                                        // 如果到了最后一条 则重置为开始值
                                        currentIndex = 0;
                                    }

                                    // Restarted only on this branch. When news push is off, or
                                    // when the list is empty and the fetch fails, the rotation
                                    // stops here.
                                    newsCountDown.start();

                                    // Example: with 3 stored items and currentIndex 3, the index
                                    // is reset to 0, item 0 is shown and the index becomes 1.
                                    final Object item = longPushList.get(currentIndex);
                                    // Moves past the item shown, as the start command does.
                                    currentIndex++;

                                    // 创建新闻推送
                                    if (!RomUtil.isOPPO()) {
                                        // 除了OPPO以外其他手机使用的渲染方式
                                        LongPushRenderManager.createLongPushNotificationNews(serviceRef
                                                .get(), item);
                                        // stopForeground(true) drops the service's foreground
                                        // state and its notification before the tools notification
                                        // is built again on top of the new news item.
                                        if (LongPushUtils.isOpenLongToolsPush(serviceRef.get())) {
                                            System.out.println("longpush=========stopForeground===1");
                                            stopForeground(true);
                                            LongPushRenderManager.createLongPushNotification(serviceRef.get());
                                        } else {
                                            System.out.println("longpush=========cancel===1");
                                            LongPushUtils.cancelLongPushToolsNotification(serviceRef.get());
                                        }
                                    } else {
                                        // Devices where RomUtil.isOPPO() is true get one combined
                                        // notification per item, and the tools notification is
                                        // left alone on this branch.
                                        LongPushRenderManager.createOppoLongPushNotification
                                                (serviceRef.get(), item);
                                    }

                                } else {
                                    //在设置中关闭了该推送 将其拿掉
                                    if (!RomUtil.isOPPO()) {
                                        // Both variants are cleared by a distinct helper, matched
                                        // to the renderer used above.
                                        LongPushUtils.cancelLongPushNewsNotification(serviceRef.get());
                                    } else {
                                        LongPushUtils.cancelOppoLongPushNewsNotification(serviceRef.get());
                                    }
                                }
                            } else {
                                System.out.println("longpush=========empty");
                                //如果数据为空 则按是否开启工具条推送来创建或取消工具条推送
                                if (!RomUtil.isOPPO()) {
                                    // Even with nothing to rotate, the tools notification is still
                                    // created or cancelled to follow its setting.
                                    if (LongPushUtils.isOpenLongToolsPush(serviceRef.get())) {
                                        System.out.println("longpush=========stopForeground====2");
                                        stopForeground(true);
                                        LongPushRenderManager.createLongPushNotification(serviceRef.get());
                                    } else {
                                        System.out.println("longpush=========cancel===2");
                                        LongPushUtils.cancelLongPushToolsNotification(serviceRef.get());
                                    }
                                } else {
                                    // On RomUtil.isOPPO() devices the tools notification is always
                                    // cancelled, as in onStartCommand.
                                    LongPushUtils.cancelLongPushToolsNotification(serviceRef.get());
                                }
                                // 拉取新的推送数据
                                refreshLongPushData(true);
                            }
                        }

                        // Runs on every rotation tick, whichever branch ran above, so the lock
                        // screen service is re-checked every 30 units.
                        invokeLockScreenService(serviceRef.get());
                    }
                })
                .build();

        // Refresh period is 60 * 30 = 1800 in time unit 1000, so 60 rotation ticks pass per fetch.
        refreshCountDown = new SmartCountDown.Builder()
                .setMillisInFuture(60 * 30)
                .setCountdownInterval(1)
                .setTimeUnit(1000)
                .setOnCountDownListener(new OnCountDownListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onTickPercent(float percent) {

                    }

                    @Override
                    public void onFinish() {

                        if (refreshCountDown != null) {

                            // Cancelled before the settings check, so when news push is off the
                            // timer stays stopped until the screen receiver starts it again.
                            refreshCountDown.cancel();

                            if (LongPushUtils.isOpenLongNewsPush(serviceRef.get())) {
                                // false here only stores the new list; the rotation timer shows
                                // from it on its next tick.
                                refreshLongPushData(false);
                                refreshCountDown.start();
                            }

                        }

                    }
                })
                .build();

        refreshCountDown.start();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent,
                              int flags,
                              int startId) {

        // Each start command re-applies the current settings, so toggling a push in the settings
        // and starting the service again takes effect immediately.
        if (LongPushUtils.isOpenLongNewsPush(this)) {

            // Dropping the old receiver first keeps repeated start commands from stacking
            // registrations of the same listener.
            if (receiver != null) {
                receiver.setOnScreenStateListener(null);
                unregisterReceiver(receiver);
                receiver = null;
            }

            if (receiver == null) {

                // Listens to the system screen and unlock broadcasts plus two custom screen
                // actions.
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_USER_PRESENT);
                filter.addAction("com.ixvoro.screen.on");
                filter.addAction("com.ixvoro.screen.off");
                filter.setPriority(0);
                receiver = new LongPushReceiver();
                registerReceiver(receiver, filter);
                receiver.setOnScreenStateListener(new LongPushReceiver.OnScreenStateListener() {
                    @Override
                    public void onScreenState(String action) {
                        // Screen off, and the custom off action, pause both timers. Every other
                        // non-empty action restarts them.
                        if (!TextUtils.isEmpty(action)) {

                            // Only the two off actions pause; ACTION_SCREEN_ON,
                            // ACTION_USER_PRESENT and the custom on action all restart both
                            // timers.
                            if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)
                                    || action.equalsIgnoreCase("com.ixvoro.screen.off")) {

                                if (refreshCountDown != null) {
                                    refreshCountDown.cancel();
                                }
                                if (newsCountDown != null) {
                                    newsCountDown.cancel();
                                }

                            } else {

                                if (refreshCountDown != null) {
                                    refreshCountDown.start();
                                }

                                if (newsCountDown != null) {
                                    newsCountDown.start();
                                }

                            }
                        }
                    }
                });
            }

            // Same stored list that the rotation tick reads, so both walk it with the one shared
            // index.
            final List longPushList = LongPushUtils.getLongPushList(LongPushService.this);

            if (longPushList != null && longPushList.size() > 0) {

                // 如果索引越界，则重置为开始值
                if (currentIndex >= longPushList.size()) {
                    // Example: after the list shrinks from 5 items to 2 with currentIndex at 4,
                    // the item at 0 is shown next.
                    currentIndex = 0;
                }

                final Object item = longPushList.get(currentIndex);

                //创建新闻推送之前先取消掉工具条推送
                if (LongPushUtils.isOpenLongToolsPush(this)) {
                    // The tools notification is removed before the news one is built, then
                    // recreated below once news rendering is done.
                    LongPushUtils.cancelLongPushToolsNotification(this);
                }

                if (!RomUtil.isOPPO()) {
                    //创建新闻推送
                    LongPushRenderManager.createLongPushNotificationNews(this, item);
                } else {
                    LongPushRenderManager.createOppoLongPushNotification(this, item);
                }

                // Advanced after showing, so the rotation tick continues with the following item.
                currentIndex++;

            } else {

                // With no stored data the news notification is cleared and a fetch with true is
                // made, which renders the first item once data arrives.
                LongPushUtils.cancelLongPushNewsNotification(this);
                //如果数据为空则尝试重新拉取
                refreshLongPushData(true);
            }

        } else {

            //在设置中关闭了该推送 将其拿掉
            if (!RomUtil.isOPPO()) {
                LongPushUtils.cancelLongPushNewsNotification(this);
            } else {
                LongPushUtils.cancelOppoLongPushNewsNotification(this);
            }
        }



        // 更新newsCountDown状态
        newsCountDown.cancel();
        // Restarting gives the next tick a full period, and it runs even when news push is off so
        // that its finish handler re-checks the settings.
        newsCountDown.start();


        //====================常驻新闻推送结束
        if (!RomUtil.isOPPO()) {
            //除了oppo以外的其他手机使用的渲染方式
            //如果需要开启工具条推送 则创建工具条推送
            if (LongPushUtils.isOpenLongToolsPush(this)) {
                // Rebuilt after the news notification on every start command, matching the order
                // used in the rotation tick.
                LongPushRenderManager.createLongPushNotification(this);
            } else {
                //没有开启的情况下 把工具推送取消掉
                LongPushUtils.cancelLongPushToolsNotification(this);
            }

        } else {
            //oppo直接取消工具条推送
            LongPushUtils.cancelLongPushToolsNotification(this);
        }

        // START_STICKY asks the system to recreate the service after killing it, so onCreate runs
        // again and builds fresh timers.
        return START_STICKY;
    }

    /**
     * The flavour flags are checked in order, so a step app never takes the novel or feeds path.
     * When no flag matches, nothing is fetched. The novel path makes two requests in sequence: the
     * first, with the novel tools type, has its result discarded, and refreshNovelPushData runs
     * after it on success or failure alike.
     */
    private void refreshLongPushData(final boolean updateNotification) {

        if (Config.isStepApp) {
            refreshStepPushData(updateNotification);
        } else if (LongPushUtils.isNovel()) {
            MyApplication.multiAppsConfig.getLongPush().requestLongPushData(CoinInfo.CoinComeType
                    .TYPE_LONGPUSH_NOVEL_TOOLS.value(), new GeneralCallback<List<LongPushItemBean>>() {

                @Override
                public void onSuccess(List<LongPushItemBean> data) {
                    refreshNovelPushData(updateNotification);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    refreshNovelPushData(updateNotification);
                }
            });
        } else if (Config.isToolApp || Config.isNewsApp) {
            refreshFeedsPushData(updateNotification);
        }

    }

    /**
     * Stores the step list and, when updateNotification is true, shows the current item with
     * today's step count written into it before rendering.
     */
    private void refreshStepPushData(final boolean updateNotification) {

        MyApplication.multiAppsConfig.getLongPush().requestLongPushData(CoinInfo.CoinComeType.TYPE_LONGPUSH.value(), new GeneralCallback<List<StepLongPushBean>>() {
            @Override
            public void onSuccess(List<StepLongPushBean> data) {

                // serviceRef is set in onCreate, but its target may already be gone by the time
                // the response arrives.
                if (serviceRef != null) {

                    LongPushUtils.saveLongPushData(serviceRef.get(), data);

                    // false, from the refresh timer, stops after storing; true, from an empty
                    // rotation tick or start command, also renders.
                    if (updateNotification) {

                        if (newsCountDown != null) {

                            if (data != null && data.size() > 0) {
                                if (LongPushUtils.isOpenLongNewsPush(serviceRef.get())) {
                                    if (currentIndex >= data.size()) {
                                        // 如果到了最后一条 则重置为开始值
                                        currentIndex = 0;
                                    }

                                    StepLongPushBean itemBean = data.get(currentIndex);

                                    try {
                                        // A RemoteException from the step counter is swallowed,
                                        // leaving the item's steps as they came from the response.
                                        int currentSteps = stepCounter.queryTodayStepsData();
                                        itemBean.setSteps(currentSteps);
                                    } catch (RemoteException e) {
                                    }

                                    if (!RomUtil.isOPPO()) {
                                        LongPushRenderManager.createLongPushNotificationNews(serviceRef
                                                .get(), itemBean);
                                    } else {
                                        LongPushRenderManager.createOppoLongPushNotification
                                                (serviceRef.get(), itemBean);
                                    }

                                    currentIndex++;

                                    // The later cancel and start replace this one, so in every
                                    // case the rotation ends restarted with a full period after
                                    // the fetch.
                                    newsCountDown.start();

                                }
                            }

                            // The tools notification follows its setting whether or not an item
                            // was shown.
                            if (!RomUtil.isOPPO()) {
                                if (LongPushUtils.isOpenLongToolsPush(serviceRef.get())) {
                                    LongPushRenderManager.createLongPushNotification(serviceRef.get());
                                } else {
                                    LongPushUtils.cancelLongPushToolsNotification(serviceRef.get());
                                }
                            } else {
                                LongPushUtils.cancelLongPushToolsNotification(serviceRef.get());
                            }

                            newsCountDown.cancel();
                            newsCountDown.start();

                        }

                    }

                }

            }

            // On failure nothing is stored or rendered, and the rotation timer is not restarted by
            // this callback.
            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Same flow as the step refresh without the step count: store, show the current item if news
     * push is on, update the tools notification and restart the rotation.
     */
    private void refreshNovelPushData(final boolean updateNotification) {

        MyApplication.multiAppsConfig.getLongPush().requestLongPushData(CoinInfo.CoinComeType.TYPE_LONGPUSH.value(), new GeneralCallback<List<LongPushItemBean>>() {
            @Override
            public void onSuccess(List<LongPushItemBean> data) {

                if (serviceRef != null) {

                    LongPushUtils.saveLongPushData(serviceRef.get(), data);

                    if (updateNotification) {

                        if (newsCountDown != null) {

                            if (data != null && data.size() > 0) {
                                if (LongPushUtils.isOpenLongNewsPush(serviceRef.get())) {
                                    if (currentIndex >= data.size()) {
                                        // 如果到了最后一条 则重置为开始值
                                        currentIndex = 0;
                                    }

                                    LongPushItemBean itemBean = data.get(currentIndex);

                                    if (!RomUtil.isOPPO()) {
                                        LongPushRenderManager.createLongPushNotificationNews(serviceRef
                                                .get(), itemBean);
                                    } else {
                                        LongPushRenderManager.createOppoLongPushNotification(serviceRef
                                                .get(), itemBean);
                                    }

                                    currentIndex++;

                                    newsCountDown.start();

                                }
                            }

                            if (!RomUtil.isOPPO()) {
                                if (LongPushUtils.isOpenLongToolsPush(serviceRef.get())) {
                                    LongPushRenderManager.createLongPushNotification(serviceRef.get());
                                } else {
                                    LongPushUtils.cancelLongPushToolsNotification(serviceRef.get());
                                }
                            } else {
                                LongPushUtils.cancelLongPushToolsNotification(serviceRef.get());
                            }

                            newsCountDown.cancel();
                            newsCountDown.start();
                        }

                    }

                }

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Same flow for the feeds flavour, with FeedsListItemBean items.
     */
    private void refreshFeedsPushData(final boolean updateNotification) {

        MyApplication.multiAppsConfig.getLongPush().requestLongPushData(CoinInfo.CoinComeType.TYPE_LONGPUSH.value(), new GeneralCallback<List<FeedsListItemBean>>() {
            @Override
            public void onSuccess(List<FeedsListItemBean> data) {

                if (serviceRef != null) {

                    LongPushUtils.saveLongPushData(serviceRef.get(), data);

                    if (updateNotification) {

                        if (newsCountDown != null) {

                            if (data != null && data.size() > 0) {
                                if (LongPushUtils.isOpenLongNewsPush(serviceRef.get())) {
                                    if (currentIndex >= data.size()) {
                                        // 如果到了最后一条 则重置为开始值
                                        currentIndex = 0;
                                    }

                                    FeedsListItemBean itemBean = data.get(currentIndex);

                                    if (!RomUtil.isOPPO()) {
                                        LongPushRenderManager.createLongPushNotificationNews(serviceRef
                                                .get(), itemBean);
                                    } else {
                                        LongPushRenderManager.createOppoLongPushNotification(serviceRef
                                                .get(), itemBean);
                                    }

                                    currentIndex++;

                                    newsCountDown.start();

                                }
                            }

                            if (!RomUtil.isOPPO()) {
                                if (LongPushUtils.isOpenLongToolsPush(serviceRef.get())) {
                                    LongPushRenderManager.createLongPushNotification(serviceRef.get());
                                } else {
                                    LongPushUtils.cancelLongPushToolsNotification(serviceRef.get());
                                }
                            } else {
                                LongPushUtils.cancelLongPushToolsNotification(serviceRef.get());
                            }

                            newsCountDown.cancel();
                            newsCountDown.start();
                        }

                    }
                }

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    /**
     * 预拉取push数据
     */
    public static void fetchLongPushData(final Context context) {

        // Nothing is fetched or started unless at least one of the two pushes is enabled.
        if (LongPushUtils.isOpenLongToolsPush(context) || LongPushUtils.isOpenLongNewsPush(context)) {

            if (Config.isStepApp) {
                saveStepPushData(context);
            } else if (LongPushUtils.isNovel()) {
                MyApplication.multiAppsConfig.getLongPush().requestLongPushData(CoinInfo.CoinComeType
                        .TYPE_LONGPUSH_NOVEL_TOOLS.value(), new GeneralCallback<List<LongPushItemBean>>() {

                    @Override
                    public void onSuccess(List<LongPushItemBean> data) {
                        prefetchNovelPushData(context);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        prefetchNovelPushData(context);
                    }
                });
            } else if (Config.isToolApp || Config.isNewsApp) {
                saveFeedsPushData(context);
            }

            // The service is started right after the request is sent, without waiting for it; data
            // that lands later is read on the next rotation tick.
            invoke(context, "MainActivity");

        }

    }

    /**
     * 查询当前步数
     */
    public int queryCurrentSteps() {
        // Returns 0 when no step counter is bound or when the remote query throws.
        int currentSteps = 0;
        if (stepCounter != null) {
            try {
                currentSteps = stepCounter.queryTodayStepsData();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return currentSteps;
    }

    /**
     * Stores the fetched list for the service to read; a failure leaves the previous stored data
     * in place.
     */
    private static void saveStepPushData(final Context context) {
        MyApplication.multiAppsConfig.getLongPush().requestLongPushData(CoinInfo.CoinComeType.TYPE_LONGPUSH.value(), new GeneralCallback<List<StepLongPushBean>>() {
            @Override
            public void onSuccess(List<StepLongPushBean> data) {

                LongPushUtils.saveLongPushData(context, data);

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    /**
     * The response is not stored by this method; only the request is made.
     */
    private static void prefetchNovelPushData(final Context context) {

        MyApplication.multiAppsConfig.getLongPush().requestLongPushData(CoinInfo.CoinComeType.TYPE_LONGPUSH.value(), new GeneralCallback<List<LongPushItemBean>>() {
            @Override
            public void onSuccess(List<LongPushItemBean> data) {

                //nothing to do

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Stores the fetched feeds list; a failure is ignored.
     */
    private static void saveFeedsPushData(final Context context) {
        MyApplication.multiAppsConfig.getLongPush().requestLongPushData(CoinInfo.CoinComeType.TYPE_LONGPUSH.value(), new GeneralCallback<List<FeedsListItemBean>>() {
            @Override
            public void onSuccess(List<FeedsListItemBean> data) {

                LongPushUtils.saveLongPushData(context, data);

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    @Override
    public void onDestroy() {

        // Unregistering here keeps the broadcast registration from outliving the service.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

        // The timers stop with this instance; a restarted service makes its own.
        remindCountDown.cancel();
        newsCountDown.cancel();
        refreshCountDown.cancel();

        // While either push is enabled the service starts itself again. An IllegalStateException,
        // which Android throws for background service starts it forbids, is swallowed.
        if (LongPushUtils.isOpenLongToolsPush(this) || LongPushUtils.isOpenLongNewsPush(this)) {
            try {
                invoke(this, "LongPushService");
            } catch (IllegalStateException e) {

            }
        }

        super.onDestroy();

        if (stepCounter != null) {
            // Released after super.onDestroy(), and only in the step flavour where it was bound.
            stepCounter.onManualUnbind();
        }

    }

    /**
     * A failed fetch removes any remind notification already shown, rather than leaving stale text
     * in place.
     */
    private void showRemindMessage(final Context context) {
        FeedsItemRepository.getInstance().getRemindMessage(false,
                new GeneralCallback<MessageRemindData>() {
                    @Override
                    public void onSuccess(MessageRemindData data) {
                        showRemindNotification(context, data);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        LongPushUtils.cancelLongRemindPushNewsNotification(context);
                    }
                });
    }

    private void showRemindNotification(Context context, MessageRemindData data) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(NOTIFICATION_SERVICE);

        // Without a NotificationManager nothing is shown and no statistic is sent.
        if (notificationManager == null) {
            return;
        }

        // buildRemindViews returns a new RemoteViews in every path, so the check below always
        // passes.
        RemoteViews remoteViews = buildRemindViews(context, data);

        if (remoteViews != null) {
            // An exposure statistic is sent each time the remind notification is posted.
            new ExposureStatistic.Builder("inview").setNewsId("longremindpush").build().sendStatistic();
            NotificationCompat.Builder builder = new NotificationCompat
                    .Builder(context, "long_push_remind");

            // The channel is created on each show on Android O and later, and creating a channel
            // that already exists leaves its importance and sound settings as they are.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(
                        "long_push_remind",
                        "long_push_remind",
                        NotificationManager.IMPORTANCE_HIGH
                );
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setGroup("10101013_long_push").setGroupSummary(true);
            }
            // Ongoing and not auto-cancelled, so the notification stays until LongPushUtils
            // cancels it after a failed fetch.
            builder.setSmallIcon(MyApplication.multiAppsConfig.getAppIconResId())
                    .setContentTitle(data.getTitle())
                    .setContentText(data.getContent())
                    .setTicker("亿刻")
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setVibrate(null)
                    .setSound(null)
                    .setLights(0, 0, 0);

            // On RomUtil.isOPPO() devices the custom layout is not used; the standard title and
            // text show with a timestamp.
            if (RomUtil.isOPPO()) {
                builder.setShowWhen(true).setWhen(System.currentTimeMillis());
            } else {
                builder.setContent(remoteViews);
            }

            // A fixed id makes each new remind replace the previous one instead of adding another.
            notificationManager.notify(LongPushUtils.ID_REMIND, builder.build());

        }
    }

    private RemoteViews buildRemindViews(Context context, MessageRemindData data) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.layout_long_push_remind_notification);

        // The icon is hidden with GONE, not INVISIBLE, so the text moves into its space.
        if (data.isShowIcon()) {
            remoteViews.setViewVisibility(R.id.iv_long_push_remind_icon, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.iv_long_push_remind_icon, View.GONE);
        }

        remoteViews.setTextViewText(R.id.tv_long_push_remind_title, data.getTitle());
        remoteViews.setTextViewText(R.id.tv_long_push_remind_content, data.getContent());

        final MessageRemindTarget target = data.getTarget();

        // With no target, or with an empty type, the layout gets no click action.
        if (target != null && !TextUtils.isEmpty(target.getType())) {

            String type = target.getType();
            Intent intent = new Intent();

            // Each known type builds a deep link on the app scheme carrying the URL-encoded target
            // url or the target id, plus the page type as lastPageType or from. For example, a web
            // target with url "a b" yields an intent for WebActivity whose data holds url=a%20b.
            if (type.equalsIgnoreCase("web")) {
                // 点击链接
                intent.setClass(context, WebActivity.class);
                intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://"
                        + "web" + "?url=" + Uri.encode(target.getUrl()) + "&lastPageType="
                        + AbstractStatistic.PageType.longRemindPush.toString()));
            } else if (type.equalsIgnoreCase("detail")) {
                // 点击资讯
                intent.setClass(context, DetailActivity.class);
                intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://"
                        + "detail" + "?id=" + target.getId()
                        + "&url=" + Uri.encode(target.getUrl()) + "&lastPageType="
                        + AbstractStatistic.PageType.longRemindPush.toString()));
            } else if (type.equalsIgnoreCase("videodetail")) {
                // 点击视频
                intent.setClass(context, VideoDetailActivity.class);
                intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://"
                        + "videodetail" + "?id=" + target.getId()
                        + "&url=" + Uri.encode(target.getUrl()) + "&lastPageType="
                        + AbstractStatistic.PageType.longRemindPush.toString()));
            } else if (type.equalsIgnoreCase("adweb")) {
                intent.setClass(context, WebAdActivity.class);
                intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://"
                        + "adweb" + "?url=" + Uri.encode(target.getUrl()) + "&lastPageType="
                        + AbstractStatistic.PageType.longRemindPush.toString()));
            } else if (type.equalsIgnoreCase("main")) {
                intent.setClass(context, MainActivity.class);
                intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://"
                        + "main" + "?type=main" + "&from="
                        + AbstractStatistic.PageType.longRemindPush.toString()));
            } else if (type.equalsIgnoreCase("tab")) {
                // Same main-screen route as main, plus the target's id and sub id as tid and
                // subTid.
                intent.setClass(context, MainActivity.class);
                intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://"
                        + "main" + "?type=main" + "&tid=" + target.getId() + "&subTid="
                        + target.getSubId() + "&from="
                        + AbstractStatistic.PageType.longRemindPush.toString()));
            }

            // Request code 1 and FLAG_UPDATE_CURRENT let a matching earlier PendingIntent be
            // reused with this intent's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.ll_long_push_remind_container, pendingIntent);
        }
        return remoteViews;
    }


    /**
     * Starts the lock screen service when the app config is absent or isAccount() is true and the
     * service is not already active, then logs the restart.
     */
    public static void invokeLockScreenService(Context context) {

        // Read synchronously from the view model's current value, which can be null before any
        // config has loaded.
        AppConfigResult configResult = MainActivityViewModel.getsInstance().channelTabConfig.getValue();

        if ((configResult == null || configResult.getConfig() == null || configResult.getConfig().isAccount())
                && !IxvoRoLockScreenService.isActive(context)) {

            try {
                // If a plain start throws IllegalStateException, the foreground start is tried
                // instead.
                IxvoRoLockScreenService.invoke(context, "invokeLockScreenService long_push");
            } catch (IllegalStateException e) {
                IxvoRoLockScreenService.invokeForeground(context, "invokeLockScreenService long_push");
            }

            LoggerService.commitLogger(context, LogType.lock_tool, -4,
                    "service restart", Config.publishId);
        }
    }


    /**
     * Plain startService, allowed under the same config condition as invokeLockScreenService; the
     * action argument does not enter the intent.
     */
    public static void invoke(Context context, String action) {

        AppConfigResult configResult = MainActivityViewModel.getsInstance().channelTabConfig.getValue();

        if (configResult == null || configResult.getConfig() == null || configResult.getConfig().isAccount()) {
            Intent intent = new Intent(context, LongPushService.class);
            context.startService(intent);
        }
    }

    public static void invokeForeground(Context context, String action) {

        AppConfigResult configResult = MainActivityViewModel.getsInstance().channelTabConfig.getValue();

        if (configResult == null || configResult.getConfig() == null || configResult.getConfig().isAccount()) {
            // SDK_INT above N_MR1 means API 26 or later, where startForegroundService exists. On
            // older versions this method does nothing, and any exception from the start is only
            // printed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                try {
                    Intent intent = new Intent(context, LongPushService.class);
                    context.startForegroundService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
