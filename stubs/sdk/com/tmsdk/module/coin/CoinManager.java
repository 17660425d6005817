// Stand-in for the TMSDK (Tencent) coin module's CoinManager. It hands out app-download tasks
// made up locally (the vendor's own server is not here): their APKs are served under the
// download base the host passes in. Submitting a task grants nothing.
package com.tmsdk.module.coin;

import com.tmsdk.module.ad.StyleAdEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CoinManager {
    private final String downloadBase;

    public CoinManager(String downloadBase) {
        this.downloadBase = downloadBase;
    }

    /** pullTimes tasks of the given type, each with pullNumber ads. */
    public List<CoinTask> getCoinTask(int productId, int taskType, int pullTimes, int pullNumber) {
        List<CoinTask> tasks = new ArrayList<>();
        for (int t = 0; t < pullTimes; t++) {
            CoinTask task = new CoinTask();
            task.mTaskType = taskType;
            for (int n = 0; n < pullNumber; n++) {
                StyleAdEntity entity = new StyleAdEntity();
                entity.mUniqueKey = UUID.randomUUID().toString();
                entity.mPkgName = "com.tmsdk.task" + productId + ".app" + t + n;
                entity.mMainTitle = "任务应用" + t + n;
                entity.mSubTitle = "下载安装体验得奖励";
                entity.mIconUrl = "";
                entity.mDownloadUrl = downloadBase + entity.mPkgName;
                task.mAds.add(entity);
            }
            tasks.add(task);
        }
        return tasks;
    }

    public int submitTask(CoinTask task) {
        return task == null ? -1 : 0;
    }
}
