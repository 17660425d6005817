package com.renrimex.blockchain.model.bean.feeds;

import com.renrimex.blockchain.model.bean.appstore.ClientDownloadParam;
import com.renrimex.blockchain.model.bean.usercenter.UserCenterFunctionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's app config: bottom tabs, app-store download parameters and the user-center
 * entries.
 */
public class AppConfigResult {

    private Config config = new Config();

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private List<BottomTabItem> tab = new ArrayList<>();
        private ClientDownloadParam clientDownloadParam;
        private boolean isAccount;
        private List<UserCenterFunctionBean> functions = new ArrayList<>();
        private List<UserCenterFunctionBean> icons = new ArrayList<>();

        public List<BottomTabItem> getTab() {
            return tab;
        }

        public ClientDownloadParam getClientDownloadParam() {
            return clientDownloadParam;
        }

        public boolean isAccount() {
            return isAccount;
        }

        public List<UserCenterFunctionBean> getFunctions() {
            return functions;
        }

        public List<UserCenterFunctionBean> getIcons() {
            return icons;
        }
    }

    /**
     * One bottom tab. code names its kind (web, game, step, appstore); url is the page of a web
     * tab.
     */
    public static class BottomTabItem {
        /** The server's tab id; links name the tab by it (tid). */
        public String code;
        /** The page the tab shows: web, game, step, feeds or appstore. */
        public String type;
        public String title;
        public String url;
        public String iconUrl;
        public String selectedIconUrl;
        public String bageText;
        /** The tab's icon grows and its title hides while it is selected. */
        public boolean scalable;
    }
}
