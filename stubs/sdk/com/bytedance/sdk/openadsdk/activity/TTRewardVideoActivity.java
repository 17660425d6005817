// Stand-in for the ByteDance ad SDK's reward video screen: a plain view plays as the "video" for
// three seconds, then the shown ad's listener hears it complete, verified, and closed.
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TTRewardVideoActivity extends Activity {
    private TTRewardVideoAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText("奖励视频播放中…");
        setContentView(view);
        ad = TTRewardVideoAd.showing;
        if (ad != null && ad.getListener() != null) {
            ad.getListener().onAdShow();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ad != null && ad.getListener() != null) {
                    ad.getListener().onVideoComplete();
                    ad.getListener().onRewardVerify(true, 1, "reward");
                }
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null && ad.getListener() != null) {
            ad.getListener().onAdClose();
        }
    }
}
