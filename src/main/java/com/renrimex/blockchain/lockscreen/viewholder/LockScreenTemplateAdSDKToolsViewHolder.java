/*
 * Shows a lock-screen feed item's banner ad rendered by a third-party ad SDK. On the first bind,
 * onBindView starts an SDK load from the item's AdData; once a rendered view exists, it shows that
 * view. A loaded view is stored on the item, so later binds reuse it instead of loading again.
 * Failed loads are logged and retried. The SDK loader, recycler view and click listener arrive
 * through setters and must be set before binding for loading, the download toast and click
 * forwarding to work.
 */
package com.renrimex.blockchain.lockscreen.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.base.BaseViewHolder;
import com.renrimex.blockchain.biz.ToastManager;
import com.renrimex.blockchain.lockscreen.adapter.LockScreenListAdapter;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.thirdsdk.ad.AdSdkDataInterface;
import com.renrimex.blockchain.thirdsdk.ad.AdSdkViewInterface;
import com.renrimex.blockchain.thirdsdk.ad.SDKAdLoader;
import com.renrimex.blockchain.widget.LockScreenRecyclerView;
import com.renrimex.common.tools.system.AndroidUtil;
import com.renrimex.common.tools.system.ViewUtil;
import com.renrimex.logger.LogType;
import com.renrimex.logger.LoggerService;
import com.ixvoro.ad.AdSdkVendor;
import com.ixvoro.ad.RequestType;
import com.ixvoro.apps.R;

public class LockScreenTemplateAdSDKToolsViewHolder extends BaseViewHolder<FeedsListItemBean> {


    /**
     * Its context is used for the download toast, and getActivity returns it when it is an
     * Activity.
     */
    private LockScreenRecyclerView recyclerView;
    LinearLayout adWrapper;

    private LockScreenListAdapter.OnItemClickListener itemClickListener;

    public void setLockScreenRecyclerView(LockScreenRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(LockScreenListAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSdkAdLoader(SDKAdLoader adLoader) {
        this.adLoader = adLoader;
    }

    SDKAdLoader adLoader;

    public LockScreenTemplateAdSDKToolsViewHolder(View itemView) {
        super(itemView);
        adWrapper = itemView.findViewById(R.id.templateAdWrapper);
        // With recycling off, RecyclerView never rebinds this holder to another item, so a late
        // load callback writes into the wrapper of the item that started it.
        setIsRecyclable(false);
    }

    public static FeedsListItemBean itemBean;


    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, final FeedsListItemBean bean, int position) {
        // On a bind with no rendered view yet, the AdData is tagged with the tools banner position
        // and a load starts; without a loader or AdData nothing happens.
        if (bean.getAdData() == null && adLoader != null && bean.getBoringAD() != null) {
            bean.getBoringAD().adPositionType = RequestType.SCREEN_TOOLS_BANNER.value();
            loadSdkAd(context, holder, bean, position);
        } else if (bean.getAdData() != null && bean.getAdData() instanceof AdSdkViewInterface) {
            showAdView((AdSdkViewInterface) bean.getAdData());
        }


    }

    private void loadSdkAd(final Context context, final RecyclerView.ViewHolder holder, final FeedsListItemBean bean, final int position) {
        // Toutiao is the default vendor; only a source equal to "gdt", ignoring case, selects GDT.
        AdSdkVendor adVendor = AdSdkVendor.TOUTIAO;
        if ("gdt".equalsIgnoreCase(bean.getBoringAD().getSource())) {
            adVendor = AdSdkVendor.GDT;
        }
        SDKAdLoader.SdkAdRequetExtras extras = new SDKAdLoader.SdkAdRequetExtras();
        SDKAdLoader.SdkAdRequetExtras.getParamsByBoringData(extras, bean.getBoringAD());
        extras.boringData = bean.getBoringAD();

        // The width in dp is the screen width minus the margin dimen on both sides. For example, a
        // 360dp screen and a 48px margin at density 3 (16dp) give 360 - 16*2 = 328.
        extras.expressViewWidth = AndroidUtil.getScreenWidthDp(MyApplication.getInstance()) - ViewUtil.px2dp(MyApplication.getInstance(), MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.lock_screen_template_ad_margin)) * 2;

        adLoader.loadSdkAd(new SDKAdLoader.SdkAdRequest() {
            @Override
            public void onAdLoaded(AdSdkDataInterface adData) {

            }

            @Override
            public void onAdLoaded(final AdSdkViewInterface adView, SDKAdLoader.SdkAdRequestWrapper sdkAdRequestWrapper) {
                // Storing the view on the item lets any later bind take the showAdView branch
                // without a new request.
                bean.setAdData(adView);
                showAdView(adView);
            }


            @Override
            public void onNoAd(SDKAdLoader.SdkAdRequestWrapper sdkAdRequestWrapper, String errMsg) {
                if (!TextUtils.isEmpty(errMsg)) {
                    System.out.println("onNoAd=======error=" + errMsg);
                } else {
                    // An empty SDK message is replaced by a fixed text so the log entry, with code
                    // -2, always carries a message.
                    errMsg = "渲染失败。。。";
                    System.out.println("onNoAd=======error");
                }
                LoggerService.commitLogger(context, LogType.lock_tool, -2, errMsg, Config.publishId);


                final AdData adData = bean.getBoringAD();
                if (adData != null) {
                    // Retries up to three times, three seconds apart. retryCount goes from 0 to 1,
                    // 2 and 3, and at 3 no retry is scheduled, so one AdData gets at most four
                    // load attempts. The count lives on the AdData, so it carries over across
                    // binds of the same item.
                    if (adData.getRetryCount() < 3) {
                        adData.setRetryCount(adData.getRetryCount() + 1);
                        // new Handler() uses the current thread's Looper, so onNoAd must arrive on
                        // a thread that has one.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadSdkAd(context, holder, bean, position);
                            }
                        }, 3000);
                    }
                }


            }

            @Override
            public void onAdClicked(AdSdkViewInterface adView, SDKAdLoader.SdkAdRequestWrapper sdkAdRequestWrapper) {

            }
        }, adVendor, RequestType.SCREEN_TOOLS_BANNER, extras);
    }

    private void showAdView(final AdSdkViewInterface adView) {
        adWrapper.setVisibility(View.VISIBLE);
        // Clearing first keeps exactly one ad view in the wrapper when the same holder shows an ad
        // again.
        adWrapper.removeAllViews();
        // A holder made again for the same item takes the view over from the old wrapper.
        if (adView.getDisplayView().getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getDisplayView().getParent()).removeView(adView.getDisplayView());
        }
        adWrapper.addView(adView.getDisplayView());
        adView.setAdInteractiveListener(new AdSdkViewInterface.AdInteractiveListener() {
            @Override
            public void onAdClick() {
                // For a download ad a short toast is shown through the recycler view's context. A
                // failure there, such as no recycler view being set, is caught, so the click is
                // still forwarded.
                if (adView.isDownload()) {
                    try {
                        ToastManager.ToastWrapper toastWrapper = ToastManager.makeText(recyclerView.getContext(), null, Toast.LENGTH_SHORT);
                        toastWrapper.toast.setText("已开始下载");
                        toastWrapper.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick();
                }
            }

            @Override
            public Activity getActivity() {
                if (recyclerView != null && recyclerView.getContext() != null) {
                    Context context = recyclerView.getContext();
                    if (context instanceof Activity) {
                        return (Activity) context;
                    }
                }
                return null;
            }

            @Override
            public void onAdDislikeClick() {
                // Dismissing the ad is reported through the same item-click callback as a click.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick();
                }
            }


        });
    }
}
