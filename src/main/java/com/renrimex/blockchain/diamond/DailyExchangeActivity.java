/*
 * Shows a list screen whose first row is a header (type 130) holding wallet coins and an
 * exchange-limit description, followed by app rows (type 131) fetched from AppStoreDataRepository.
 * A refresh empties the rows, re-adds the header, reloads the wallet and requests the list. A
 * placeholder entry in the response marks the spot where download tasks fetched later from
 * TMSDKAdManager are inserted. The items list, taskIndex and the loadingInProgress guard are
 * shared by these steps, and listRequestCount drops answers to replaced requests. EventBus events
 * update or remove rows by package name, send click statistics or start a reward video, and the
 * static mLimitData holds the latest limit data until onDestroy.
 */
package com.renrimex.blockchain.diamond;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.dialog.TransDialogFragment;
import com.renrimex.blockchain.event.MessageEvent;
import com.renrimex.blockchain.main.MainActivityViewModel;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.ad.ApkInfo;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.blockchain.model.bean.appstore.ClientDownloadParam;
import com.renrimex.blockchain.model.bean.appstore.LimitData;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.usercenter.UserWalletInfo;
import com.renrimex.blockchain.model.bean.usercenter.UserWalletInfoResult;
import com.renrimex.blockchain.model.source.AppStoreDataRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.blockchain.statistics.AbstractStatistic;
import com.renrimex.blockchain.statistics.ClickStatistic;
import com.renrimex.blockchain.statistics.PageStatistic;
import com.renrimex.blockchain.thirdsdk.ad.SDKAdLoader;
import com.renrimex.blockchain.tmsdk.TMSDKAdManager;
import com.renrimex.blockchain.widget.LoadingView;
import com.renrimex.common.tools.system.ActivityUtil;
import com.ixvoro.apps.R;
import com.tmsdk.module.ad.StyleAdEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailyExchangeActivity extends BaseActivity implements View.OnClickListener, LoadingView.OnRetryListener {
    private static final String TAG = DailyExchangeActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private DailyExchangeAdapter adapter;
    private LoadingView loadingView;
    /**
     * Wallet coin count as text, set by loadWalletInfo and copied into the header row at items[0].
     */
    private String coins;
    /**
     * Rows backing the adapter: index 0 is the header once refreshList has run, and app and task
     * rows follow; each change here is followed by a notify call on the adapter.
     */
    private ArrayList<AppStoreData> items = new ArrayList<>();
    /**
     * Position in items where task rows go; -1 means no insert is pending. It is set from the
     * placeholder in handleAppList and reset after the insert.
     */
    private int taskIndex = -1;
    private SDKAdLoader sdkAdLoader;
    /**
     * Defaults passed to getCoinAppDownloadTaskByType until a placeholder entry supplies its own
     * pullTimes and pullNumber.
     */
    private int pullTimes = 5;
    private int pullNumber = 5;
    /**
     * Task type sent to TMSDKAdManager; initView replaces it with the configured value when one is
     * present.
     */
    private int taskType = 103;
    /**
     * Used as a set of package names already shown, with key and value the same; its keys are sent
     * with the next list request.
     */
    private HashMap<String, String> issuedPackages = new HashMap<>();
    /**
     * Lets requestAppList run one request at a time; onRetryClicked clears it to force a fresh
     * request.
     */
    private boolean loadingInProgress = false;
    // Counts list requests, so the answer to one that a refresh replaced is dropped.
    private int listRequestCount = 0;
    /**
     * Pages handled since the last refresh; requestTaskAds picks its insert branch by it.
     */
    private int pageLoadCount = 0;
    /**
     * Failed checkExchangeStatus retries so far; it is never reset, so the limit of ten covers the
     * whole life of the activity.
     */
    private int exchangeRetryCount = 0;
    /**
     * Client download settings from the channel tab config, read in initView; they give the task
     * product id, the task type and the reward video request id and token.
     */
    private ClientDownloadParam downloadParam;
    /**
     * The placeholder entry from the last list; its reward text and images are copied onto each
     * task row.
     */
    private AppStoreData taskItem;

    @Override
    protected int setContentView() {
        return R.layout.daily_cash_activity;
    }


    @Override
    protected int setNavigationBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; in between, handleMessageEvent receives
        // events on the main thread.
        EventBus.getDefault().register(this);
        new PageStatistic.Builder().setPType("daily_cash").build().sendStatistic();
        // Config comes from the shared view model's current value; when it or any nested part is
        // null, the defaults stay (taskType 103 and the existing PRODUCT_ID).
        AppConfigResult appConfigResult = MainActivityViewModel.getsInstance()
                .channelTabConfig.getValue();
        if (appConfigResult != null && appConfigResult.getConfig() != null &&
                appConfigResult.getConfig().getClientDownloadParam() != null) {

            downloadParam = appConfigResult.getConfig().getClientDownloadParam();
            if (downloadParam != null) {
                if (!TextUtils.isEmpty(downloadParam.getTaskProductId())) {
                    // PRODUCT_ID is static, so this value reaches every user of TMSDKAdManager,
                    // not just this screen. parseInt expects a decimal integer string and throws
                    // NumberFormatException otherwise.
                    TMSDKAdManager.PRODUCT_ID = Integer.parseInt(downloadParam.getTaskProductId());
                }
                if (!TextUtils.isEmpty(downloadParam.getTaskType())) {
                    taskType = Integer.parseInt(downloadParam.getTaskType());
                }
            }
        }
        // The adapter is built over items, so the header and the rows added later show up through
        // the notify calls.
        adapter = new DailyExchangeAdapter(this, items);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_refresh).setOnClickListener(this);
        loadingView = findViewById(R.id.loadingView);
        // The loading view's retry button calls onRetryClicked on this activity.
        loadingView.setOnRetryListener(this);
        recyclerView = findViewById(R.id.rv_daily_cash_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Order matters: onRetryClicked runs refreshList, which puts the header at items[0] before
        // checkExchangeStatus and loadWalletInfo write into it.
        onRetryClicked();
        loadWalletInfo();
        checkExchangeStatus();
    }

    /**
     * Fetches wallet info and writes the coin count into the header row. A failure is ignored,
     * which leaves the previous coins value in place.
     */
    private void loadWalletInfo() {
        UserCenterRepository.getsInstance()
                .refreshUserWalletInfo(new GeneralCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleWalletInfo((UserWalletInfoResult) response);
                    }

                    public void handleWalletInfo(UserWalletInfoResult result) {
                        if (result.getData() != null) {
                            UserWalletInfo walletInfo = result.getData();
                            coins = String.valueOf(walletInfo.getCoin());
                            // The value is applied only when the header exists; otherwise it is
                            // only kept in coins.
                            if (items.size() > 0 && adapter != null) {
                                items.get(0).setCoins(coins);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {

                    }
                });
    }

    @Override
    public void onRetryClicked() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        loadingInProgress = false;
        refreshList();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_refresh) {
            // Scrolls to the top before the list is emptied and rebuilt.
            recyclerView.scrollToPosition(0);
            onRetryClicked();
        }
    }

    /**
     * Starts over: clearing issuedPackages means the next request excludes nothing, pageLoadCount
     * goes back to 0, and a fresh header is added with the description from the static mLimitData
     * if one was already loaded.
     */
    private void refreshList() {
        issuedPackages.clear();
        items.clear();
        pageLoadCount = 0;
        if (adapter != null) {
            AppStoreData topAppStoreData = new AppStoreData();
            if (mLimitData != null)
                topAppStoreData.setDesc(mLimitData.getDesc());
            // Type 130 selects the header layout in DailyExchangeAdapter; list and task rows use
            // 131.
            topAppStoreData.setItemType(130);
            items.add(topAppStoreData);
            adapter.notifyDataSetChanged();
        }
        loadWalletInfo();
        requestAppList();
    }

    /**
     * Requests the app list with the "withdraw" tag and a comma-separated string of the packages
     * already issued. It does nothing while a request is already running.
     */
    private void requestAppList() {
        if (!loadingInProgress) {
            loadingInProgress = true;
            String issuedPkgs = "";
            if (issuedPackages != null && !issuedPackages.isEmpty()) {
                Set<Map.Entry<String, String>> entries = issuedPackages.entrySet();
                Iterator<Map.Entry<String, String>> it = entries.iterator();
                // HashMap order is unspecified, so the order of packages in the string may vary.
                // Example: keys a and b give "a,b,", and the trailing comma is cut below to give
                // "a,b"; an empty map sends "".
                while (it.hasNext()) {
                    Map.Entry<String, String> next = it.next();
                    issuedPkgs = issuedPkgs + next.getKey() + ",";
                }
                if (TransDialogFragment.isDebug()) {
                    Log.d(TAG, "requestAppList: issuedPkgs===001=" + issuedPkgs);
                }
                if (!TextUtils.isEmpty(issuedPkgs) && issuedPkgs.endsWith(",")) {
                    issuedPkgs = issuedPkgs.substring(0, issuedPkgs.length() - 1);
                }
                if (TransDialogFragment.isDebug()) {
                    Log.d(TAG, "requestAppList: issuedPkgs===002=" + issuedPkgs);
                }
            } else {
                if (TransDialogFragment.isDebug()) {
                    Log.d(TAG, "requestAppList: issuedPkgs===003=");
                }
            }
            Log.d(TAG, "requesting");
            // Numbers this request; the callback compares the number with listRequestCount to tell
            // whether a newer request has replaced it.
            final int listRequest = ++listRequestCount;
            AppStoreDataRepository.getInstance().appStoreDownloadList("withdraw", issuedPkgs,
                    new GeneralCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            handleAppList((ArrayList) response);
                        }

                        public void handleAppList(ArrayList<AppStoreData> data) {
                            // A stale answer returns before touching loadingInProgress, because
                            // the guard now belongs to the newer request.
                            if (listRequest != listRequestCount) {
                                return;
                            }
                            loadingInProgress = false;
                            if (loadingView != null) {
                                loadingView.loadSuccess();
                            }
                            // The loading view is cleared before this activity check, so it stops
                            // showing loading even when the rows are not built.
                            if (ActivityUtil.inValidActivity(DailyExchangeActivity.this)) {
                                return;
                            }
                            if (recyclerView == null) {
                                return;
                            }
                            // Reset so that tasks are only inserted when this response holds a
                            // placeholder; a null or empty list ends here with just the header.
                            taskIndex = -1;
                            if (data == null || data.isEmpty()) {
                                return;
                            } else {
                                pageLoadCount++;
                                for (int index = 0; index < data.size(); index++) {
                                    AppStoreData appStoreData = data.get(index);
                                    // A null entry is no app and is skipped.
                                    if (appStoreData == null) {
                                        continue;
                                    }
                                    if (!TextUtils.isEmpty(appStoreData.getPlaceHolder())
                                            && "task".equalsIgnoreCase(appStoreData.getPlaceHolder())) {
                                        // placeholder marking where the SDK download tasks are
                                        // inserted: after the rows shown so far, the header and
                                        // earlier pages included
                                        taskIndex = items.size();
                                        // Example: a header plus two app rows before the
                                        // placeholder gives taskIndex 3. App rows after it are
                                        // appended past 3, and the task rows later go in at 3, so
                                        // they appear where the placeholder was.
                                        taskItem = appStoreData;
                                        // pullTimes and pullNumber now come from the placeholder;
                                        // with several placeholders, the last one sets them and
                                        // taskIndex.
                                        pullTimes = taskItem.getPullTimes();
                                        pullNumber = taskItem.getPullNumber();
                                    } else {

                                        appStoreData.setItemType(131);
                                        // Each row gets a fresh random UUID, so two rows for the
                                        // same package still differ.
                                        appStoreData.setUuid(UUID.randomUUID().toString());
                                        items.add(data.get(index));
                                        if (!TextUtils.isEmpty(appStoreData.getPackage_name())) {
                                            // Recorded both locally, for the next request's
                                            // exclusion list, and in the global
                                            // Config.sAppStorePkgList, which outlives this screen.
                                            issuedPackages.put(appStoreData.getPackage_name(), appStoreData.getPackage_name());
                                            Config.sAppStorePkgList.add(appStoreData.getPackage_name());
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();

                                // Tasks are fetched only after the app rows are in place, since
                                // taskIndex refers to positions in items.
                                if (taskIndex >= 0) {
                                    requestTaskAds();
                                }
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                            Log.d(TAG, "onFail: requestAppList===" + errorCode + "--" + msg);
                            // Clearing the guard lets retry or refresh request again; the error
                            // view replaces the loading view.
                            loadingInProgress = false;
                            if (loadingView != null) {
                                loadingView.showError();
                            }
                        }
                    });
        }

    }

    private void requestTaskAds() {
        // Asks TMSDKAdManager for download tasks of taskType using pullTimes and pullNumber, and
        // turns each returned StyleAdEntity into an app row inserted at taskIndex.
        TMSDKAdManager.getInstance().getCoinAppDownloadTaskByType(taskType, pullTimes, pullNumber, new TMSDKAdManager.OnTaskRequestCallback() {
            @Override
            public void getCoinTaskByType(int taskType, List<StyleAdEntity> entities) {
                // A null or empty result inserts nothing; the guard is still cleared at the end.
                if (entities != null && !entities.isEmpty()) {
                    if (ActivityUtil.inValidActivity(DailyExchangeActivity.this)) {
                        return;
                    }
                    if (recyclerView == null) {
                        return;
                    }
                    // A taskIndex below 0 means the insert was already done or the current list
                    // had no placeholder.
                    if (taskIndex < 0) {
                        loadingInProgress = false;
                        return;
                    }
                    if (DailyExchangeActivity.this == null) {
                        return;
                    }

                    if (recyclerView == null) {
                        return;
                    }
                    if (items == null || items.isEmpty()) {
                        return;
                    }
                    try {
                        // The thread the callback runs on is not known here, so every change to
                        // items and the adapter is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<AppStoreData> appStoreDataList = new ArrayList<>();
                                for (StyleAdEntity styleAdEntity : entities) {
                                    AppStoreData appStoreData = new AppStoreData();
                                    appStoreData.setItemType(131);
                                    appStoreData.setIcon(styleAdEntity.mIconUrl);
                                    appStoreData.setApp_name(styleAdEntity.mMainTitle);
                                    appStoreData.setDescription(styleAdEntity.mSubTitle);
                                    appStoreData.setPackage_name(styleAdEntity.mPkgName);
                                    appStoreData.setFromType("1");
                                    appStoreData.setTaskId(styleAdEntity.mUniqueKey);
                                    // Random count from 100000 to 9999999: Math.random() lies in
                                    // [0, 1), and multiplying by 9900000 and adding 100000 stays
                                    // below 10000000 before the cast truncates.
                                    int downloadCount = (int) (Math.random() * 9900000 + 100000);
                                    appStoreData.setApp_down_count(downloadCount);
                                    // The reward text comes from the placeholder when it has one;
                                    // otherwise a fixed default text is used.
                                    if (taskItem != null && !TextUtils.isEmpty(taskItem.getRewardDesc())) {
                                        appStoreData.setRewardDesc(taskItem.getRewardDesc());
                                    } else {
                                        appStoreData.setRewardDesc("+兑换5000钻石");
                                    }
                                    // Download type tx_sdk and stats type tx mark these rows as
                                    // SDK tasks, unlike the list rows; taskId and uniqueKey both
                                    // hold the entity's mUniqueKey.
                                    appStoreData.setDownloadType(AppStoreData.DownloadType.tx_sdk.toString());
                                    appStoreData.setStatsType(AppStoreData.DownloadType.tx.toString());
                                    appStoreData.setUrl(styleAdEntity.mDownloadUrl);
                                    appStoreData.setUniqueKey(styleAdEntity.mUniqueKey);
                                    appStoreData.setFromType("1");
                                    appStoreData.setUuid(UUID.randomUUID().toString());
                                    // The images likewise come from the placeholder when it has
                                    // any, otherwise from a fixed set of three images.
                                    if (taskItem != null && taskItem.getImage() != null && !taskItem.getImage().isEmpty()) {
                                        appStoreData.setImage(taskItem.getImage());
                                    } else {
                                        ArrayList<String> imgs = new ArrayList<>();
                                        imgs.add("http://static.example/img/2019-11-08/4525051443122055433.png");
                                        imgs.add("http://static.example/img/2019-11-08/61225648085047001.png");
                                        imgs.add("http://static.example/img/2019-11-08/7986630484790280091.png");
                                        appStoreData.setImage(imgs);
                                    }
                                    appStoreDataList.add(appStoreData);
                                    // Task packages join issuedPackages, so later requests list
                                    // them too.
                                    issuedPackages.put(appStoreData.getPackage_name(), appStoreData.getPackage_name());
                                }
                                // The check is repeated here because the runnable runs later on
                                // the UI thread, after taskIndex may have changed.
                                if (taskIndex >= 0) {
                                    if (pageLoadCount <= 1) {
                                        Log.d(TAG, "run: mTaskIndex=001=" + taskIndex);
                                        Log.d(TAG, "run: mTaskIndex=001=size=" + items.size());
                                        // taskIndex is a position in items. Clamping keeps the
                                        // insert position within 0..items.size().
                                        if (taskIndex > items.size()) {
                                            taskIndex = items.size();
                                        }
                                        items.addAll(taskIndex, appStoreDataList);
                                    } else {
                                        // On later pages too taskIndex is the placeholder's
                                        // position in items. It is clamped to items.size() so
                                        // addAll cannot throw IndexOutOfBoundsException.
                                        int index = taskIndex;
                                        Log.d(TAG, "run: mTaskIndex=002=" + taskIndex);
                                        Log.d(TAG, "run: mTaskIndex=index=" + index);
                                        Log.d(TAG, "run: mTaskIndex=index=size==" + items.size());
                                        if (index > items.size()) {
                                            index = items.size();
                                        }
                                        items.addAll(index, appStoreDataList);
                                    }
                                }
                                adapter.notifyDataSetChanged();

                                // Reset so that a second callback for the same list cannot insert
                                // the rows again.
                                taskIndex = -1;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs on the callback's thread, not after the posted runnable, so the guard can
                // clear before the rows are inserted.
                loadingInProgress = false;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageEvent(MessageEvent messageEvent) {
        if (messageEvent != null) {
            int eventType = messageEvent.getEventType();
            if (eventType == 32
                    || eventType == 33
                    || eventType == 31) {

                int index = -1;
                if (adapter != null) {
                    AppStoreData appStoreData = messageEvent.getAppStoreData();
                    if (appStoreData != null) {
                        for (int i = 0; i < items.size(); i++) {
                            if (appStoreData.getPackage_name().equalsIgnoreCase(items.get(i).getPackage_name())) {
                                index = i;
                                if (eventType == 32) {
                                    items.get(index).setState(1);
                                } else if (eventType == 33) {
                                    items.get(index).setState(2);
                                } else if (eventType == 31) {
                                    items.get(index).setState(1);
                                }
                                break;
                            }
                        }
                    }
                    // A row matched by event 33 is removed rather than redrawn, which shifts the
                    // later rows up, hence the full notifyDataSetChanged; other matches redraw
                    // only that row.
                    if (index >= 0) {
                        if (eventType == 33) {
                            items.remove(index);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemChanged(index);
                        }
                    }
                }
                // Event 33 also re-reads the exchange limits and the wallet, even when no row
                // matched.
                if (eventType == 33) {
                    checkExchangeStatus();
                    loadWalletInfo();
                }
            } else {
                if (eventType == 34) {
                    // Sends a click statistic, with empty strings in every field when there is no
                    // ApkInfo. The source is the subtitle for download type tx, compared ignoring
                    // case, and the title for any other type.
                    ApkInfo apkInfo = messageEvent.getApkInfo();
                    new ClickStatistic.Builder().setCType("daily_cash_reward_video_download")
                            .setContent(apkInfo == null ? "" : apkInfo.getPkg())
                            .setSource(apkInfo == null ? "" : (apkInfo.getDownloadType().equalsIgnoreCase(AppStoreData.DownloadType.tx.toString()) ? apkInfo.getSubTitle() : apkInfo.getTitle()))
                            .setTag(apkInfo == null ? "" : apkInfo.getDownloadType())
                            .build().sendStatistic();
                } else if (eventType == 35) {
                    // Event 35 starts a reward video, which needs the request id and token from
                    // the config.
                    playRewardVideo();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLimitData = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates the loader on first use and keeps it, so the stats params set in playRewardVideo go
     * to the same loader that then plays the video.
     */
    public SDKAdLoader getSDKAdLoader() {
        if (sdkAdLoader == null) {
            sdkAdLoader = new SDKAdLoader(this);
        }
        return sdkAdLoader;
    }

    /**
     * Static: the latest limit data from checkExchangeStatus, shared across instances and read by
     * refreshList for the header description.
     */
    public static LimitData mLimitData;

    private void playRewardVideo() {
        // Both the request id and the token must be non-empty; otherwise no video is loaded and no
        // statistic is sent.
        if (downloadParam != null && !TextUtils.isEmpty(downloadParam.getRequestId())
                && !TextUtils.isEmpty(downloadParam.getRequestToken())) {
            StatsParams params = new StatsParams();
            params.setRef(AbstractStatistic.Ref.integral_wall_download.toString());
            params.setRequestId(downloadParam.getRequestId());
            params.setRequestToken(downloadParam.getRequestToken());
            getSDKAdLoader().setStatsParams(params);
            getSDKAdLoader().loadRewardVideoAndPlay(this, downloadParam.getRequestId(), downloadParam.getRequestToken());
            new ClickStatistic.Builder().setCType("daily_cash_reward_video").build().sendStatistic();
        }
    }

    /**
     * Asks whether diamonds can be exchanged and stores the returned LimitData both in the static
     * mLimitData and as the header's description. It relies on items[0] being the header, which
     * refreshList adds first.
     */
    private void checkExchangeStatus() {
        AppStoreDataRepository.getInstance()
                .judgeIsCanExchangeDiamond(new GeneralCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleExchangeResult((ResponseResult<LimitData>) response);
                    }

                    public void handleExchangeResult(ResponseResult<LimitData> result) {
                        LimitData data = result.getData();
                        if (data != null) {
                            mLimitData = data;
                            items.get(0).setDesc(data.getDesc());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        // retry at most 10 times
                        if (exchangeRetryCount < 10) {
                            checkExchangeStatus();
                            // The counter is raised after the new call is made and is shared by
                            // every call chain, so at most ten retries are made over the
                            // activity's life.
                            exchangeRetryCount++;
                        }
                    }
                });
    }
}
