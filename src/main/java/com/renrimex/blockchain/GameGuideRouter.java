/*
 * For game builds, switches a MainActivity to a fixed tab chosen from the shared tab list held by
 * MainActivityViewModel.
 */
package com.renrimex.blockchain;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.main.MainActivityViewModel;
import com.renrimex.blockchain.main.MainTabInfo;

import java.util.List;

public class GameGuideRouter {

    private GameGuideRouter() {
        throw new AssertionError("This class can not be instantiated!");
    }

    public static void redirectTab(MainActivity activity) {
        if (activity == null || !Config.isGameApp) {
            return;
        }

        List<MainTabInfo> mainTabInfos = MainActivityViewModel.getsInstance().mMainTabInfos;
        if (mainTabInfos == null) {
            return;
        }

        // With five tabs it picks the middle one, index 2, and otherwise index 1; zero or one tab
        // changes nothing.
        int index = 1;
        if (mainTabInfos.size() == 5) {
            index = 2;
        }
        if (mainTabInfos.size() > 1) {
            activity.changeTab(mainTabInfos.get(index).code, "");
        }
    }
}
