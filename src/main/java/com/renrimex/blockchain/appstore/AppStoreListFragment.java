/*
 * Shows a paged list of downloadable apps from AppStoreDataRepository under a single header row,
 * and splices in coin download tasks from TMSDKAdManager where a page carries a "task"
 * placeholder. A page is requested when the fragment becomes visible or resumes before any data
 * has arrived, when retry is pressed, or when a downward scroll stops at the last row. The loading
 * flag keeps requests from overlapping, and issuedPackages collects every package already shown so
 * each request can send them back. EventBus messages update or remove rows, send click statistics,
 * or start a reward video. Static package and exposure collections are cleared when the view is
 * set up and when the fragment is destroyed.
 */
package com.renrimex.blockchain.appstore;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.renrimex.blockchain.appstore.adapter.AppListAdapter;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.base.BaseFragment;
import com.renrimex.blockchain.biz.service.AppDownloadService;
import com.renrimex.blockchain.dialog.TransDialogFragment;
import com.renrimex.blockchain.event.MessageEvent;
import com.renrimex.blockchain.model.bean.ad.ApkInfo;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.blockchain.model.bean.appstore.ClientDownloadParam;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.AppStoreDataRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;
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
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing OnRetryListener lets the loading view's retry button call onRetryClicked, which
 * reloads from the first page.
 */
public class AppStoreListFragment extends BaseFragment implements LoadingView.OnRetryListener {

    private static final String TAG = AppStoreListFragment.class.getSimpleName();

    private AppListAdapter adapter;

    private ArrayList<AppStoreData> dataList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ClientDownloadParam downloadParam;

    private AppStoreData mTaskData;
    private int mTaskIndex = -1; //代表加载task列表插入的位置，-1表示不加载，其他值表明有task数据。
    /**
     * Pull times and pull number default to 5. A task placeholder in a page overrides both, and
     * they are passed to getCoinAppDownloadTaskByType.
     */
    private int mTaskPullTimes = 5;
    private int mTaskPullNumber = 5;
    /**
     * Default task type. A numeric taskType in the fragment arguments overrides it.
     */
    private int mTaskType = 103;
    private boolean userVisible = false;

    /**
     * Works as a set, with each key equal to its value. The keys are joined into the comma list
     * sent with each page request, and the map is emptied on every reset.
     */
    private HashMap<String, String> issuedPackages = new HashMap<>();

