/*
 * Loads vendor SDK ads and plays reward videos. loadSdkAd picks a code id and starts a GDT or TT
 * express load. It wraps the delivered view in an SdkAdView and hands that to the SdkAdRequest.
 * Clicks reach the request first, then any listener the consumer set on that view.
 * loadRewardVideoAndPlay shows a TT reward video and reports a verified reward to the repository
 * under the ref from setStatsParams.
 */
package com.renrimex.blockchain.thirdsdk.ad;

import android.app.Activity;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixvoro.ad.AdSdkVendor;
import com.ixvoro.ad.RequestType;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.ad.TmSdkInfo;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.AppStoreDataRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.multiapps.AdConfigManager;

/**
 * Loads ads from the vendor SDKs. A reward video whose reward the SDK verifies is counted on the
 * server under the stats ref, which grants its coins.
 */
public class SDKAdLoader {
    /**
     * The SDK loaders in loadSdkAd use this activity; loadRewardVideoAndPlay uses its own activity
     * argument.
     */
    private Activity activity;
    /**
     * Read when the reward is verified, not when playback starts, so a setStatsParams call made
     * meanwhile still counts.
     */
    private StatsParams statsParams;

    public SDKAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void setStatsParams(StatsParams statsParams) {
        this.statsParams = statsParams;
    }

    public void loadRewardVideoAndPlay(Activity activity, String requestId, String requestToken) {
        TTRewardVideoAd ad = new TTRewardVideoAd();
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                // Only a verified reward is counted. Its amount and name are not sent, and the
                // repository's answer is ignored.
                if (rewardVerify) {
                    // With no stats params set, the count is sent with a null ref.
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

    /**
     * Loads one rendered ad from the vendor's SDK; the code id is the boring ad's id when given,
     * else the flavour's position for the slot.
     */
    public void loadSdkAd(final SdkAdRequest request, AdSdkVendor vendor, RequestType type, SdkAdRequetExtras extras) {
        final SdkAdRequestWrapper wrapper = new SdkAdRequestWrapper(vendor, type, extras);
        // Any non-null codeId is used as is, including the "" that getParamsByBoringData sets for
        // a boring ad without an id. Only a null codeId falls back to the configured position for
        // the request type.
        String codeId = extras.codeId != null ? extras.codeId : AdConfigManager.getBoringConfig().getAdPostionId(type);
        // One SdkAdView is made per load. The SDK fills its view on delivery, and every click
        // passes the same object, so the consumer's listener is reached.
        final SdkAdView adView = new SdkAdView();
        // GDT loads through NativeExpressAD; every other vendor loads through TT, which also takes
        // expressViewWidth.
        if (vendor == AdSdkVendor.GDT) {
            new NativeExpressAD(activity, codeId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(View view) {
                    // The view is stored before onAdLoaded, so getDisplayView already returns it
                    // when the consumer shows the ad.
                    adView.view = view;
                    request.onAdLoaded(adView, wrapper);
                }

                @Override
                public void onNoAD(String message) {
                    request.onNoAd(wrapper, message);
                }

                @Override
                public void onADClicked() {
                    // Routed through the view so both the request and the view's listener hear of
                    // the click.
                    adView.onClick(request, wrapper);
                }
            }).loadAD();
        } else {
            // expressViewWidth stays 0 unless the caller set it in the extras.
            TTNativeExpressAd.load(activity, codeId, extras.expressViewWidth, new TTNativeExpressAd.ExpressAdListener() {
                @Override
                public void onRenderSuccess(View view) {
                    // Same order as the GDT path: view first, then the callback.
                    adView.view = view;
                    request.onAdLoaded(adView, wrapper);
                }

                @Override
                public void onError(int code, String message) {
                    request.onNoAd(wrapper, message);
                }

                @Override
                public void onAdClicked() {
                    adView.onClick(request, wrapper);
                }
            });
        }
    }

    /**
     * Callbacks of one load. loadSdkAd calls only the rendered-view onAdLoaded, onNoAd and
     * onAdClicked, never the data overload.
     */
    public interface SdkAdRequest {
        void onAdLoaded(AdSdkDataInterface adData);

        void onAdLoaded(AdSdkViewInterface adView, SdkAdRequestWrapper sdkAdRequestWrapper);

        void onNoAd(SdkAdRequestWrapper sdkAdRequestWrapper, String errMsg);

        void onAdClicked(AdSdkViewInterface adView, SdkAdRequestWrapper sdkAdRequestWrapper);
    }

    /**
     * What one load asked for.
     */
    public static class SdkAdRequestWrapper {
        public final AdSdkVendor vendor;
        public final RequestType requestType;
        public final SdkAdRequetExtras extras;

        SdkAdRequestWrapper(AdSdkVendor vendor, RequestType requestType, SdkAdRequetExtras extras) {
            this.vendor = vendor;
            this.requestType = requestType;
            this.extras = extras;
        }
    }

    /**
     * Options of one load. codeId overrides the configured position, and only the TT path reads
     * expressViewWidth.
     */
    public static class SdkAdRequetExtras {
        public AdData boringData;
        public int expressViewWidth;
        public String codeId;

        public static void getParamsByBoringData(SdkAdRequetExtras extras, AdData boringData) {
            // A missing id becomes "", which is not null, so loadSdkAd still uses it rather than
            // the configured position.
            extras.codeId = boringData.getAdId() == null ? "" : boringData.getAdId();
        }
    }

    /**
     * The rendered ad handed to consumers; isDownload always answers false.
     */
    private static class SdkAdView implements AdSdkViewInterface {
        View view;
        AdInteractiveListener listener;

        /**
         * The request is told first; with no listener set, only the request hears of the click.
         */
        void onClick(SdkAdRequest request, SdkAdRequestWrapper wrapper) {
            request.onAdClicked(this, wrapper);
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public View getDisplayView() {
            return view;
        }

        @Override
        public void setAdInteractiveListener(AdInteractiveListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isDownload() {
            return false;
        }
    }
}
