package com.renrimex.blockchain.biz.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.thirdsdk.ad.SDKAdLoader;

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
        // "ref" names the dialog the reward came from, for the video's statistics.
        StatsParams statsParams = new StatsParams();
        statsParams.setRef(intent.getStringExtra("ref"));
        SDKAdLoader adLoader = new SDKAdLoader(activity);
        adLoader.setStatsParams(statsParams);
        adLoader.loadRewardVideoAndPlay(activity, null, null);
    }
}
