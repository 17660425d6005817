// Stand-in for the ByteDance ad SDK's (com.bytedance.sdk.openadsdk) reward video ad. Showing it
// opens TTRewardVideoActivity, whose plain "video" plays for a few seconds and ends; the listener
// then hears it complete and the reward verified. The stand-in pays nothing itself.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onAdClose();
    }

    /** The ad being shown, read by TTRewardVideoActivity. */
    public static TTRewardVideoAd showing;

    private RewardAdInteractionListener listener;

    public RewardAdInteractionListener getListener() {
        return listener;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        showing = this;
        activity.startActivity(new Intent(activity, TTRewardVideoActivity.class));
    }
}
