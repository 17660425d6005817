package com.renrimex.blockchain.multiapps;

import com.renrimex.blockchain.MyApplication;

/**
 * The ad positions of the running flavour.
 */
public class AdConfigManager {

    public static AdConfig getBoringConfig() {
        return MyApplication.multiAppsConfig.getAdConfig();
    }
}
