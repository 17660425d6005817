/*
 * Hosts the main screen: a bottom tab bar whose tabs and fragments come from
 * MainActivityViewModel's tab config. onCreate registers the reward receiver, wires the tab bar,
 * keeps the launch link and starts loading the config. Each config whose tab codes differ from
 * those shown rebuilds the tabs, reselects the tab the user was on, then opens any pending link. A
 * link arriving through onNewIntent opens at once if tabs are built and otherwise waits for
 * buildTabs. selectTab shows only the chosen tab's fragment, clears that tab's badge for good and
 * tells the fragment it was selected.
 */
package com.renrimex.blockchain;

import android.app.ActivityManager;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.renrimex.blockchain.biz.receiver.RewardBroadcastReceiver;
import com.renrimex.blockchain.biz.service.AppDownloadService;
import com.renrimex.blockchain.main.MainActivityViewModel;
import com.renrimex.blockchain.main.MainScaleTabAnimator;
import com.renrimex.blockchain.main.MainTabInfo;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.blockchain.model.source.local.LocalObjectManager;
import com.renrimex.blockchain.web.DownloaderHost;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.widget.tabbar.jptabbar.JPTabBar;

import java.util.ArrayList;
import java.util.List;

import cn.disinfection.netearn.R;

/**
 * The main screen: the server's tabs in a bottom bar, each with its fragment and its badge. A
 * deep link <scheme>://main?type=main&tid=<tab code>&subTid=<sub tab> opens that tab.
 */
public class MainActivity extends AppCompatActivity implements DownloaderHost {

    /**
     * Each tab's fragment; it hears when its tab is selected, clicked again, or opened at a sub tab.
     */
    public interface MainTabFragment {
        void onFragmentSelected();

        void onFragmentTabClicked();

        void onOpenFragmentSubTid(String subTid);
    }

    /**
     * Set in onCreate and cleared in onDestroy, so other code can check whether a main screen
     * exists.
     */
    public static boolean mainActivityRunning;

    private JPTabBar tabBar;
    private MainActivityViewModel viewModel;
    /**
     * False until buildTabs has added tabs; until then, links from onNewIntent stay in
     * pendingLink.
     */
    private boolean tabsReady;
    /**
     * The deep link still to be handled; openLink consumes it once tabs exist.
     */
    private Uri pendingLink;
    /**
     * Code of the selected tab, used to reselect the same tab after a config reload.
     */
    private String currentTabCode;
    /**
     * Tab codes of the last applied config. It starts null, so the first config is always applied,
     * even one with no tabs.
     */
    private List<String> shownTabCodes;
    private RewardBroadcastReceiver rewardReceiver;

    /**
     * Shows or hides the app's task in the recent apps list.
     */
    public static void removeRecentTask(boolean includeInRecents) {
        Context context = MyApplication.getInstance();
        // AppTask and getAppTasks exist only from Lollipop on, so older systems are left
        // unchanged.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            // Applies to every task of the app, not only this activity's task.
            task.setExcludeFromRecents(!includeInRecents);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivityRunning = true;
        // The receiver is kept so that onDestroy can unregister it.
        rewardReceiver = RewardBroadcastReceiver.register(this);
        setContentView(R.layout.activity_main);
        tabBar = findViewById(R.id.tab_bar);
        tabBar.setTabListener(new JPTabBar.OnTabSelectListener() {
            @Override
            public void onTabSelect(int index) {
                // Tapping the tab that is already selected does not reselect it; its fragment is
                // told of the repeat click instead.
                if (index == tabBar.getSelectPosition()) {
                    MainTabFragment fragment = getTabFragment(index);
                    if (fragment != null) {
                        fragment.onFragmentTabClicked();
                    }
                } else {
                    selectTab(index, null);
                }
            }
        });
        // Kept until the tabs exist; buildTabs opens it after the first successful build.
        pendingLink = getIntent().getData();
        viewModel = MainActivityViewModel.getsInstance();
        viewModel.channelTabConfig.observe(this, new Observer<AppConfigResult>() {
            @Override
            public void onChanged(@Nullable AppConfigResult result) {
                // a config with the tabs already shown keeps their pages
                List<String> codes = new ArrayList<>();
                if (result != null && result.getConfig() != null && result.getConfig().getTab() != null) {
                    for (AppConfigResult.BottomTabItem item : result.getConfig().getTab()) {
                        codes.add(item.code);
                    }
                }
                // List equality compares codes in order, so the same tabs in a new order also
                // trigger a rebuild.
                if (!codes.equals(shownTabCodes)) {
                    shownTabCodes = codes;
                    viewModel.buildMainTabs(result);
                    buildTabs();
                }
            }
        });
        viewModel.loadMainTabConfig();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A newer link replaces any link still pending.
        pendingLink = intent.getData();
        // Before the tabs are built, buildTabs opens the link when it runs.
        if (tabsReady) {
            openLink();
        }
    }

