package com.renrimex.blockchain.main;

import android.text.TextUtils;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.ad.ApkInfo;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;

/**
 * Keeps the apps the user installed through the store in the recent app list, which the
 * server's recent list (getRecent30AppList) also fills.
 */
public class UserContactService {

    public static void update(ApkInfo apkInfo) {
        if (apkInfo != null) {
            add(apkInfo.getPkg());
        }
    }

    public static void update(AppStoreData appData) {
        if (appData != null) {
            add(appData.getPackage_name());
        }
    }

    private static synchronized void add(String pkg) {
        if (!TextUtils.isEmpty(pkg) && !Config.sRecentAppList.contains(pkg)) {
            Config.sRecentAppList.add(pkg);
        }
    }
}
