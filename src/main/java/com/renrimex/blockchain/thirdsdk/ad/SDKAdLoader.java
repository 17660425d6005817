package com.renrimex.blockchain.thirdsdk.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.renrimex.blockchain.model.bean.ad.TmSdkInfo;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.AppStoreDataRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;

/**
 * Loads ads from the vendor SDKs. A reward video whose reward the SDK verifies is counted on the
 * server under the stats ref, which grants its coins.
 */
public class SDKAdLoader {
    private Activity activity;
    private StatsParams statsParams;

    public SDKAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void setStatsParams(StatsParams statsParams) {
        this.statsParams = statsParams;
    }

    public void loadRewardVideoAndPlay(Activity activity, String requestId, String requestToken) {
        TTRewardVideoAd ad = new TTRewardVideoAd(requestId);
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                if (rewardVerify) {
                    AppStoreDataRepository.getInstance().incWatchRewardVideoCount(
                            statsParams == null ? null : statsParams.getRef(), new GeneralCallback<TmSdkInfo>() {
                        @Override
                        public void onSuccess(TmSdkInfo data) {
                        }

                        @Override
                        public void onFail(int code, String msg) {
                        }
                    });
                }
            }

            @Override
            public void onAdClose() {
            }
        });
        ad.showRewardVideoAd(activity);
    }
}
