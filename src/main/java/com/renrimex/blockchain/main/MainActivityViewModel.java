package com.renrimex.blockchain.main;

import android.arch.lifecycle.MutableLiveData;
import android.support.v4.app.Fragment;

import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.appstore.AppStoreFragment;
import com.renrimex.blockchain.feeds.MainTabFeedsFragment;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.blockchain.web.MainTabGameWebFragment;
import com.renrimex.blockchain.web.MainTabStepWebFragment;
import com.renrimex.blockchain.web.MainTabWebFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tabs, from the server's tab config: one MainTabInfo and one fragment per tab,
 * at the same index.
 */
public class MainActivityViewModel {

    private static final MainActivityViewModel sInstance = new MainActivityViewModel();

    public MutableLiveData<AppConfigResult> channelTabConfig = new MutableLiveData<>();
    public List<MainTabInfo> mMainTabInfos;
    private ArrayList<Fragment> mainTabFragments;

    public static MainActivityViewModel getsInstance() {
        return sInstance;
    }

    /**
     * Loads the tab config from the server into channelTabConfig; on failure the last config the
     * repository kept is used. A flavour that needs them loads the server's news channels too.
     */
    public void loadMainTabConfig() {
        if (MyApplication.multiAppsConfig.needFeedsChannelLoaded()) {
            UserCenterRepository.getsInstance().loadServerFeedsChannelConfig(null);
        }
        UserCenterRepository.getsInstance().loadOnlineMainTabConfig(new GeneralCallback<AppConfigResult>() {
            @Override
            public void onSuccess(AppConfigResult data) {
                channelTabConfig.setValue(data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                channelTabConfig.setValue(UserCenterRepository.getsInstance().getCurrentFeedsChannelConfig());
            }
        });
    }

    /**
     * Builds the tabs of a config for the main screen: one MainTabInfo and one new fragment per
     * server tab that createTabFragment has a page for.
     */
    public void buildMainTabs(AppConfigResult config) {
        List<MainTabInfo> infos = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (config != null && config.getConfig() != null && config.getConfig().getTab() != null) {
            for (AppConfigResult.BottomTabItem item : config.getConfig().getTab()) {
                Fragment fragment = createTabFragment(item);
                if (fragment != null) {
                    infos.add(MyApplication.multiAppsConfig.getMainTabInfo(item, MyApplication.getInstance()));
                    fragments.add(fragment);
                }
            }
        }
        mMainTabInfos = infos;
        mainTabFragments = fragments;
    }

    /**
     * The fragment shown for a server tab, by its type; null for a type with no page.
     */
    private Fragment createTabFragment(AppConfigResult.BottomTabItem item) {
        if ("web".equals(item.type) || "game".equals(item.type) || "step".equals(item.type)) {
            MainTabWebFragment web = "game".equals(item.type) ? new MainTabGameWebFragment()
                    : "step".equals(item.type) ? new MainTabStepWebFragment() : new MainTabWebFragment();
            web.setUrl(item.url);
            return web;
        }
        if ("feeds".equals(item.type)) {
            return new MainTabFeedsFragment();
        }
        if ("appstore".equals(item.type)) {
            return new AppStoreFragment();
        }
        return null;
    }

    public ArrayList<Fragment> getMainTabFragments() {
        return mainTabFragments;
    }
}
