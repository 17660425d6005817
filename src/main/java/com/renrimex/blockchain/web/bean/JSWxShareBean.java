package com.renrimex.blockchain.web.bean;

/**
 * What a page shares: its url, a thumbnail url and the h5 type the share statistic reports.
 */
public class JSWxShareBean {
    private String url;
    private String thumbUrl;
    private String h5type;

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getH5type() {
        return h5type;
    }
}
