package com.renrimex.blockchain.model.bean.ad.boring;

import java.util.List;

/**
 * Tracking URLs to call once when playback reaches checkpoint, a fraction from 0 to 1.
 */
public class PlayPercentage {

    private double checkpoint;
    private List<String> trackers;
    public transient boolean hasSendUrl;

    public double getCheckpoint() {
        return checkpoint;
    }

    public List<String> getTrackers() {
        return trackers;
    }
}
