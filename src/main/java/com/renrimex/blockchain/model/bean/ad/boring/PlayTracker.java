package com.renrimex.blockchain.model.bean.ad.boring;

import java.util.List;

/**
 * The tracking URLs of a reward video, by play progress.
 */
public class PlayTracker {

    private List<PlayPercentage> playPercentage;

    public List<PlayPercentage> getPlayPercentage() {
        return playPercentage;
    }
}
