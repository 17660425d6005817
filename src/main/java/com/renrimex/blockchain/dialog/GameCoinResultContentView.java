/*
 * Fills the game variant of the coin-result dialog and runs its close countdown. initViews binds
 * the views, builds the reward text from the CoinResult and posts countdownRunnable on the Handler
 * made in the constructor. The runnable reposts itself each second until countdown reaches zero,
 * then shows one of two close buttons, picked by forceClicked, which forceClick sets. onDestroy
 * drops pending ticks. A close click dismisses; a reward-video click sends a click statistic,
 * broadcasts an intent whose action depends on the result type, and dismisses.
 */
package com.renrimex.blockchain.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.biz.receiver.RewardBroadcastReceiver;
import com.renrimex.blockchain.model.bean.usercenter.CoinResult;
import com.renrimex.blockchain.statistics.AbstractStatistic;
import com.renrimex.blockchain.statistics.ClickStatistic;
import com.ixvoro.apps.R;

public class GameCoinResultContentView implements View.OnClickListener, CoinResultContentView {

    /**
     * Seconds left before a close button shows; each tick decrements it, and both forceClick and
     * the runnable treat zero or less as finished.
     */
    private int countdown = 3;
    /**
     * Picks which close control appears when the countdown ends, or at once if it already has.
     */
    boolean forceClicked = false;
    @Override
    public void initViews(View parent) {
        initMiddle(parent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_layout_coin_result_game;
    }

    @Override
    public void onDestroy() {
        // The runnable reposts itself, so without this it would keep touching the views after
        // teardown.
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void onAdRender() {

    }

    @Override
    public void hideOutClose() {
        // A countdown tick that runs after this call still sets one of the two buttons visible
        // again.
        closeButton.setVisibility(View.GONE);
        closeForceClickButton.setVisibility(View.GONE);
        closeWrapper.setVisibility(View.GONE);
    }

    CoinResult coinResult;
    CoinResultDialog dialog;

    View closeButton;
    View closeForceClickButton;
    TextView timeText;
    Handler handler;
    View closeWrapper;

    public GameCoinResultContentView(CoinResultDialog dialog, CoinResult coinResult) {
        this.dialog = dialog;
        this.coinResult = coinResult;
        // A Handler made with no Looper binds to the calling thread's Looper, so this must run on
        // a thread that has one, such as the main thread; the countdown ticks run there.
        handler = new Handler();
    }

    private void initMiddle(View parent) {
        closeButton = parent.findViewById(R.id.close);
        closeForceClickButton = parent.findViewById(R.id.close_force_click);
        closeWrapper = parent.findViewById(R.id.close_wrapper);
        closeButton.setOnClickListener(this);
        closeForceClickButton.setOnClickListener(this);

        coinHint = parent.findViewById(R.id.coin_hint);

        timeText = parent.findViewById(R.id.tv_time);

        rewardVideoButton = parent.findViewById(R.id.reward_video_button);

        btnDesc = parent.findViewById(R.id.tv_coin_new_dialog_btn_desc);

        rewardVideoButton.setOnClickListener(this);

        // With no CoinResult the hint and button text keep the layout's values, but the countdown
        // still starts.
        if (coinResult != null) {
            if (!TextUtils.isEmpty(coinResult.getTips())) {
                String tip = coinResult.getTips();
                // The amount is tried in order: coin string, then numeric coin with unit, then
                // numeric coin with the default unit 金币. Tips "Done", empty coin string, unit
                // "gems", coin 5 gives "Done \n 5gems "; coin 0 gives "Done gems " on one line; no
                // unit and coin 0 leaves the tip alone.
                if (!TextUtils.isEmpty(coinResult.getCoinStr())) {
                    tip += " \n " + coinResult.getCoinStr() + coinResult.getCoinUnit() + " ";
                } else if (!TextUtils.isEmpty(coinResult.getCoinUnit())) {
                    if (coinResult.getCoin() > 0) {
                        tip += " \n " + coinResult.getCoin() + coinResult.getCoinUnit() + " ";
                    } else {
                        tip += " " + coinResult.getCoinUnit() + " ";
                    }
                } else if (coinResult.getCoin() > 0) {
                    tip += " \n " + coinResult.getCoin() + "金币" + " ";
                }
                coinHint.setText(tip);
            } else {
                // With no tips, the prefix 恭喜获得 is followed by the amount, or by the unit alone
                // when the coin is not positive; with neither, the hint is hidden.
                if (coinResult.getCoin() > 0) {
                    String unit = coinResult.getCoinUnit();
                    if (TextUtils.isEmpty(unit)) {
                        unit = "金币";
                    }
                    coinHint.setText("恭喜获得" + coinResult.getCoin() + unit);
                } else {
                    if (coinResult.getCoin() <= 0) {
                        if (!TextUtils.isEmpty(coinResult.getCoinUnit())) {
                            coinHint.setText("恭喜获得" + coinResult.getCoinUnit());
                        } else {
                            coinHint.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // An empty button text leaves the layout's own label.
            if (!TextUtils.isEmpty(coinResult.getBtnDesc())) {
                btnDesc.setText(coinResult.getBtnDesc());
            }
        }

        // "3" shows now and the first tick runs a second later. Ticks show 3, 2, 1, so "3" stays
        // two seconds and the fourth tick shows a close button, about four seconds from here.
        timeText.setText(countdown + "");
        handler.postDelayed(countdownRunnable, 1000);
    }

    @Override
    public void onDissmiss() {
    }

    @Override
    public void forceClick() {
        forceClicked = true;
        // countdown reaches zero during the tick that shows "1", while the timer is hidden only on
        // the next tick, so a call in between swaps to the force-click close while that digit
        // still shows. Before zero nothing changes here; the final tick reads forceClicked.
        if (countdown <= 0) {
            if (forceClicked) {
                closeForceClickButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
            } else {
                closeForceClickButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                timeText.setText(countdown + "");
                handler.postDelayed(countdownRunnable, 1000);
                countdown--;
            } else {
                timeText.setVisibility(View.GONE);
                if (forceClicked) {
                    closeForceClickButton.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);
                } else {
                    closeForceClickButton.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    View rewardVideoButton;

    TextView btnDesc;
    TextView coinHint;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close || id == R.id.close_force_click) {
            dialog.dismissAllowingStateLoss();
        } else if (id == R.id.reward_video_button) {
            // This default survives only when there is no CoinResult; otherwise the dialog maps
            // the result type to a statistic type.
            String ctype = "dialog_reward_video";
            if (null != coinResult) {
                ctype = dialog.getClickStatisticType(coinResult.getType());
            }
            new ClickStatistic
                    .Builder()
                    .setCType(ctype)
                    .setPageId(dialog.mRefIconType)
                    .setOp(AbstractStatistic.Operator.ok.toString())
                    .build()
                    .sendStatistic();

            // The action picks the receiver path: time red pack, either sign-in type, or every
            // other type. With no CoinResult the intent has no action and an empty bundle but is
            // still sent.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (null != coinResult) {
                int type = coinResult.getType();
                if (CoinResult.TYPE_TIME_RED_PACK == type) {
                    bundle.putString("ref", AbstractStatistic.Ref.timeRedPackDialog.toString());
                    intent.setAction(RewardBroadcastReceiver.ACTION_TIME_RED_PACK);
                } else if (CoinResult.TYPE_SIGN_IN_SEVEN == type || CoinResult.TYPE_SIGN_IN == type) {
                    bundle.putString("ref", AbstractStatistic.Ref.signInDialog.toString());
                    intent.setAction(RewardBroadcastReceiver.ACTION_SIGN_IN_PLAY);
                } else {
                    bundle.putString("ref", AbstractStatistic.Ref.coinDialog.toString());
                    intent.setAction(RewardBroadcastReceiver.ACTION_NEW_SIGN_IN_PLAY);
                }
            }
            intent.putExtras(bundle);

            dialog.getActivity().sendBroadcast(intent);
            dialog.dismissAndSetState(true, false);
        }
    }
}
