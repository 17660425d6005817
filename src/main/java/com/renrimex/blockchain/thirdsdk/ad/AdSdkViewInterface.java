package com.renrimex.blockchain.thirdsdk.ad;

import android.app.Activity;
import android.view.View;

/**
 * An ad an SDK hands over already rendered as a view.
 */
public interface AdSdkViewInterface {

    View getDisplayView();

    void setAdInteractiveListener(AdInteractiveListener listener);

    /**
     * True when a click on the ad starts an app download.
     */
    boolean isDownload();

    interface AdInteractiveListener {
        void onAdClick();

        Activity getActivity();

        void onAdDislikeClick();
    }
}
