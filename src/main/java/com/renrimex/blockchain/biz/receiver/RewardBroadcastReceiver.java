package com.renrimex.blockchain.biz.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixvoro.ad.RequestType;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.ad.boring.AdDataResult;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.AdDataRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.multiapps.AdConfig;
import com.renrimex.blockchain.multiapps.AdConfigManager;
import com.renrimex.blockchain.thirdsdk.ad.SDKAdLoader;
import com.renrimex.blockchain.video.RewardVideoActivity;

import java.util.List;

/**
 * Plays a reward video when a coin dialog's reward button asks for one. The dialogs broadcast
 * without a package, so the activity that shows them registers this at runtime.
 */
public class RewardBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_TIME_RED_PACK = "com.renrimex.blockchain.action.TIME_RED_PACK_PLAY";
    public static final String ACTION_SIGN_IN_PLAY = "com.renrimex.blockchain.action.SIGN_IN_PLAY";
    public static final String ACTION_NEW_SIGN_IN_PLAY = "com.renrimex.blockchain.action.NEW_SIGN_IN_PLAY";

    private final Activity activity;

    public RewardBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    /**
     * Registers a receiver for the reward actions on activity; unregister it when the activity ends.
     */
    public static RewardBroadcastReceiver register(Activity activity) {
        RewardBroadcastReceiver receiver = new RewardBroadcastReceiver(activity);
        IntentFilter filter = new IntentFilter(ACTION_TIME_RED_PACK);
        filter.addAction(ACTION_SIGN_IN_PLAY);
        filter.addAction(ACTION_NEW_SIGN_IN_PLAY);
        activity.registerReceiver(receiver, filter);
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.isFinishing()) {
            return;
        }
        // "ref" names the dialog the reward came from; the reward is counted under it.
        final String ref = intent.getStringExtra("ref");
        // The app's own reward video when the ad server has one for the slot, else the SDK's.
        AdConfig config = AdConfigManager.getBoringConfig();
        AdDataRepository.getInstance().requestBoringAd(config.getAdPostionId(RequestType.REWARD_VIDEO_DIALOG),
                config.getAdPostionToken(RequestType.REWARD_VIDEO_DIALOG), null, new GeneralCallback<AdDataResult>() {
                    @Override
                    public void onSuccess(AdDataResult result) {
                        List<AdData> ads = ((AdDataResult<List<AdData>>) result).getData();
                        if (ads != null && !ads.isEmpty() && ads.get(0).getIncVideo() != null) {
                            RewardVideoActivity.start(activity, ads.get(0), ref);
                        } else {
                            onFail(0, null);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        StatsParams statsParams = new StatsParams();
                        statsParams.setRef(ref);
                        SDKAdLoader adLoader = new SDKAdLoader(activity);
                        adLoader.setStatsParams(statsParams);
                        adLoader.loadRewardVideoAndPlay(activity, null, null);
                    }
                });
    }
}
