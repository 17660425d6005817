/*
 * Gives the app store screens one shared access point for several operations: download lists,
 * download and video rewards, progress and install reports, and exchange checks. Every call, with
 * its arguments unchanged, goes to one AppStoreRemoteSource created in the private constructor.
 * Callers reach the repository only through getInstance, which builds it on first use. Results
 * come back solely through the GeneralCallback arguments, and the report methods without a
 * callback give the caller no outcome.
 */
package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.ad.ApkInfo;
import com.renrimex.blockchain.model.bean.ad.TmSdkInfo;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.blockchain.model.bean.appstore.LimitData;
import com.renrimex.blockchain.model.source.remote.AppStoreRemoteSource;

import java.util.ArrayList;

public class AppStoreDataRepository implements AppStoreDataSource {

    private AppStoreRemoteSource remoteSource;
    private static AppStoreDataRepository instance;

    /**
     * The outer null test lets calls after creation skip the lock; the inner test, made while
     * holding the class lock, stops a thread that waited on the lock from building a second
     * repository.
     */
    public static AppStoreDataRepository getInstance() {
        if (instance == null) {
            synchronized (AppStoreDataRepository.class) {
                if (instance == null) {
                    instance = new AppStoreDataRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to build one; every call on the repository then
     * shares this single remote source.
     */
    private AppStoreDataRepository() {
        remoteSource = new AppStoreRemoteSource();
    }

    @Override
    public void incTodayDownload(GeneralCallback<ArrayList<ApkInfo>> callback) {
        remoteSource.incTodayDownload(callback);
    }

    @Override
    public void appStoreDownloadList(String type, String issuedPkgs, GeneralCallback<ArrayList<AppStoreData>> callback) {
        remoteSource.appStoreDownloadList(type, issuedPkgs, callback);
    }

    @Override
    public void appDownloadReward(String source, String type, String taskId, GeneralCallback<TmSdkInfo> callback) {
        remoteSource.appDownloadReward(source, type, taskId, callback);
    }

    @Override
    public void incDownloadReward(String type, String taskId, int currentNumber, String step, String videoType, GeneralCallback<TmSdkInfo> callback) {
        remoteSource.incDownloadReward(type, taskId, currentNumber, step, videoType, callback);
    }

    @Override
    public void intWallDownloadProgress(AppStoreData model) {
        remoteSource.intWallDownloadProgress(model);
    }

    @Override
    public void cpdReport(AppStoreData model) {
        remoteSource.cpdReport(model);
    }

    @Override
    public void uploadTMSDKInstallTask(String fromType, ApkInfo apkInfo) {
        remoteSource.uploadTMSDKInstallTask(fromType, apkInfo);
    }

    @Override
    public void getRecent30AppList() {
        remoteSource.getRecent30AppList();
    }

    @Override
    public void incWatchRewardVideoCount(String type, GeneralCallback<TmSdkInfo> callback) {
        remoteSource.incWatchRewardVideoCount(type, callback);
    }

    @Override
    public void loadSingleTaskInfo(String task_id, GeneralCallback<AppStoreData> generalCallback) {
        remoteSource.loadSingleTaskInfo(task_id, generalCallback);
    }

    @Override
    public void judgeIsCanExchangeDiamond(GeneralCallback<ResponseResult<LimitData>> callback) {
        remoteSource.judgeIsCanExchangeDiamond(callback);
    }
}