    private void buildTabs() {
        List<MainTabInfo> infos = viewModel.mMainTabInfos;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment the manager holds is removed, including the old config's tab fragments,
        // before the new tabs are added.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.remove(fragment);
        }
        // Committed now, so the isAdded checks in selectTab already see the removals.
        transaction.commitNowAllowingStateLoss();
        tabBar.removeAllTabs();
        // An empty or missing tab list leaves the bar empty and tabsReady unchanged, so a pending
        // link keeps waiting.
        if (infos == null || infos.isEmpty()) {
            return;
        }
        for (MainTabInfo info : infos) {
            // Each tab starts with the badge text the user-center repository holds for its code;
            // selectTab clears the selected tab's badge.
            tabBar.addTab(info.title, info.icon, info.selectedIcon, info.selectedColor)
                    .setBadgeText(UserCenterRepository.getsInstance().getBottomTabBageText(info.code));
        }
        tabBar.setAnimater(new MainScaleTabAnimator(tabBar));
        tabsReady = true;
        // a reloaded config keeps the tab the user is on
        int index = 0;
        // If no code matches, e.g. the current tab is gone from the new config, index stays 0; if
        // a code appears twice, the last match wins.
        for (int i = 0; i < infos.size(); i++) {
            if (TextUtils.equals(infos.get(i).code, currentTabCode)) {
                index = i;
            }
        }
        selectTab(index, null);
        GameGuideRouter.redirectTab(this);
        // The link is opened after the reselection, so its tab replaces the one chosen above.
        openLink();
    }

    private void openLink() {
        Uri link = pendingLink;
        // Cleared before use, so each link opens only once.
        pendingLink = null;
        // Only links with type=main and a non-empty tid switch tabs. For example,
        // <scheme>://main?type=main&tid=task&subTid=x selects the tab coded "task" and opens its
        // sub tab x.
        if (link != null && "main".equals(link.getQueryParameter("type"))
                && !TextUtils.isEmpty(link.getQueryParameter("tid"))) {
            changeTab(link.getQueryParameter("tid"), link.getQueryParameter("subTid"));
        }
    }

    public int getCurrentTabIndex() {
        return tabBar.getSelectPosition();
    }

    /**
     * Selects the tab with the given code and, when subTid is set, opens that sub tab in it.
     */
    public void changeTab(String tabCode, String subTid) {
        List<MainTabInfo> infos = viewModel.mMainTabInfos;
        // An unknown code, or no tabs, leaves the selection unchanged.
        for (int i = 0; infos != null && i < infos.size(); i++) {
            if (TextUtils.equals(infos.get(i).code, tabCode)) {
                selectTab(i, subTid);
                return;
            }
        }
    }

    private void selectTab(int index, String subTid) {
        tabBar.setSelectTab(index);
        // index must be a valid position in mMainTabInfos, or get throws.
        currentTabCode = viewModel.mMainTabInfos.get(index).code;
        // a selected tab's badge stays dismissed, across starts too
        UserCenterRepository.getsInstance().dissmissBottomTabBageText(currentTabCode);
        // Also clears the badge already drawn on the bar.
        tabBar.getTabAtPosition(index).setBadgeText("");
        List<Fragment> fragments = viewModel.getMainTabFragments();
        // If the view model has fewer fragments than tabs, the container is left as it is, but the
        // bar and badge still change.
        if (fragments != null && index < fragments.size()) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (i == index) {
                    if (!fragment.isAdded()) {
                        // Each fragment is added with tag "tab<index>" on its tab's first
                        // selection, then only shown and hidden, so it keeps its state between
                        // switches.
                        transaction.add(R.id.main_container, fragment, "tab" + i);
                    }
                    transaction.show(fragment);
                } else if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
                // Every fragment is told whether it is the visible one, including fragments not
                // yet added.
                fragment.setUserVisibleHint(i == index);
            }
            // Committed synchronously, so the fragment is added before onFragmentSelected runs.
            transaction.commitNowAllowingStateLoss();
        }
        MainTabFragment fragment = getTabFragment(index);
        if (fragment != null) {
            fragment.onFragmentSelected();
            if (!TextUtils.isEmpty(subTid)) {
                // The sub tab opens only after the fragment has been told it was selected.
                fragment.onOpenFragmentSubTid(subTid);
            }
        }
    }

    private MainTabFragment getTabFragment(int index) {
        List<Fragment> fragments = viewModel.getMainTabFragments();
        // An out-of-range index, or a fragment that does not implement MainTabFragment, gives
        // null.
        if (fragments != null && index >= 0 && index < fragments.size()
                && fragments.get(index) instanceof MainTabFragment) {
            return (MainTabFragment) fragments.get(index);
        }
        return null;
    }

    /**
     * Downloads and installs the APK a web page's ad wall asks for, through AppDownloadService.
     */
    @Override
    public void startDownload(InstallType type, String url) {
        // Only the url reaches the service, wrapped in a new AppStoreData.
        AppStoreData data = new AppStoreData();
        data.setUrl(url);
        startService(new Intent(this, AppDownloadService.class).putExtra(AppDownloadService.KEY_APP_DATA, data));
    }

    /**
     * After the newbie permission task found every permission on, the guide's coin dialog shows
     * once to a user who has not signed in with a phone (a tourist too); it leads to login.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The "have_all_permissions" entry only has to exist; its value is not read. An empty
        // phone means the user has not signed in with a phone.
        if (LocalObjectManager.get("have_all_permissions", String.class) != null
                && TextUtils.isEmpty(CommonSource.getUserInfo().getPhone())
                && !SharedPreferenceUtil.getBoolean(this, "permission_coin_dialog_shown", false)) {
            // The flag is written before the dialog shows, so it shows at most once even if the
            // user closes it without acting.
            SharedPreferenceUtil.putBoolean(this, "permission_coin_dialog_shown", true);
            MyApplication.multiAppsConfig.getPermissionGuide().showCoinDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainActivityRunning = false;
        // Pairs with the registration in onCreate.
        unregisterReceiver(rewardReceiver);
    }
}
