/*
 * Shows one main tab's web page in a Tencent X5 WebView and keeps a loading/error view in step
 * with it. The first load waits until the tab is visible: onCreateView, onAttach and
 * setUserVisibleHint all check visibleToUser and mIsLoaded, so bindingData runs once per created
 * view. bindingData builds the address from url, the one-shot params and WebViewUtil's user and
 * position info. WebDetailClient and WebChromeClientCompat share the loadFailed flag to decide
 * between showing the page and the error view. The fragment also holds the WeChat/QQ share
 * objects, tints a status-bar placeholder, answers the page's image uploads, and reloads on resume
 * when the guid has changed since the last pause.
 */
package com.renrimex.blockchain.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.renrimex.blockchain.MainActivity;
import com.renrimex.blockchain.biz.ToastManager;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.statistics.ShareStatistic;
import com.renrimex.blockchain.thirdsdk.QQShare;
import com.renrimex.blockchain.thirdsdk.ShareHolder;
import com.renrimex.blockchain.thirdsdk.StatusBarHolder;
import com.renrimex.blockchain.thirdsdk.WXShare;
import com.renrimex.blockchain.thirdsdk.stats.QKStats;
import com.renrimex.blockchain.thirdsdk.talkingdata.TalkingDataHTML;
import com.renrimex.blockchain.usercenter.UserCenterViewModel;
import com.renrimex.blockchain.web.bean.JSWxShareBean;
import com.renrimex.blockchain.widget.LoadingView;
import com.renrimex.common.tools.system.ActivityUtil;
import com.renrimex.common.tools.system.ViewUtil;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tendcloud.tenddata.TCAgent;

/**
 * Implements the main tab, share, status-bar and retry callbacks; the inner WebView clients read
 * and write its fields directly, so they share state with it.
 */
public class MainTabWebFragment extends Fragment implements MainActivity.MainTabFragment, ShareHolder, StatusBarHolder, LoadingView.OnRetryListener {
    WebView web_view;
    LoadingView loadingView;
    UserCenterViewModel userCenterViewModel;

    private WXShare wxShare;
    private QQShare qqShare;
    private JSWxShareBean shareBean;
    private String statusBarColor;
    private boolean statusBarDarkMode;

    public static final int STATUS_BAR_STYLE_WHITE = 0;
    public static final int STATUS_BAR_STYLE_GREEN = 1;
    public static final int STATUS_BAR_STYLE_ORANGE = 2;
    public static final int STATUS_BAR_STYLE_RED_ENVELOPE = 3;
    public static final int STATUS_BAR_STYLE_RED = 4;
    public static final int STATUS_BAR_STYLE_BLUE = 5;
    public static final int STATUS_BAR_STYLE_ORANGE_RED = 6;
    public static final int STATUS_BAR_STYLE_ORANGE_YELLOW = 7;

    private String url;
    private String params;
    private int statusBarStyle;
    // 用于记录同一个实例在每次执行 onAttach 是否需要加载web页面
    public boolean mIsLoaded = false;
    /**
     * Mirrors the last setUserVisibleHint value; with mIsLoaded it decides whether a lifecycle
     * step may start the first load.
     */
    private boolean visibleToUser = false;
    private View statusBarPlaceHolder;
    /**
     * Read only in initStatusBar during onCreateView, so it must be set before the view is
     * created; when false the placeholder keeps its layout height.
     */
    private boolean calculateStatusBarHeight = true;
    /**
     * Pending page upload answers, one for the single-Uri chooser path and one for
     * onShowFileChooser; each is answered and cleared in onActivityResult.
     */
    private ValueCallback<Uri> fileUploadCallback;
    private ValueCallback<Uri[]> fileUploadCallbackAboveL;
    /**
     * Set by a main-frame error and cleared when a network URL starts loading; the finish and
     * progress callbacks read it so that they do not hide the error view.
     */
    private boolean loadFailed = false;
    /**
     * Written by interceptTouchListener and applied to the WebView's parents on every touch.
     */
    boolean disallowTouchIntercept = false;
    /**
     * "-1" means no onPause has happened yet, so the first onResume never counts as a guid change.
     */
    private String lastGuid = "-1";

