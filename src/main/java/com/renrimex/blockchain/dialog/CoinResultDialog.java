/*
 * Shows the coin-reward result as a full-screen dialog that back and outside touch cannot cancel,
 * with a native feed ad at the bottom and with click and exposure statistics. onCreate reads the
 * CoinResult and page id from the arguments and picks a content view from the Config app flags.
 * That view supplies the layout and is then wired in onViewCreated together with the ad. The back
 * key or dismissAndSetState sets the confirmed and sendOutsideStat flags before dismissal.
 * onDismiss reads them to decide whether to send an outside-click statistic and which button code
 * to pass to the listener.
 */
package com.renrimex.blockchain.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.usercenter.CoinResult;
import com.renrimex.blockchain.statistics.AbstractStatistic;
import com.renrimex.blockchain.statistics.ClickStatistic;
import com.renrimex.blockchain.statistics.ExposureStatistic;
import com.renrimex.blockchain.thirdsdk.ad.NativeFeedAdView;
import com.renrimex.blockchain.thirdsdk.ad.SDKAdLoader;
import com.renrimex.blockchain.thirdsdk.stats.QKStats;
import com.renrimex.blockchain.widget.drawable.AnimatedBorderDrawable;
import com.ixvoro.ad.RequestType;
import com.ixvoro.apps.R;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class CoinResultDialog extends BaseDialogFragment {

    public static final String KEY_COIN = "key_coin";
    public static final String KEY_REF = "key_ref";
    /**
     * onDismiss calls this with BUTTON_POSITIVE when confirmed is true, otherwise with
     * BUTTON_NEGATIVE.
     */
    private DialogInterface.OnClickListener dismissListener;
    /**
     * Page id sent with every statistic; it is null when KEY_REF is absent.
     */
    public String mRefIconType;
    NativeAdContainer adContainer;
    NativeFeedAdView adView;
    /**
     * True by default, so any dismissal that does not clear it first, such as an ad click or an ad
     * dislike, sends the outside statistic in onDismiss.
     */
    boolean sendOutsideStat = true;
    boolean confirmed = false;
    private SDKAdLoader adLoader;
    private CoinResultContentView contentView;
    private CoinResult coinResult;

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied here because the dialog window is ready once the fragment starts; uses the
        // full-screen preset with a transparent background.
        fullScreenParams();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(KEY_COIN)) {
                coinResult = bundle.getParcelable(KEY_COIN);
            }
            if (bundle.containsKey(KEY_REF)) {
                mRefIconType = bundle.getString(KEY_REF);
            }
        }

        // The first matching flag wins: news or step apps get the NetEarn view, then game apps get
        // the game view, and all other apps get the tools view. coinResult may be null at this
        // point.
        if (Config.isNewsApp || Config.isStepApp) {
            contentView = new NetEarnResultContentView(this, coinResult);
        } else if (Config.isGameApp) {
            contentView = new GameCoinResultContentView(this, coinResult);
        } else {
            contentView = new ToolsCoinResultContentView(this, coinResult);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Neither back nor outside touch cancels the dialog; the key listener below handles back
        // itself.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // contentView was built in onCreate and has already supplied the layout through
        // getLayoutResource, so it is non-null here.
        contentView.initViews(view);
        initBottomAd(view);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Requiring a repeat count of 0 means only the first event of a held key is
                // handled.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    confirmed = false; 
                    // Cleared so that onDismiss does not add an outside statistic on top of the
                    // back statistic sent here.
                    sendOutsideStat = false;
                    String type = "dialog_reward_video";
                    if (coinResult != null)
                        type = getClickStatisticType(coinResult.getType());
                    new ClickStatistic.Builder().setCType(type).setPageId(mRefIconType)
                            .setOp(AbstractStatistic.Operator.back.toString()).build().sendStatistic();
                    dismissAllowingStateLoss();
                    return true; // 这里是硬体的back 按鈕 ,所以需要手動 dismiss
                }
                return false;
            }
        });
        // Exposure is sent once per view creation, using the generic reward-video type when there
        // is no CoinResult.
        String type = "dialog_reward_video";
        if (coinResult != null)
            type = getExposureStatisticType(coinResult.getType());
        new ExposureStatistic.Builder("inview")
                .setEType(type)
                .setPageId(mRefIconType).build().sendStatistic();
    }

    private void initBottomAd(View view) {
        adLoader = new SDKAdLoader(getActivity());
        adView = view.findViewById(R.id.nativeFeedAdView);
        adContainer = view.findViewById(R.id.ll_dialog_coin_result_container);
        // The ad slot defaults to the time red pack when there is no CoinResult; types not listed
        // below fall to COIN_DIALOG.
        RequestType type = RequestType.TIME_RED_PACK;
        if (coinResult != null) {
            switch (coinResult.getType()) {
                case CoinResult.TYPE_TIME_RED_PACK:
                    type = RequestType.TIME_RED_PACK;
                    break;
                case CoinResult.TYPE_SIGN_IN:
                case CoinResult.TYPE_SIGN_IN_SEVEN:
                    type = RequestType.SIGN_IN_DIALOG;
                    break;
                case CoinResult.TYPE_REWARD_VIDEO:
                    type = RequestType.REWARD_VIDEO_DIALOG;
                    break;
                case CoinResult.TYPE_H5_INVOKE:
                    type = RequestType.H5_COIN_DIALOG;
                    break;
                default:
                    type = RequestType.COIN_DIALOG;
            }
        }

        // Only news and step apps pass a custom ad layout; other apps pass 0.
        int layoutResId = 0;
        if (Config.isNewsApp || Config.isStepApp) {
            layoutResId = R.layout.layout_coin_new_dialog_bottom_ad_net_earn;
        }
        adView.initData(type, getActivity(), adLoader, adContainer, layoutResId);
        adView.setCallback(new NativeFeedAdView.Callback() {
            @Override
            public void onAdClick() {
                // 点击广告后，立刻关闭弹窗
                dismissAllowingStateLoss();
            }

            @Override
            public void onAdRender() {
                // Once the ad renders, the content view is told about forced-click mode. When
                // showTemplateFakeClose holds, it hides its outer close button, and then its
                // onAdRender hook runs.
                if (adView.isForceClick()) {
                    contentView.forceClick();
                }
                if (adView.showTemplateFakeClose()) {
                    contentView.hideOutClose();
                }
                contentView.onAdRender();
            }

            @Override
            public void onAdDislikeClick() {
                dismissAllowingStateLoss();
            }
        });
        if (Config.isNewsApp || Config.isStepApp) {
            adView.setBigImageBackground(new AnimatedBorderDrawable(getActivity()));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (contentView != null) {
            // The content view is told first, then the outside statistic is sent, then the
            // listener is called.
            contentView.onDissmiss();
        }
        if (sendOutsideStat) {
            String type = "dialog_reward_video";
            if (coinResult != null)
                type = getClickStatisticType(coinResult.getType());
            new ClickStatistic.Builder().setCType(type).setPageId(mRefIconType)
                    .setOp(AbstractStatistic.Operator.outside.toString()).build().sendStatistic();
        }
        if (dismissListener != null) {
            // confirmed is whatever dismissAndSetState or the back key last set; the default of
            // false gives BUTTON_NEGATIVE.
            dismissListener.onClick(dialog, confirmed ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        }
    }

    @Override
    public int getLayoutResource() {
        // Delegates to the content view chosen in onCreate, which runs before onCreateView calls
        // this method.
        return contentView.getLayoutResource();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            // adView is null if onViewCreated never ran, hence the check.
            adView.destroy();
        }
        if (contentView != null) {
            contentView.onDestroy();
        }
    }

    /**
     * Maps a CoinResult type to a click statistic name; unlisted types keep dialog_reward_video.
     * For sign-in types it also logs SigninPopupCancelClick to QKStats on every call, including
     * calls from the back key and from onDismiss.
     */
    public String getClickStatisticType(int rewardType) {
        String type = "dialog_reward_video";
        switch (rewardType) {
            case CoinResult.TYPE_TIME_RED_PACK:
                type = "dialog_time_red_pack";
                break;
            case CoinResult.TYPE_SIGN_IN_SEVEN:
            case CoinResult.TYPE_SIGN_IN:
                type = "signin";
                QKStats.onEvent(getActivity(), "SigninPopupCancelClick");
                break;
            case CoinResult.TYPE_PUSH:
                type = "dialog_coin_push";
                break;
            case CoinResult.TYPE_LONG_NEWS:
                type = "dialog_coin_long";
                break;
            case CoinResult.TYPE_WEB_H5:
                type = "dialog_coin_h5";
                break;
            case CoinResult.TYPE_ADV:
                type = "dialog_coin_adv";
                break;
            case CoinResult.TYPE_FEED:
                type = "dialog_coin_feed";
                break;
            case CoinResult.TYPE_H5_INVOKE:
                type = "dialog_coin_h5_invoke";
                break;
            case CoinResult.TYPE_NEWS_DETAIL:
                type = "dialog_coin_news";
                break;
            case CoinResult.TYPE_VIDEO_DETAIL:
                type = "dialog_coin_video";
                break;
        }
        return type;
    }

    /**
     * Same mapping as getClickStatisticType but for exposure, logging SigninPopupExposure for
     * sign-in types.
     */
    private String getExposureStatisticType(int rewardType) {
        String type = "dialog_reward_video";
        switch (rewardType) {
            case CoinResult.TYPE_TIME_RED_PACK:
                type = "dialog_time_red_pack";
                break;
            case CoinResult.TYPE_SIGN_IN_SEVEN:
            case CoinResult.TYPE_SIGN_IN:
                type = "signin";
                QKStats.onEvent(getActivity(), "SigninPopupExposure");
                break;
            case CoinResult.TYPE_PUSH:
                type = "dialog_coin_push";
                break;
            case CoinResult.TYPE_LONG_NEWS:
                type = "dialog_coin_long";
                break;
            case CoinResult.TYPE_WEB_H5:
                type = "dialog_coin_h5";
                break;
            case CoinResult.TYPE_ADV:
                type = "dialog_coin_adv";
                break;
            case CoinResult.TYPE_FEED:
                type = "dialog_coin_feed";
                break;
            case CoinResult.TYPE_H5_INVOKE:
                type = "dialog_coin_h5_invoke";
                break;
            case CoinResult.TYPE_NEWS_DETAIL:
                type = "dialog_coin_news";
                break;
            case CoinResult.TYPE_VIDEO_DETAIL:
                type = "dialog_coin_video";
                break;
        }
        return type;
    }

    public void dismissAndSetState(boolean confirmed, boolean sendOutsideStat) {
        // The flags are stored before dismissing so that onDismiss, which runs afterwards, sees
        // them.
        this.confirmed = confirmed;
        this.sendOutsideStat = sendOutsideStat;
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }
}
