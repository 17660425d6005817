/*
 * Supplies one app flavour's settings to the shared app code through MultiAppsConfig: its scheme,
 * package name, server urls, icons, lock-screen classes, tab look and permission guide. Loading
 * the class sets Config.isStepApp to true before any instance exists. Several getters read string
 * resources through MyApplication.getInstance(), so they need the application to be running.
 * Several keys and urls come back as empty strings, and the lock-screen push and SMS component as
 * null. The show items are created once per instance, and the same objects are returned on every
 * call.
 */
package com;

import android.app.Application;
import android.content.Context;

import com.lordavex.firstrun_guide_netearn.GeniusPermissionGuide;
import com.renrimex.MultiAppsConfig;
import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.lockscreen.ILockScreenPush;
import com.renrimex.blockchain.lockscreen.ILongPush;
import com.renrimex.blockchain.lockscreen.common.LockScreenActivity;
import com.renrimex.blockchain.lockscreen.common.LockScreenToolsActivity;
import com.renrimex.blockchain.lockscreen.step.StepLongPushImpl;
import com.renrimex.blockchain.main.MainTabInfo;
import com.renrimex.blockchain.model.bean.config.ShowGuideItem;
import com.renrimex.blockchain.model.bean.config.ShowItem;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.multiapps.AbstratSmsComponent;
import com.renrimex.blockchain.multiapps.AdConfig;
import com.renrimex.blockchain.multiapps.modules.permission.PermissionGuide;

import cn.disinfection.netearn.R;

/**
 * The "netearn" step flavour.
 */
public class MyMultiAppsConfig implements MultiAppsConfig {

    static {
        // Runs once when the class is loaded, so the flag is already set before the constructor or
        // any getter runs.
        Config.isStepApp = true;
    }

    private PermissionGuide permissionGuide;
    private final ShowItem showItem = new ShowItem();
    private final ShowGuideItem showGuideItem = new ShowGuideItem();

    public MyMultiAppsConfig() {
    }

    @Override
    public void setConfigServerUrls() {
        // The base url comes from a string resource, so this needs the application instance;
        // getStatsUrl builds on the same resource.
        Config.setServerBaseUrl(MyApplication.getInstance().getString(R.string.server_base_url));
    }

    @Override
    public Class<?> getLockScreenToolsClass() {
        return LockScreenToolsActivity.class;
    }

    @Override
    public Class<?> getLockScreenNewsClass() {
        return LockScreenActivity.class;
    }

    @Override
    public ILockScreenPush getLockScreenPush() {
        return null;
    }

    @Override
    public ILongPush getLongPush() {
        return StepLongPushImpl.getInstance();
    }

    @Override
    public boolean needFeedsChannelLoaded() {
        return true;
    }

    @Override
    public AdConfig getAdConfig() {
        // A new AdConfig is built on each call, keyed by the same "netearn" scheme that
        // getAppScheme returns.
        return new AdConfig(getAppScheme());
    }

    @Override
    public String getUmengAppKey() {
        return "";
    }

    @Override
    public String getFeedChannelUrl() {
        return "";
    }

    @Override
    public String getFeedChannelUserUrl() {
        return "";
    }

    @Override
    public String getUserFeedbackUrl() {
        return "";
    }

    @Override
    public String getCheckVersionUpgradeUrl() {
        return "";
    }

    @Override
    public String getSimpleAppName() {
        return MyApplication.getInstance().getString(R.string.simple_app_name);
    }

    @Override
    public String getAppScheme() {
        return "netearn";
    }

    @Override
    public String getPackageName() {
        return "cn.disinfection.netearn";
    }

    @Override
    public String getWeixinAppId() {
        return "";
    }

    @Override
    public String getWeixinAppSrcret() {
        return "";
    }

    @Override
    public String getTalkingDataAppId() {
        return "";
    }

    @Override
    public String getBuglyId() {
        return "";
    }

    @Override
    public String getStatsUrl() {
        // Plain concatenation: a base of "X/" gives "X/statistics/event". The resource must
        // therefore end with a slash, or the path runs into its last segment.
        return MyApplication.getInstance().getString(R.string.server_base_url) + "statistics/event";
    }

    @Override
    public PermissionGuide getPermissionGuide() {
        // built on first use: the guide needs the application, which the constructor runs before
        if (permissionGuide == null) {
            permissionGuide = new GeniusPermissionGuide(MyApplication.getInstance());
        }
        // Later calls return the same guide instance.
        return permissionGuide;
    }

    @Override
    public boolean showMiddleTabView() {
        return false;
    }

    @Override
    public int getAppIconResId() {
        return R.drawable.ic_app;
    }

    @Override
    public boolean showLockScreen() {
        return false;
    }

    @Override
    public ShowItem getShowItem() {
        // The same ShowItem instance is handed out on every call, as is the ShowGuideItem below,
        // so a caller's changes to it are seen by later callers.
        return showItem;
    }

    @Override
    public ShowGuideItem getShowGuideItem() {
        return showGuideItem;
    }

    @Override
    public String getStatsAppType() {
        // Same text as getAppScheme.
        return "netearn";
    }

    @Override
    public AbstratSmsComponent getSmsComponent(Context context) {
        return null;
    }

    @Override
    public MainTabInfo getMainTabInfo(AppConfigResult.BottomTabItem item, Application context) {
        // Copies the server's code, title, icon urls, badge text and scalable flag from the tab
        // item. It then fills in this flavour's local drawables and selected colour, which are the
        // same for every tab.
        MainTabInfo info = new MainTabInfo();
        info.code = item.code;
        info.title = item.title;
        info.iconUrl = item.iconUrl;
        info.selectedIconUrl = item.selectedIconUrl;
        info.icon = R.drawable.ic_tab;
        info.selectedIcon = R.drawable.ic_tab_selected;
        info.selectedColor = context.getResources().getColor(R.color.tab_selected);
        info.bageText = item.bageText;
        info.scalable = item.scalable;
        return info;
    }
}