    private LoadingView loadingView;
    /**
     * Set true only once a response reaches a live view. While false, becoming visible or resuming
     * starts a full reload.
     */
    private boolean dataLoaded = false;
    private SDKAdLoader sdkAdLoader;
    private boolean loading = false;
    /**
     * Counts non-empty pages since the last reset and picks the branch used when splicing task
     * rows.
     */
    private int pageCount = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_app_store_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is seeded with one item of type 129 before the adapter is built, so the adapter
        // shares this list instance and sees later changes after each notify call.
        dataList.clear();
        AppStoreData data = new AppStoreData();
        data.setItemType(129);
        dataList.add(data);
        adapter = new AppListAdapter(getActivity(), dataList);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            downloadParam = getArguments().getParcelable("EXTRA_CLIENT_DOWNLOAD_PARAMS");
            if (downloadParam != null) {
                if (!TextUtils.isEmpty(downloadParam.getTaskProductId())) {
                    // The product id goes into a static field on TMSDKAdManager, so it applies to
                    // every user of that field, not only this fragment.
                    TMSDKAdManager.PRODUCT_ID = Integer.parseInt(downloadParam.getTaskProductId());
                }
                if (!TextUtils.isEmpty(downloadParam.getTaskType())) {
                    mTaskType = Integer.parseInt(downloadParam.getTaskType());
                }
            }
        }
        // Clears the shared package list and the exposure and click maps, so entries from an
        // earlier list don't carry into this one.
        Config.sAppStorePkgList.clear();
        AppDownloadService.mExposureMapTxSdk.clear();
        AppDownloadService.mClickMapTxSdk.clear();
        // Registration is needed for handleMessageEvent to receive events. onDestroyView
        // unregisters, and this method registers again when a new view is created.
        EventBus.getDefault().register(this);
        new PageStatistic.Builder().setPType("integral_wall").build().sendStatistic();
        loadingView = getView().findViewById(R.id.loadingView);
        loadingView.setOnRetryListener(this);
        dataLoaded = false;
        recyclerView = getView().findViewById(R.id.recyclerView_app_store_list);
        // onScrolled records whether the latest movement was downward. When scrolling stops with
        // the last row fully visible after a downward move, the next page is requested. An upward
        // drag that ends at the bottom requests nothing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1) {
                    if (scrolledDown) {
                        if (!loading) {
                            requestAppList();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolledDown = dy > 0;
            }
        });
        // The loading view is hidden here. resetAndLoad shows it again when a load actually
        // starts.
        setupRecyclerView();
        if (loadingView != null) {
            loadingView.loadSuccess();
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setAutoMeasureEnabled(true);

        // Nested scrolling is turned off, so the list scrolls on its own rather than through a
        // parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * This hint can arrive before onActivityCreated. Then loadingView and recyclerView are still
     * null, the response finds no recyclerView and returns without setting dataLoaded, and a later
     * resume or visibility change loads again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (userVisible && !dataLoaded) {
            resetAndLoad();
        } else {
            // Every other case clears the guard, whether or not a request is outstanding.
            loading = false;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loads only when no request is running and nothing has loaded yet, so returning to an
        // already filled list keeps it as it is.
        if (!loading) {
            if (!dataLoaded) {
                resetAndLoad();
            }
        }
    }

    /**
     * Restarts paging: shows the loading view with the value 20000, forgets issued packages,
     * rebuilds the list as the header row alone, resets pageCount and requests the first page.
     */
    private void resetAndLoad() {
        if (loadingView != null) {
            loadingView.showLoading(20000);
        }
        issuedPackages.clear();
        dataList.clear();
        // The header is added back only once the adapter exists. Before onCreate the list stays
        // empty, and onCreate seeds it itself.
        if (adapter != null) {
            AppStoreData data = new AppStoreData();
            data.setItemType(129);
            dataList.add(data);
            adapter.notifyDataSetChanged();
        }
        pageCount = 0;
        requestAppList();
    }

    /**
     * Does nothing while a request is running. The guard stays set until the response, a failure
     * or the task load finishes.
     */
    private void requestAppList() {
        if (!loading) {
            loading = true;
            String issuedPkgs = "";
            // Joins the issued package names with commas and trims the last comma. For keys a and
            // b this gives "a,b," and then "a,b". An empty map sends "". HashMap sets no order for
            // the names.
            if (issuedPackages != null && !issuedPackages.isEmpty()) {
                for (Map.Entry<String, String> entry : issuedPackages.entrySet()) {
                    issuedPkgs += entry.getKey() + ",";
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
                    Log.d(TAG, "requestAppList: issuedPkgs===003=" );
                }
            }
            Log.d(TAG, "requesting");
            AppStoreDataRepository.getInstance().appStoreDownloadList("intwall", issuedPkgs, new GeneralCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The callback data is cast unchecked. The repository is expected to deliver
                    // an ArrayList of AppStoreData.
                    handleAppList((ArrayList<AppStoreData>) data);
                }

                public void handleAppList(ArrayList<AppStoreData> result) {
                    Log.d(TAG, "request_end,result is " + JSON.toJSONString(result));
                    if (loadingView != null) {
                        loadingView.loadSuccess();
                    }
                    // The flag is cleared on these returns too, so a later resume or scroll asks
                    // again.
                    if (ActivityUtil.inValidActivity(getActivity())) {
                        loading = false;
                        return;
                    }
                    if (recyclerView == null) {
                        loading = false;
                        return;
                    }
                    // dataLoaded is set even for an empty page, so an empty result does not start
                    // a reload loop on every resume.
                    dataLoaded = true;
                    // Reset per page, so only a placeholder in this response triggers a task load.
                    mTaskIndex = -1;
                    // An empty page ends loading without counting toward pageCount, and the list
                    // stays as it is.
                    if (result == null || result.isEmpty()) {
                        loading = false;
                    } else {
                        pageCount++;
                        AppStoreData data;
                        for (int i = 0; i < result.size(); i++) {
                            data = result.get(i);
                            // A null entry is no app and is skipped.
                            if (data == null) {
                                continue;
                            }
                            // Any row whose placeholder is not "task" (case-insensitive) becomes
                            // item type 126, gets a fresh uuid and is appended. A non-empty
                            // package name is recorded for the next request and in the shared
                            // Config list.
                            if (TextUtils.isEmpty(data.getPlaceHolder()) || !"task".equalsIgnoreCase(data.getPlaceHolder())) {
                                data.setItemType(126);
                                data.setUuid(UUID.randomUUID().toString());
                                dataList.add(result.get(i));
                                if (!TextUtils.isEmpty(data.getPackage_name())) {
                                    issuedPackages.put(data.getPackage_name(), data.getPackage_name());
                                    Config.sAppStorePkgList.add(data.getPackage_name());
                                }
                            } else {
                                //task
                                System.out.println("asyGetCoinTaskByType======task");
                                // The rows shown so far, the header and earlier pages included.
                                mTaskIndex = dataList.size();
                                // If a page holds several placeholders, the last one sets the
                                // index, task data and pull settings. With the header and three
                                // apps before it, the index is 4. Apps after the placeholder are
                                // still appended, so the tasks later go in ahead of them.
                                mTaskData = data;
                                mTaskPullTimes = data.getPullTimes();
                                mTaskPullNumber = data.getPullNumber();
                            }
                        }
                        // When a placeholder was seen, loading stays set until the task callback
                        // clears it. This stops another page request from starting in between.
                        adapter.notifyDataSetChanged();
                        if (mTaskIndex >= 0) {
                            loadCoinTasks();
                        } else {
                            loading = false;
                        }
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    Log.d(TAG, "onFail: requestAppList===" + code + "--" + message);
                    loading = false;
                    if (loadingView != null) {
                        loadingView.showError();
                    }
                }
            });
        }
    }

    private void loadCoinTasks() {
        // Asks TMSDKAdManager for tasks of mTaskType using the placeholder's pull settings, then
        // turns each returned entity into a row placed at mTaskIndex.
        TMSDKAdManager.getInstance().getCoinAppDownloadTaskByType(mTaskType, mTaskPullTimes, mTaskPullNumber, new TMSDKAdManager.OnTaskRequestCallback() {
            @Override
            public void getCoinTaskByType(int taskType, final List<StyleAdEntity> entities) {
                // No tasks ends the load, and the placeholder adds no rows.
                if (entities == null || entities.isEmpty()) {
                    loading = false;
                    return;
                }
                if (ActivityUtil.inValidActivity(getActivity())) {
                    return;
                }
                if (recyclerView == null) {
                    return;
                }
                if (mTaskIndex < 0) {
                    loading = false;
                    return;
                }
                if (getActivity() == null ||
                        recyclerView == null ||
                        dataList == null || dataList.isEmpty()) {
                    return;
                }
                try {
                    // The row building and list changes run on the UI thread. The loading flag
                    // below is cleared right after posting, before this Runnable runs.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<AppStoreData> taskList = new ArrayList<>();
                            for (StyleAdEntity entity : entities) {
                                AppStoreData data = new AppStoreData();
                                data.setItemType(126);
                                data.setIcon(entity.mIconUrl);
                                data.setApp_name(entity.mMainTitle);
                                data.setDescription(entity.mSubTitle);
                                data.setPackage_name(entity.mPkgName);
                                data.setFromType("1");
                                data.setTaskId(entity.mUniqueKey);
                                // A random shown download count from 100000 up to 9999999, since
                                // Math.random is below 1.
                                data.setApp_down_count((int) (100000 + Math.random() * 9900000));
                                // The reward text comes from the placeholder when it has one.
                                // Otherwise a fixed default is used.
                                if (mTaskData != null && !TextUtils.isEmpty(mTaskData.getRewardDesc())) {
                                    data.setRewardDesc(mTaskData.getRewardDesc());
                                } else {
                                    data.setRewardDesc("+1000钻石");
                                }
                                data.setDownloadType(AppStoreData.DownloadType.tx_sdk.toString());
                                data.setStatsType(AppStoreData.DownloadType.tx.toString());
                                data.setUrl(entity.mDownloadUrl);
                                data.setUniqueKey(entity.mUniqueKey);
                                data.setFromType("1");
                                data.setUuid(UUID.randomUUID().toString());
                                // Images come from the placeholder when it lists any. Otherwise
                                // three fixed image URLs are used.
                                if (mTaskData != null && mTaskData.getImage() != null && !mTaskData.getImage().isEmpty()) {
                                    data.setImage(mTaskData.getImage());
                                } else {
                                    ArrayList<String> tImage = new ArrayList<>();
                                    tImage.add("http://static1.cdn.example/img/2019-11-08/4525051443122055433.png");
                                    tImage.add("http://static1.cdn.example/img/2019-11-08/61225648085047001.png");
                                    tImage.add("http://static1.cdn.example/img/2019-11-08/7986630484790280091.png");
                                    data.setImage(tImage);
                                }
                                taskList.add(data);
                                // Task packages are sent with the next page request but are not
                                // added to the shared Config list.
                                issuedPackages.put(data.getPackage_name(), data.getPackage_name());
                            }
                            if (mTaskIndex >= 0) {
                                // Both branches insert at mTaskIndex, clamped to the list size.
                                // With index 4 and seven rows, the tasks go in at 4 and the rows
                                // after them shift down.
                                if (pageCount <= 1) {
                                    Log.d(TAG, "run: mTaskIndex=001=" + mTaskIndex);
                                    Log.d(TAG, "run: mTaskIndex=001=size=" + dataList.size());
                                    if (mTaskIndex > dataList.size()) {
                                        mTaskIndex = dataList.size();
                                    }
                                    dataList.addAll(mTaskIndex, taskList);
                                } else {
                                    // On later pages too the task rows go where the placeholder
                                    // stood among the rows, clamped to the list size.
                                    int index = mTaskIndex;
                                    Log.d(TAG, "run: mTaskIndex=002=" + mTaskIndex);
                                    Log.d(TAG, "run: mTaskIndex=index=" + index);
                                    Log.d(TAG, "run: mTaskIndex=index=size==" + dataList.size());
                                    if (index > dataList.size()) {
                                        index = dataList.size();
                                    }
                                    dataList.addAll(index, taskList);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Cleared after splicing, so a later callback without a new
                            // placeholder adds nothing.
                            mTaskIndex = -1;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loading = false;
            }
        });
    }

    /**
     * Runs on the main thread, so list changes and notifications here are made on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        final int evtType = event.getEventType();
        // For types 31, 32 and 33, finds the first row whose package matches (case-insensitive)
        // and sets its state: 1 for 31 and 32, 2 for 33. Type 33 then removes that row and
        // refreshes the whole list, while the other types refresh only that row.
        if (evtType == 32 ||
                evtType == 33 ||
                evtType == 31) {

            if (adapter == null) {
                return;
            }
            AppStoreData data = event.getAppStoreData();
            if (data == null) {
                return;
            }
            String packageName = data.getPackage_name();
            int index = -1;
            for (int i = 0; i < dataList.size(); i++) {
                if (packageName.equalsIgnoreCase(dataList.get(i).getPackage_name())) {
                    index = i;
                    if (evtType == 32) {
                        dataList.get(i).setState(1);
                    } else if (evtType == 33) {
                        dataList.get(i).setState(2);
                    } else if (evtType == 31) {
                        dataList.get(i).setState(1);
                    }
                    break;
                }
            }
            // index stays -1 when no row matches, and then nothing changes.
            if (index >= 0 && index < dataList.size()) {
                if (evtType == 33) {
                    dataList.remove(index);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemChanged(index);
                }
            }
        } else if (evtType == 34) {
            // Sends a click statistic for this type. The source is the subtitle for the tx
            // download type and the title for any other type. A missing ApkInfo sends empty
            // strings.
            ApkInfo apkInfo = event.getApkInfo();
            String source =  "";
            if (apkInfo == null ){
                source = "";
            } else {
                if (apkInfo.getDownloadType().equalsIgnoreCase(AppStoreData.DownloadType.tx.toString())) {
                    source = apkInfo.getSubTitle();
                } else {
                    source = apkInfo.getTitle();
                }
            }
            new ClickStatistic.Builder().setCType("integral_wall_reward_video_download")
                        .setContent(apkInfo == null ? "" : apkInfo.getPkg())
                        .setSource(source)
                        .setTag(apkInfo == null ? "" : apkInfo.getDownloadType()).build().sendStatistic();
        } else if (evtType == 35) {
            // Type 35 starts a reward video. That needs a request id and token from the arguments.
            playRewardVideo();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared state again and unregisters, so static collections don't hold packages
        // from this list.
        super.onDestroy();
        dataLoaded = false;
        Config.sAppStorePkgList.clear();
        EventBus.getDefault().unregister(this);
        AppDownloadService.mExposureMapTxSdk.clear();
        AppDownloadService.mClickMapTxSdk.clear();
    }

    /**
     * Created lazily on first use and then reused, bound to the activity attached at the time of
     * that first call.
     */
    public SDKAdLoader getSDKAdLoader() {
        if (sdkAdLoader == null) {
            sdkAdLoader = new SDKAdLoader(getActivity());
        }
        return sdkAdLoader;
    }

    /**
     * Does nothing unless the arguments carried a request id and token. The stats params are set
     * on the loader before playback starts, and the click statistic is sent after the play
     * request.
     */
    private void playRewardVideo() {
        if (downloadParam == null || TextUtils.isEmpty(downloadParam.getRequestId()) || TextUtils.isEmpty(downloadParam.getRequestToken())) {
            return;
        }
        StatsParams params = new StatsParams();
        params.setRef(AbstractStatistic.Ref.integral_wall_download.toString());
        params.setRequestId(downloadParam.getRequestId());
        params.setRequestToken(downloadParam.getRequestToken());
        getSDKAdLoader().setStatsParams(params);
        getSDKAdLoader().loadRewardVideoAndPlay(getActivity(), downloadParam.getRequestId(), downloadParam.getRequestToken());
        new ClickStatistic.Builder().setCType("integral_wall_reward_video").build().sendStatistic();
    }

    @Override
    public void onRetryClicked() {
        // Clears the guard first, so resetAndLoad can request even if an earlier request never
        // reported back.
        loading = false;
        resetAndLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting dataLoaded makes a recreated view load its list again on the next resume or
        // visibility change.
        dataLoaded = false;
        EventBus.getDefault().unregister(this);
    }
}
