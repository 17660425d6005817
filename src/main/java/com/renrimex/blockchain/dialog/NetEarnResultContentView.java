/*
 * Fills the net-earn variant of the coin-result dialog. Views are found with requireViewNotNull,
 * both close buttons start hidden, and the reward text is split between the hint and, when an icon
 * URL exists, a separate icon line. A three-second countdown on the constructor's Handler then
 * shows one close button, picked by forceClicked. The close buttons only dismiss; the
 * button-description text becomes the only other action, and only when a description exists and
 * Config.isStepApp is set, in which case a click runs sendRewardBroadcast, which flags the dialog,
 * broadcasts by result type and dismisses.
 */
package com.renrimex.blockchain.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.biz.receiver.RewardBroadcastReceiver;
import com.renrimex.blockchain.model.bean.usercenter.CoinResult;
import com.renrimex.blockchain.statistics.AbstractStatistic;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;

public class NetEarnResultContentView implements View.OnClickListener, CoinResultContentView {

    /**
     * Set by forceClick; read when the countdown ends to prefer the force-click close over the
     * plain one.
     */
    boolean forceClicked = false;

    @Override
    public void initViews(View parent) {
        initMiddle(parent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_layout_coin_result_net_earn;
    }

    @Override
    public void onDestroy() {
        // The tick reposts itself, so it is removed here to keep it from touching views after
        // teardown.
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void onAdRender() {

    }

    @Override
    public void hideOutClose() {
        // A countdown tick after this call sets one of these buttons visible again, as the tick
        // does not check for this.
        closeButton.setVisibility(View.GONE);
        closeForceClickButton.setVisibility(View.GONE);
    }

    CoinResult coinResult;
    CoinResultDialog dialog;

    View closeButton;
    View closeForceClickButton;

    Handler handler;

    public NetEarnResultContentView(CoinResultDialog dialog, CoinResult coinResult) {
        this.dialog = dialog;
        this.coinResult = coinResult;
        // A Handler with no Looper argument binds to the calling thread's Looper, so the view must
        // be built on a thread that has one; every tick runs there.
        handler = new Handler();
    }

    private TextView rewardDesc;
    private ImageView rewardIcon;
    private TextView coinHint;
    private TextView timeText;
    private TextView btnDesc;

    private void initMiddle(View parent) {
        closeButton = requireViewNotNull(parent, R.id.close);
        closeForceClickButton = requireViewNotNull(parent, R.id.close_force_click);

        closeButton.setOnClickListener(this);
        closeForceClickButton.setOnClickListener(this);

        coinHint = requireViewNotNull(parent, R.id.coin_hint);
        timeText = requireViewNotNull(parent, R.id.tv_time);

        // Unlike the game variant, both close buttons start hidden, so neither shows until the
        // final countdown tick.
        closeForceClickButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);

        rewardDesc = requireViewNotNull(parent, R.id.tv_dialog_reward_desc);
        rewardIcon = requireViewNotNull(parent, R.id.iv_dialog_reward_icon);
        btnDesc = requireViewNotNull(parent, R.id.tv_coin_new_dialog_btn_desc);

        if (coinResult != null) {
            if (!TextUtils.isEmpty(coinResult.getTips())) {
                String tip = coinResult.getTips();
                // Without an icon URL the amount joins the tip on a new line with a plus sign:
                // tips "Done", unit "gems", coin 5 gives "Done\n  +5gems ". Unlike the game
                // variant, the unit-only case with coin 0 also starts a new line.
                if (TextUtils.isEmpty(coinResult.getIcon())) {
                    rewardIcon.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(coinResult.getCoinStr())) {
                        tip += "\n  +" + coinResult.getCoinStr() + coinResult.getCoinUnit() + " ";
                    } else if (!TextUtils.isEmpty(coinResult.getCoinUnit())) {
                        if (coinResult.getCoin() > 0) {
                            tip += "\n  +" + coinResult.getCoin() + coinResult.getCoinUnit() + " ";
                        } else {
                            tip += "\n  +" + coinResult.getCoinUnit() + " ";
                        }
                    } else if (coinResult.getCoin() > 0) {
                        tip += "\n  +" + coinResult.getCoin() + "金币" + " ";
                    }
                    coinHint.setText(tip);
                } else {
                    // With an icon, the hint shows the tip alone and the amount goes to
                    // rewardDesc, e.g. " +5gems ". With no unit and a positive coin it is " +5"
                    // with no unit or trailing space; with neither, rewardDesc keeps its layout
                    // text.
                    rewardIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadNet(rewardIcon, coinResult.getIcon());
                    coinHint.setText(coinResult.getTips());
                    if (!TextUtils.isEmpty(coinResult.getCoinStr())) {
                        rewardDesc.setText(" +" + coinResult.getCoinStr() + coinResult.getCoinUnit() + " ");
                    } else if (!TextUtils.isEmpty(coinResult.getCoinUnit())) {
                        if (coinResult.getCoin() > 0) {
                            rewardDesc.setText(" +" + coinResult.getCoin() + coinResult.getCoinUnit() + " ");
                        } else {
                            rewardDesc.setText(" +" + coinResult.getCoinUnit() + " ");
                        }
                    } else if (coinResult.getCoin() > 0) {
                        rewardDesc.setText(" +" + coinResult.getCoin());
                    }
                }


            } else {
                // With no tips the icon and rewardDesc are left as the layout has them; only the
                // hint is set or hidden.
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

            // Both a description and the step-app flag are required; otherwise btnDesc keeps its
            // layout visibility and gets no listener, so the close buttons are the only controls
            // bound here.
            if (!TextUtils.isEmpty(coinResult.getBtnDesc()) && Config.isStepApp) {
                btnDesc.setVisibility(View.VISIBLE);
                btnDesc.setText(coinResult.getBtnDesc());
                btnDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendRewardBroadcast();
                    }
                });
            }
        }

        // "3" shows now; ticks a second apart show 3, 2, 1, and the fourth tick, about four
        // seconds from here, hides the timer and shows a close button.
        timeText.setText(countdown + "");
        handler.postDelayed(countdownRunnable, 1000);
    }

    @Override
    public void onDissmiss() {
    }

    @Override
    public void forceClick() {
        forceClicked = true;
        // countdown hits zero in the tick that shows "1", one tick before the timer is hidden, so
        // a call in that gap already shows the force-click close.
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


    private int countdown = 3;
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The digit is set before the decrement, so it shows the value from before this tick.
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

    @Override
    public void onClick(View view) {
        // Only the two close ids reach this listener; btnDesc has its own anonymous listener.
        int id = view.getId();
        if (id == R.id.close || id == R.id.close_force_click) {
            dialog.dismissAllowingStateLoss();
        }
    }

    private void sendRewardBroadcast() {
        // Nothing happens when there is no dialog. Both flags are set on the dialog before the
        // broadcast and dismissal; unlike the game variant, no click statistic is sent.
        if (dialog != null) {
            dialog.confirmed = true;
            dialog.sendOutsideStat = false;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Same type-to-action mapping as the game variant; with no CoinResult the intent
            // carries no action and an empty bundle but is still sent.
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
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Throws NullPointerException with a fixed message when resId is missing under view, so a
     * layout lacking any expected id fails inside initViews rather than at a later use. The cast
     * to T is unchecked: a view of the wrong type fails with ClassCastException where the result
     * is assigned.
     */
    public <T extends View> T requireViewNotNull(View view, @IdRes int resId) {
        @SuppressWarnings("unchecked")
        final T viewCasted = (T) view.findViewById(resId);
        if (viewCasted != null) {
            return viewCasted;
        } else {
            throw new NullPointerException("cant find target view");
        }
    }
}
