package com.renrimex.blockchain.model.bean.config;

/**
 * Secondary switches sent by the server next to the main tab config.
 */
public class MinorConfig {
    public ShowItem showItem;
    public ShowGuideItem showGuideItem;
}
