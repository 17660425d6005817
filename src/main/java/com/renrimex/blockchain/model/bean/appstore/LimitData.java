package com.renrimex.blockchain.model.bean.appstore;

/**
 * Daily exchange judge: desc is the header text, limit 1 means today's limit is reached, tips is
 * the message shown then.
 */
public class LimitData {
    private String desc;
    private int limit;
    private String tips;

    public String getDesc() {
        return desc;
    }

    public int getLimit() {
        return limit;
    }

    public String getTips() {
        return tips;
    }
}
