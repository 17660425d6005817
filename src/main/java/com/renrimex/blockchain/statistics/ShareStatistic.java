/*
 * Sends one share event. The Builder takes the type and the optional destination, news id, share
 * type and page type, and build copies them into a new ShareStatistic. sendStatistic adds them to
 * the common keys and posts.
 */
package com.renrimex.blockchain.statistics;

import android.text.TextUtils;

/**
 * One share: where to (dest), what (newsId), and the kind of shared page.
 */
public class ShareStatistic extends AbstractStatistic {
    private String type;
    private String dest;
    private String newsId;
    private String shareType;
    private String h5Type;

    public ShareStatistic(Builder builder) {
        type = builder.type;
        dest = builder.dest;
        newsId = builder.newsId;
        shareType = builder.shareType;
        h5Type = builder.h5Type;
    }

    @Override
    public synchronized void sendStatistic() {
        super.sendStatistic();
        // An empty or null type falls back to "share" and the other fields to "", so every key is
        // present in each event; new Builder(null).setDest("qq") sends type "share", dest "qq" and
        // empty newsId, shareType and h5Type. Unlike AppStatistic, the fields themselves are left
        // unchanged.
        sCommonParams.put("type", TextUtils.isEmpty(type) ? "share" : type);
        sCommonParams.put("dest", TextUtils.isEmpty(dest) ? "" : dest);
        sCommonParams.put("newsId", TextUtils.isEmpty(newsId) ? "" : newsId);
        sCommonParams.put("shareType", TextUtils.isEmpty(shareType) ? "" : shareType);
        sCommonParams.put("h5Type", TextUtils.isEmpty(h5Type) ? "" : h5Type);
        send(sCommonParams);
    }

    public static class Builder {
        private String type;
        private String dest;
        private String newsId;
        private String shareType;
        private String h5Type;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setDest(String dest) {
            this.dest = dest;
            return this;
        }

        public Builder setNewsId(String newsId) {
            this.newsId = newsId;
            return this;
        }

        public Builder setShareType(String shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setH5Type(String h5Type) {
            this.h5Type = h5Type;
            return this;
        }

        public ShareStatistic build() {
            return new ShareStatistic(this);
        }
    }
}
