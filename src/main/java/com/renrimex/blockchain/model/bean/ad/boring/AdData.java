/*
 * One ad as parsed from the ad server: its id, source and, for video ads, the video URL with its
 * play trackers.
 */
package com.renrimex.blockchain.model.bean.ad.boring;

/**
 * One ad from the app's own ("boring") ad server.
 */
public class AdData {

    private String adId;
    private String source;
    private IncVideo incVideo;
    /**
     * Transient, so a serializer such as Gson skips it: each parsed ad starts with 0 retries.
     */
    private transient int retryCount;
    /**
     * Also transient, so it starts at 0 and is set by the code that places the ad.
     */
    public transient int adPositionType;

    public String getAdId() {
        return adId;
    }

    public String getSource() {
        return source;
    }

    public IncVideo getIncVideo() {
        return incVideo;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * The video part of a reward-video ad.
     */
    public static class IncVideo {

        private String url;
        private PlayTracker playTrackers;

        public String getUrl() {
            return url;
        }

        public PlayTracker getPlayTrackers() {
            return playTrackers;
        }
    }
}
