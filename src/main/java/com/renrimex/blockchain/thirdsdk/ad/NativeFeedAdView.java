package com.renrimex.blockchain.thirdsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvoro.ad.AdSdkVendor;
import com.ixvoro.ad.RequestType;
import com.ixvoro.apps.R;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * A native feed ad slot: loads one SDK ad for a request type and shows it in its container,
 * telling the callback when it renders, is clicked or is disliked.
 */
public class NativeFeedAdView extends FrameLayout {

    private Callback callback;
    private NativeAdContainer adContainer;
    private ViewGroup adContent = this;

    public NativeFeedAdView(Context context) {
        super(context);
    }

    public NativeFeedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * layoutResId frames the ad (it holds fl_native_ad_content); 0 shows the ad as it comes.
     */
    public void initData(RequestType type, final Activity activity, SDKAdLoader adLoader, NativeAdContainer container, int layoutResId) {
        adContainer = container;
        adContainer.setVisibility(View.GONE);
        if (layoutResId != 0) {
            inflate(getContext(), layoutResId, this);
            adContent = findViewById(R.id.fl_native_ad_content);
        }
        adLoader.loadSdkAd(new SDKAdLoader.SdkAdRequest() {
            @Override
            public void onAdLoaded(AdSdkDataInterface adData) {
                // Only rendered ads have a view to show.
            }

            @Override
            public void onAdLoaded(final AdSdkViewInterface adView, SDKAdLoader.SdkAdRequestWrapper sdkAdRequestWrapper) {
                // Posted, so a loader answering at once still finds the callback set.
                post(new Runnable() {
                    @Override
                    public void run() {
                        show(adView, activity);
                    }
                });
            }

            @Override
            public void onNoAd(SDKAdLoader.SdkAdRequestWrapper sdkAdRequestWrapper, String errMsg) {
            }

            @Override
            public void onAdClicked(AdSdkViewInterface adView, SDKAdLoader.SdkAdRequestWrapper sdkAdRequestWrapper) {
            }
        }, AdSdkVendor.GDT, type, new SDKAdLoader.SdkAdRequetExtras());
    }

    private void show(AdSdkViewInterface adView, final Activity activity) {
        if (callback == null) {
            return;
        }
        adContent.removeAllViews();
        adContent.addView(adView.getDisplayView());
        adContainer.setVisibility(View.VISIBLE);
        adView.setAdInteractiveListener(new AdSdkViewInterface.AdInteractiveListener() {
            @Override
            public void onAdClick() {
                if (callback != null) {
                    callback.onAdClick();
                }
            }

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onAdDislikeClick() {
                if (callback != null) {
                    callback.onAdDislikeClick();
                }
            }
        });
        callback.onAdRender();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * True when the ad asks that only the force-click close is offered; no ad in use does.
     */
    public boolean isForceClick() {
        return false;
    }

    /**
     * True when the ad template draws its own close; no template in use does.
     */
    public boolean showTemplateFakeClose() {
        return false;
    }

    public void setBigImageBackground(Drawable drawable) {
        adContent.setBackground(drawable);
    }

    public void destroy() {
        callback = null;
        adContent.removeAllViews();
    }

    public interface Callback {
        void onAdClick();

        void onAdRender();

        void onAdDislikeClick();
    }
}