    /**
     * Takes effect only if called before onCreateView runs.
     */
    public void setIsCalculateStatusBarHeight(boolean calculateStatusBarHeight) {
        this.calculateStatusBarHeight = calculateStatusBarHeight;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatusBarStyle() {
        return statusBarStyle;
    }

    public void setStatusBarStyle(int statusBarStyle) {
        this.statusBarStyle = statusBarStyle;
    }

    /**
     * Appended to url by buildUrlWithParams on the next load only, then cleared.
     */
    public void setParams(String params) {
        this.params = params;
    }

    /**
     * Passed to WebViewUtil.initWithDefaultSettings; it only stores the request, and touchListener
     * applies it on the next touch.
     */
    private JSBridge.OnInterceptTouchListener interceptTouchListener = new JSBridge.OnInterceptTouchListener() {
        @Override
        public void onIntercept(boolean disallow) {
            disallowTouchIntercept = disallow;
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false so the WebView still handles the event; only the ancestors' right to
            // intercept it changes.
            web_view.requestDisallowInterceptTouchEvent(disallowTouchIntercept);
            return false;
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment instance can outlive its view, so a new view builds a fresh WebView and
        // share objects each time.
        userCenterViewModel = UserCenterViewModel.getInstance(getActivity().getApplication());
        View view = inflater.inflate(R.layout.fragment_reapack_web, container, false);
        loadingView = view.findViewById(R.id.loadingView);
        loadingView.setOnRetryListener(this);
        // A WebView left from an earlier view has its JavaScript hooks removed and is destroyed
        // before the new one is taken from the layout.
        if (web_view != null) {
            WebViewUtil.destroyJavascript(web_view, this);
            WebViewUtil.destroy(web_view);
        }
        web_view = view.findViewById(R.id.web_view);
        WebViewUtil.initWithDefaultSettings(web_view, getActivity(), this, true, interceptTouchListener);
        web_view.setWebViewClient(new WebDetailClient());
        web_view.setWebChromeClient(new WebChromeClientCompat());
        // The previous WXShare is unregistered so that only the latest one stays registered.
        if (wxShare != null) {
            wxShare.unregister();
        }
        wxShare = new WXShare(getContext());
        wxShare.register();
        qqShare = new QQShare(getActivity());
        qqShare.setQQShareListener(shareListener);
        // The new WebView is empty, so the load flag is reset; if the tab is already visible it
        // loads now, otherwise setUserVisibleHint or onAttach loads it later.
        mIsLoaded = false;
        Log.d("MainTabWebFragment", "onCreateView mIsLoaded = " + mIsLoaded + " mIsVisibleToUser = " + visibleToUser);
        if (!mIsLoaded && visibleToUser) {
            mIsLoaded = true;
            bindingData();
        }
        web_view.setOnTouchListener(touchListener);
        // Sizes and tints the placeholder from calculateStatusBarHeight and statusBarStyle, so
        // both must be set before this point.
        initStatusBar(view);
        return view;
    }

    /**
     * On success the loading view finishes and the page is shown; on failure loading stops and the
     * page is cleared and hidden behind the error view. Nothing happens while the activity is
     * invalid or before the view exists.
     */
    public void hideLoading(boolean success) {
        if (!ActivityUtil.inValidActivity(getActivity())) {
            if (loadingView != null) {
                if (success) {
                    if (loadingView != null) {
                        loadingView.loadSuccess();
                    }
                    if (web_view != null) {
                        web_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (web_view != null) {
                        web_view.stopLoading();
                        web_view.clearView();
                        web_view.setVisibility(View.GONE);
                    }
                    if (loadingView != null) {
                        loadingView.showError();
                    }
                }
            }
        }
    }

    /**
     * Starts the load at most once per created view, and only while the activity exists and is not
     * finishing.
     */
    public void loadWeb() {
        if (!mIsLoaded && getActivity() != null && !getActivity().isFinishing()) {
            mIsLoaded = true;
            bindingData();
        }
    }

    /**
     * The hint can arrive before the view exists. bindingData then finds no WebView but sets
     * mIsLoaded; onCreateView resets the flag and, since visibleToUser is true, loads then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (visibleToUser) {
            loadWeb();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and the reference dropped, so later callbacks that check
        // web_view for null do nothing.
        WebViewUtil.destroy(web_view);
        web_view = null;
        if (wxShare != null) {
            wxShare.unregister();
        }
    }

    /**
     * The height becomes the device status-bar height; the style picks a colour or drawable.
     * STATUS_BAR_STYLE_BLUE and STATUS_BAR_STYLE_ORANGE_RED fall to default and keep the layout's
     * background. Any exception, such as a missing placeholder, is printed and the rest is
     * skipped.
     */
    private void initStatusBar(View view) {
        try {
            statusBarPlaceHolder = view.findViewById(R.id.status_bar_place_holder);
            if (calculateStatusBarHeight) {
                ViewGroup.LayoutParams layoutParams = statusBarPlaceHolder.getLayoutParams();
                layoutParams.height = ViewUtil.getStatusBarHeight(getActivity());
                statusBarPlaceHolder.setLayoutParams(layoutParams);
            }
            switch (statusBarStyle) {
                case STATUS_BAR_STYLE_WHITE:
                    statusBarPlaceHolder.setBackgroundColor(Color.WHITE);
                    break;
                case STATUS_BAR_STYLE_GREEN:
                    statusBarPlaceHolder.setBackgroundResource(R.drawable.top_bg_green);
                    break;
                case STATUS_BAR_STYLE_ORANGE:
                    statusBarPlaceHolder.setBackgroundResource(R.drawable.top_bg_orange);
                    break;
                case STATUS_BAR_STYLE_RED_ENVELOPE:
                    statusBarPlaceHolder.setBackgroundResource(R.drawable.top_bg_red_envelop);
                    break;
                case STATUS_BAR_STYLE_RED:
                    statusBarPlaceHolder.setBackgroundColor(view.getContext().getResources().getColor(R.color.statusbar_red));
                    break;
                case STATUS_BAR_STYLE_ORANGE_YELLOW:
                    statusBarPlaceHolder.setBackgroundColor(view.getContext().getResources().getColor(R.color.statusbar_orange_yellow));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public WXShare getWXShare() {
        return wxShare;
    }

    @Override
    public QQShare getQQShare() {
        return qqShare;
    }

    @Override
    public void setJSWxShareBean(JSWxShareBean bean) {
        this.shareBean = bean;
    }

    /**
     * Receives the QQ share result. On success it also sends a "share" statistic when the page has
     * supplied shareBean, using the bean's url as the id or its thumb url when the url is empty.
     */
    private IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastManager.toast(MainTabWebFragment.this.getActivity(), "分享成功√");
            if (shareBean != null) {
                String shareId = shareBean.getUrl();
                if (TextUtils.isEmpty(shareId)) {
                    shareId = shareBean.getThumbUrl();
                }
                ShareStatistic.Builder builder = new ShareStatistic.Builder("share");
                builder.setDest("qq")
                        .setNewsId(shareId)
                        .setShareType("h5")
                        .setH5Type(shareBean.getH5type())
                        .build().sendStatistic();
            }

        }

        @Override
        public void onError(UiError uiError) {
            ToastManager.toast(MainTabWebFragment.this.getActivity(), "分享出错");
        }

        @Override
        public void onCancel() {
            ToastManager.toast(MainTabWebFragment.this.getActivity(), "分享已取消");
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ's share result is forwarded first, because the same callback also receives the image
        // chooser's answer.
        super.onActivityResult(requestCode, resultCode, data);
        if (qqShare != null) {
            qqShare.onActivityResult(requestCode, resultCode, data);
        }
        // The image chooser's answer goes to the page's waiting upload; a cancel answers null.
        if (requestCode == 4386) {
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (fileUploadCallback != null) {
                fileUploadCallback.onReceiveValue(result);
                // Each pending callback is cleared after its one answer, so a later result cannot
                // reach it again.
                fileUploadCallback = null;
            }
            if (fileUploadCallbackAboveL != null) {
                // The array form gets the single picked Uri wrapped in a one-element array, or
                // null on cancel.
                fileUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
                fileUploadCallbackAboveL = null;
            }
        }
    }

    /**
     * Turns the page's load events into loading-view states through the shared loadFailed flag.
     */
    class WebDetailClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Before Lollipop every error reaches super; from Lollipop on, only errors on network
            // URLs do, and only a main-frame error replaces the page with the error view. Failed
            // sub-resources such as images leave the page shown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || URLUtil.isNetworkUrl(request.getUrl().toString())) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request.isForMainFrame()) {
                        web_view.stopLoading();
                        web_view.clearView();
                        web_view.setVisibility(View.GONE);
                        loadingView.showError();
                        loadFailed = true;
                    }
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Non-network URLs, such as custom schemes, neither reach super nor clear an earlier
            // failure.
            if (URLUtil.isNetworkUrl(url)) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A finish event also fires after a failed main frame, so the error view is re-shown
            // here when loadFailed is set.
            if (URLUtil.isNetworkUrl(url)) {
                handlePageFinished(view, url);
                super.onPageFinished(view, url);
                if (loadFailed) {
                    web_view.setVisibility(View.GONE);
                    loadingView.showError();
                }
                // Each finished network page is reported to TalkingData under the name
                // "MainTabWeb".
                TCAgent.onPageStart(getActivity(), "MainTabWeb");
            }
        }

        /**
         * Shows the page first and then, if the load failed, hides it again and shows the error
         * view.
         */
        public void handlePageFinished(WebView view, String url) {
            if (loadingView != null)
                loadingView.loadSuccess();
            if (web_view != null) {
                web_view.setVisibility(View.VISIBLE);
            }
            if (loadFailed) {
                if (web_view != null) {
                    web_view.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.showError();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The URL goes to TalkingData's HTML handler first, and network URLs are loaded in
            // this same WebView. Any exception from these steps is printed, so WebViewUtil still
            // decides the return value.
            try {
                TalkingDataHTML.GetInstance().execute(getActivity(), url, view);
                if (URLUtil.isNetworkUrl(url)) {
                    view.loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return WebViewUtil.shouldOverrideUrlLoading(view, url, getActivity());
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Every SSL error cancels that request rather than proceeding.
            sslErrorHandler.cancel();
        }


        /**
         * All three request overloads try tryLoadLocalResource first and fall back to the default
         * handling when it returns null.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse webResResp = tryLoadLocalResource(view, url);
            if (webResResp != null) {
                return webResResp;
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            WebResourceResponse webResResp = tryLoadLocalResource(view, url);
            if (webResResp != null) {
                return webResResp;
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, final Bundle extras) {
            String url = request.getUrl().toString();
            WebResourceResponse webResResp = tryLoadLocalResource(view, url);
            if (webResResp != null) {
                return webResResp;
            }
            return super.shouldInterceptRequest(view, request, extras);
        }
    }

    /**
     * Reaching 100% without a recorded failure shows the page; this can happen before
     * onPageFinished.
     */
    class WebChromeClientCompat extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100
                    && !loadFailed) {
                if (loadingView != null) {
                    loadingView.loadSuccess();
                }
                if (web_view != null) {
                    web_view.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Stores the single-Uri callback so onActivityResult can answer it; acceptType is not used
         * because the chooser always asks for images.
         */
        public void chooseFile(ValueCallback<Uri> uploadMsg, String acceptType) {
            openImageChooser();
            fileUploadCallback = uploadMsg;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            chooseFile(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A request still waiting is answered with null before it is replaced, so the page's
            // earlier call is not left open.
            if (fileUploadCallbackAboveL != null) {
                fileUploadCallbackAboveL.onReceiveValue(null);
            }
            fileUploadCallbackAboveL = filePathCallback;
            openImageChooser();
            // Returning true tells the WebView that the app will call filePathCallback itself,
            // here from onActivityResult.
            return true;
        }
    }

    /**
     * Shows loading, then loads url with the pending params, the user info and the main-tab
     * position info added in that order.
     */
    private void bindingData() {
        Log.d("MainTabWebFragment", "bindingData showLoading");
        if (loadingView != null) {
            loadingView.showLoading();
        }
        if (web_view != null) {
            web_view.setVisibility(View.VISIBLE);
            String urlWithParams = buildUrlWithParams();
            String urlWithUserInfo = WebViewUtil.addUserInfoToUrl(urlWithParams);
            String url = WebViewUtil.addWebPositionInfoToUrl(urlWithUserInfo, WebViewUtil.POSITION_MAIN_TAB);
            web_view.loadUrl(url);
        }
    }

    /**
     * Reloads like bindingData but adds only the params and user info, not the position info.
     */
    @Override
    public void onRetryClicked() {
        loadingView.showLoading();
        Log.d("MainTabWebFragment", "onRetryClicked showLoading");
        web_view.setVisibility(View.VISIBLE);
        String urlWithParams = buildUrlWithParams();
        String urlWithUserInfo = WebViewUtil.addUserInfoToUrl(urlWithParams);
        web_view.loadUrl(urlWithUserInfo);
    }

    @Override
    public void onFragmentSelected() {
        // White uses light status-bar mode and the other handled styles use dark mode; a colour
        // saved earlier by changeStatusBar is then re-applied over the style.
        switch (statusBarStyle) {
            case STATUS_BAR_STYLE_WHITE:
                StatusBarUtil.setLightMode(getActivity());
                break;
            case STATUS_BAR_STYLE_GREEN:
                StatusBarUtil.setDarkMode(getActivity());
                break;
            case STATUS_BAR_STYLE_ORANGE:
                StatusBarUtil.setDarkMode(getActivity());
                break;
            case STATUS_BAR_STYLE_RED_ENVELOPE:
                StatusBarUtil.setDarkMode(getActivity());
                break;
            case STATUS_BAR_STYLE_RED:
            case STATUS_BAR_STYLE_ORANGE_YELLOW:
                StatusBarUtil.setDarkMode(getActivity());
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(statusBarColor)) {
            changeStatusBar(statusBarDarkMode, statusBarColor);
        }
    }

    /**
     * Fully reloads the page with params and user info and resumes the WebView and its timers
     * first, since onPause may have paused them.
     */
    @Override
    public void onFragmentTabClicked() {
        if (loadingView != null) {
            Log.d("MainTabWebFragment", "onFragmentTabClicked showLoading");
            loadingView.showLoading();
        }
        if (web_view != null) {
            web_view.setVisibility(View.VISIBLE);
            web_view.onResume();
            web_view.resumeTimers();
            String urlWithParams = buildUrlWithParams();
            String url = WebViewUtil.addUserInfoToUrl(urlWithParams);
            web_view.loadUrl(url);
        }
    }

    @Override
    public void onOpenFragmentSubTid(String subTid) {
        // do nothing
    }

    /**
     * True only when the WebView exists and has history to go back to.
     */
    public boolean canBack() {
        if (web_view != null) {
            return web_view.canGoBack();
        }
        return false;
    }

    public void goBack() {
        if (web_view != null) {
            web_view.goBack();
        }
    }

    @Override
    public void changeStatusBar(boolean isDark, String colorStr) {
        // Ignored before the view exists or while the activity finishes. The values are kept so
        // that onFragmentSelected can re-apply them. A colour that Color.parseColor cannot read is
        // ignored and not kept.
        if (getActivity() != null && !getActivity().isFinishing() && statusBarPlaceHolder != null) {
            int color;
            try {
                color = Color.parseColor(colorStr);
            } catch (RuntimeException e) {
                return;
            }
            statusBarDarkMode = isDark;
            statusBarColor = colorStr;
            if (isDark) {
                StatusBarUtil.setDarkMode(getActivity());
            } else {
                StatusBarUtil.setLightMode(getActivity());
            }
            statusBarPlaceHolder.setBackgroundColor(color);
        }
    }

    /**
     * url "page" with params "a=1" gives "page?a=1". If url already holds a "?", params is
     * appended as given, so "page?b=2" with "&a=1" gives "page?b=2&a=1". An empty url, empty
     * params or params already present in url leave url unchanged.
     */
    private String buildUrlWithParams() {
        String urlWithParams = url;
        if (!TextUtils.isEmpty(params)) {
            if (!TextUtils.isEmpty(url) && !url.contains(params)) {
                if (url.contains("?")) {
                    urlWithParams = url + params;
                } else {
                    urlWithParams = url + "?" + params;
                }
            }
        }
        // Params are cleared on every call, so only the first load after setParams carries them
        // and later reloads use the bare url.
        params = "";
        return urlWithParams;
    }

    /**
     * The request code 4386 is the one onActivityResult checks when answering the page's upload.
     */
    private void openImageChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 4386);
    }

    /**
     * Returns null, so every request takes the default path; a subclass can override this to
     * supply a response instead.
     */
    protected WebResourceResponse tryLoadLocalResource(WebView view, String url) {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Covers a visible hint that arrived before attachment; mIsLoaded prevents a second load.
        if (!mIsLoaded && visibleToUser) {
            mIsLoaded = true;
            bindingData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the guid changed since the last pause, the page is reloaded through
        // onFragmentTabClicked. When lastGuid is still "-1" or the guid is unchanged, the WebView
        // is only resumed.
        if (!CommonSource.getGuid().equals(lastGuid) && !"-1".equals(lastGuid)) {
            onFragmentTabClicked();
        } else if (web_view != null) {
            web_view.onResume();
            web_view.resumeTimers();
        }
        QKStats.onPageStart(getActivity(), MainTabWebFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        QKStats.onPageEnd(getActivity(), MainTabWebFragment.class.getName());
        // The guid is stored on every pause so the next onResume can detect a change.
        lastGuid = CommonSource.getGuid();
    }
}
