/*
 * Sends one app event. The Builder takes the event type and optional pull and page types, and
 * build copies them into a new AppStatistic. sendStatistic fills the common keys, adds type "app"
 * with these three values, and posts; an empty or null value goes as an empty string.
 */
package com.renrimex.blockchain.statistics;

import android.text.TextUtils;

/**
 * One app event, such as "start" with how the app was pulled up and the first page type.
 */
public class AppStatistic extends AbstractStatistic {
    private String type;
    private String pullType;
    private String pageType;

    public AppStatistic(Builder builder) {
        type = builder.type;
        pullType = builder.pullType;
        pageType = builder.pageType;
    }

    @Override
    public synchronized void sendStatistic() {
        super.sendStatistic();
        // pullType and pageType are replaced in the fields themselves, so after the first send a
        // null stays "" for later sends of the same object.
        if (TextUtils.isEmpty(pullType)) {
            pullType = "";
        }
        if (TextUtils.isEmpty(pageType)) {
            pageType = "";
        }
        sCommonParams.put("type", "app");
        sCommonParams.put("aType", TextUtils.isEmpty(type) ? "" : type);
        sCommonParams.put("pullType", pullType);
        sCommonParams.put("pageType", pageType);
        send(sCommonParams);
    }

    public static class Builder {
        private String type;
        private String pullType;
        private String pageType;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setPullType(String pullType) {
            this.pullType = pullType;
            return this;
        }

        public Builder setPageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        public AppStatistic build() {
            return new AppStatistic(this);
        }
    }
}
