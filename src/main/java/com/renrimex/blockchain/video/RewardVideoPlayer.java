/*
 * Plays a reward ad video on top of NodeVideoPlayer and reports how far playback has got.
 * setAdData loads the ad's ordered list of percentage checkpoints. Each progress update in
 * setProgressAndText compares the progress with the next checkpoint, sends that checkpoint's
 * tracker URLs once through StatisticsManager, and then moves on to the following checkpoint.
 * Touches are intercepted so that a ClickEventTracker sees each down and up pair, and the click
 * event it builds is passed to the RewardVideoListener if one is set. Tracking stays off (index
 * -1) until setAdData has loaded at least one checkpoint.
 */
package com.renrimex.blockchain.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.renrimex.blockchain.dialog.TransDialogFragment;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.ad.boring.PlayPercentage;
import com.renrimex.blockchain.model.bean.ad.boring.PlayTracker;
import com.renrimex.blockchain.statistics.StatisticsManager;
import com.renrimex.blockchain.thirdsdk.ad.ClickEventTracker;
import com.renrimex.blockchain.widget.NodeVideoPlayer;
import com.ixvoro.apps.R;

public class RewardVideoPlayer extends NodeVideoPlayer implements ClickEventTracker.Callback {

    ClickEventTracker

            clickEventTracker = new ClickEventTracker(this);

    private RewardVideoListener rewardVideoListener;

    private AdData adData;

    /**
     * Progress value on a 0-100 scale that triggers the next tracker send. It starts at 101, but
     * the -1 index below is what keeps sends off until setAdData runs.
     */
    private double nextCheckpoint = 101;
    /**
     * Position in the play-percentage list of the checkpoint being waited for. A value of -1 means
     * none was loaded or all have been passed.
     */
    private int playPercentageIndex = -1;
    private PlayTracker playTracker;

    public RewardVideoPlayer(Context context) {
        super(context);
        init();
    }

    public RewardVideoPlayer(Context context, int fullscreenButton) {
        super(context, fullscreenButton);
        init();
    }

    public RewardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.fullscreen) {
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            }
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_reward_video_player;
    }

    @Override
    public int getFullScreenLayoutId() {
        // Writes a static field of JZVideoPlayer, so this orientation setting is shared by every
        // player, not just this one.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = JZVideoPlayer.NORMAL_ORIENTATION;
        return R.layout.layout_bbs_video_player_fullscreen;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onStateFullScreen() {
        super.onStateFullScreen();
        Log.d(TAG, "onStateFullScreen");
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // 10001: video rotation changed
        if (what == 10001) {
            JZVideoPlayer.setTextureViewRotation(extra);
        }
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        // Fires when progress is within 10 points below the checkpoint or past it. For example, a
        // checkpoint of 0.5 gives nextCheckpoint 50, and a progress of 41 already qualifies
        // because 41 - 50 = -9, which is greater than -10.
        if ((progress - nextCheckpoint) > -10
                && playPercentageIndex >= 0
                && playTracker != null
                && playTracker.getPlayPercentage() != null
                && playTracker.getPlayPercentage().size() > 0) {
            PlayPercentage playPercentage = playTracker.getPlayPercentage().get(playPercentageIndex);
            // hasSendUrl is stored on the PlayPercentage object itself, so each checkpoint
            // object's URLs are sent at most once.
            if (playPercentage != null && !playPercentage.hasSendUrl) {
                Log.d(TAG, "send videoTrack index = " + playPercentageIndex + " progress = " + progress);
                if (null != playPercentage.getTrackers()) {
                    int index = 0;
                    for (String url : playPercentage.getTrackers()) {
                        if (TransDialogFragment.isDebug()) {
                            Log.e("PopRewardVideo", "onVideoComplete:  setProgressAndText  videopercentage " + " " + adData.getAdId() + index + "videopercentage" + playPercentageIndex);
                        }
                        // The key joins the ad id, the URL's position in the list and the
                        // checkpoint index, so each request gets its own key.
                        StatisticsManager.getInstance().sendAyncHttpGetRequestNoSuffix(url, adData.getAdId() + index + "videopercentage" + playPercentageIndex);
                        index++;
                    }
                }
                playPercentage.hasSendUrl = true;
            }
            // Advances on every qualifying update, whether or not anything was sent, so each such
            // update uses up one checkpoint.
            playPercentageIndex++;
            try {
                // After the last checkpoint, get throws IndexOutOfBoundsException, which is
                // swallowed and leaves nextCheckpoint unchanged. The reset below then stops
                // further sends.
                nextCheckpoint = playTracker.getPlayPercentage().get(playPercentageIndex).getCheckpoint() * 100;
            } catch (Exception e) {

            }
            // With three checkpoints, the index reaches 3 after the last one and is set back to
            // -1.
            if (playPercentageIndex == playTracker.getPlayPercentage().size()) {
                playPercentageIndex = -1;
            }
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            clickEventTracker.onClickDown(event);
        } else if (action == MotionEvent.ACTION_UP) {
            clickEventTracker.onClickUp(event);
            return true;
        }
        return false;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
        // Throws NullPointerException if adData or its getIncVideo() result is null.
        playTracker = adData.getIncVideo().getPlayTrackers();

        if (playTracker != null && playTracker.getPlayPercentage() != null && playTracker.getPlayPercentage().size() > 0) {
            // Starts at the first checkpoint. A checkpoint of 0.25 becomes a nextCheckpoint of 25.
            playPercentageIndex = 0;
            try {
                nextCheckpoint = playTracker.getPlayPercentage().get(playPercentageIndex).getCheckpoint() * 100;
            } catch (Exception e) {

            }
        }
    }

    public void setRewardVideoListener(RewardVideoListener rewardVideoListener) {
        this.rewardVideoListener = rewardVideoListener;
    }

    public interface RewardVideoListener {
        void onClick(ClickEventTracker.ClickEvent event);
    }

    @Override
    public void onClick(ClickEventTracker.ClickEvent event) {
        if (rewardVideoListener != null) {
            rewardVideoListener.onClick(event);
        }
    }
}
