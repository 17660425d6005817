/*
 * Declares the app store operations a data source must provide: loading download lists and single
 * task details, counting downloads and reward videos, claiming rewards, reporting download
 * progress and installs, and checking whether a diamond exchange is allowed. Results arrive
 * through GeneralCallback arguments. intWallDownloadProgress, cpdReport, uploadTMSDKInstallTask
 * and getRecent30AppList take no callback, so they give the caller nothing back.
 */
package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.ad.ApkInfo;
import com.renrimex.blockchain.model.bean.ad.TmSdkInfo;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.blockchain.model.bean.appstore.LimitData;

import java.util.ArrayList;

public interface AppStoreDataSource {


    /**
     * 今日下载数量累加
     */
    void incTodayDownload(GeneralCallback<ArrayList<ApkInfo>> callback);

    /**
     * app store列表
     */
    void appStoreDownloadList(String type, String issuedPkgs, GeneralCallback<ArrayList<AppStoreData>> callback);

    void appDownloadReward(String source, String type, String taskId, GeneralCallback<TmSdkInfo> callback);


    /**
     * The only method here with a numeric argument: currentNumber is an int, while step and
     * videoType are strings.
     */
    void incDownloadReward(String type, String taskId, int currentNumber, String step, String videoType, GeneralCallback<TmSdkInfo> callback);

    /**
     * 上传下载进度
     */
    void intWallDownloadProgress(AppStoreData model);

    /**
     * CPD上传数据
     */
    void cpdReport(AppStoreData model);


    void uploadTMSDKInstallTask(String fromType, ApkInfo apkInfo);

    void getRecent30AppList();

    void incWatchRewardVideoCount(String type, GeneralCallback<TmSdkInfo> callback);

    void loadSingleTaskInfo(String taskId, GeneralCallback<AppStoreData> generalCallback);

    void judgeIsCanExchangeDiamond(GeneralCallback<ResponseResult<LimitData>> callback);
}
