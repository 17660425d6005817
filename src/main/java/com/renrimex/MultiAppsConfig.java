/*
 * Contract each build flavor implements to supply the values that differ between its APKs: config
 * server URLs, ad settings, third-party service keys and ids, package name, scheme, icon,
 * lock-screen and push components, and UI switches. MyApplication creates a single implementation
 * by reflection when its class loads and keeps it in a static field, so callers read these values
 * through that instance.
 */
package com.renrimex;

import android.app.Application;
import android.content.Context;

import com.renrimex.blockchain.lockscreen.ILockScreenPush;
import com.renrimex.blockchain.lockscreen.ILongPush;
import com.renrimex.blockchain.main.MainTabInfo;
import com.renrimex.blockchain.model.bean.config.ShowGuideItem;
import com.renrimex.blockchain.model.bean.config.ShowItem;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.multiapps.AbstratSmsComponent;
import com.renrimex.blockchain.multiapps.AdConfig;
import com.renrimex.blockchain.multiapps.modules.permission.PermissionGuide;

/**
 * 主要用来对后缀，广告id、友盟id，包名等存在差异的apk打包
 **/
public interface MultiAppsConfig {

    /**
     * Unlike the getters it returns nothing, so implementations apply their server URLs
     * themselves.
     */
    void setConfigServerUrls();

    Class<?> getLockScreenToolsClass ();

    Class<?> getLockScreenNewsClass ();

    ILockScreenPush getLockScreenPush ();

    ILongPush getLongPush ();

    boolean needFeedsChannelLoaded();

    AdConfig getAdConfig();

    String getUmengAppKey();

    String getFeedChannelUrl();

    String getFeedChannelUserUrl();

    String getUserFeedbackUrl();

    String getCheckVersionUpgradeUrl();

    String getSimpleAppName();

    String getAppScheme();

    String getPackageName();

    String getWeixinAppId();

    String getWeixinAppSrcret();

    String getTalkingDataAppId();

    String getBuglyId();

    String getStatsUrl();

    PermissionGuide getPermissionGuide();

    boolean showMiddleTabView();

    int getAppIconResId();

    /**
     * 锁屏开关
     * */
    boolean showLockScreen();


    ShowItem getShowItem();

    ShowGuideItem getShowGuideItem();

    String getStatsAppType();

    /**
     * Takes a Context so the flavor can build its SMS component against the running app.
     */
    AbstratSmsComponent getSmsComponent(Context context);

    /**
     * Builds a tab descriptor for the main screen from a bottom-tab item in the app config result.
     */
    MainTabInfo getMainTabInfo(AppConfigResult.BottomTabItem item, Application context);
}
