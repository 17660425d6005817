package com.renrimex.blockchain.multiapps;

import com.ixvoro.ad.RequestType;

/**
 * A flavour's positions on the app's own ad server: one id and token per ad slot.
 */
public class AdConfig {

    private final String appKey;

    public AdConfig(String appKey) {
        this.appKey = appKey;
    }

    public String getAdPostionId(RequestType type) {
        return appKey + "_" + type.name().toLowerCase();
    }

    public String getAdPostionToken(RequestType type) {
        return appKey + "_" + type.name().toLowerCase() + "_token";
    }
}
