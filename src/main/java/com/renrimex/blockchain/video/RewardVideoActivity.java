/*
 * Starts with the ad as Gson JSON and the ref as string extras, rebuilds the AdData and plays its
 * incVideo url. When the video ends on its own, the player reports it under the ref and closes the
 * page. onDestroy releases every JZ player so playback stops with the page.
 */
package com.renrimex.blockchain.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renrimex.blockchain.model.bean.ad.TmSdkInfo;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.source.AppStoreDataRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.common.arch.GsonUtil;

import cn.jzvd.JZVideoPlayer;

/**
 * Reward video page: plays the app's own reward ad in a RewardVideoPlayer; a video played to its
 * end is counted on the server under the ref, which grants its coins.
 */
public class RewardVideoActivity extends Activity {

    private static final String EXTRA_AD = "ad";
    private static final String EXTRA_REF = "ref";

    /**
     * AdData travels as a JSON string in an extra and is parsed back in onCreate; ref is passed as
     * given, null included.
     */
    public static void start(Activity activity, AdData ad, String ref) {
        activity.startActivity(new Intent(activity, RewardVideoActivity.class)
                .putExtra(EXTRA_AD, GsonUtil.gson().toJson(ad)).putExtra(EXTRA_REF, ref));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed with the same GsonUtil setup that start used, so the fields round-trip.
        AdData ad = GsonUtil.gson().fromJson(getIntent().getStringExtra(EXTRA_AD), AdData.class);
        RewardVideoPlayer player = new RewardVideoPlayer(this) {
            @Override
            public void onStateAutoComplete() {
                // Only natural completion counts; leaving early reports nothing. The count is sent
                // and its answer ignored.
                super.onStateAutoComplete();
                AppStoreDataRepository.getInstance().incWatchRewardVideoCount(getIntent().getStringExtra(EXTRA_REF),
                        new GeneralCallback<TmSdkInfo>() {
                            @Override
                            public void onSuccess(TmSdkInfo data) {
                            }

                            @Override
                            public void onFail(int code, String msg) {
                            }
                        });
                // The page closes right after the request is sent; the empty callback needs
                // nothing from the activity.
                finish();
            }
        };
        setContentView(player);
        // The ad data goes to the player before setUp and startVideo begin playback.
        player.setAdData(ad);
        player.setUp(ad.getIncVideo().getUrl(), JZVideoPlayer.SCREEN_WINDOW_NORMAL);
        player.startVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseAllVideos is static, so it stops every JZ player in the process, not only this
        // page's.
        JZVideoPlayer.releaseAllVideos();
    }
}
