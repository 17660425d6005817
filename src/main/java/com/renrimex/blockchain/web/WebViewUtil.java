/*
 * Static helpers around the X5 WebView: configuring a view and its JavaScript interfaces,
 * appending app and user query parameters to URLs, deciding which URLs leave the WebView for other
 * apps, and tearing a view down. initWithDefaultSettings registers interfaces under
 * "nativeHandler" (optional), "android" and "lewan", and destroyJavascript removes exactly those
 * three names, so the two lists must change together. Both URL builders pick "?" or "&" by whether
 * the URL already has a query. shouldOverrideUrlLoading returns true when it consumed the URL and
 * false only when the WebView should load it itself.
 */
package com.renrimex.blockchain.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.ParamsUtil;
import com.renrimex.blockchain.apputils.RequestParamsManager;
import com.renrimex.blockchain.biz.ToastManager;
import com.renrimex.blockchain.dialog.TransDialogFragment;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.DataSourceManager;
import com.renrimex.blockchain.usercenter.UserCenterViewModel;
import com.renrimex.blockchain.usercenter.UserLoginState;
import com.renrimex.common.tools.assist.LocationUtils;
import com.renrimex.common.tools.assist.LocationWrapper;
import com.renrimex.common.tools.assist.Network;
import com.renrimex.common.tools.system.AppUtil;
import com.renrimex.common.tools.system.PackageUtil;
import com.tencent.smtt.sdk.WebView;

import java.net.URLEncoder;
import java.util.List;

public class WebViewUtil {
    public static final String POSITION_NEWS_SEARCH_BAR = "newsSearchBar";
    public static final String POSITION_NEWS_TAB = "newsTab";
    public static final String POSITION_MAIN_TAB = "mainTab";

    /**
     * 初始化WebView默认设置
     *
     * @param pickWebView 目标WebView
     */
    public static void initWithDefaultSettings(WebView pickWebView, Activity currentActivity, LifecycleOwner lifecycleOwner) {
        // Defaults to registering the common "nativeHandler" bridge.
        initWithDefaultSettings(pickWebView, currentActivity, lifecycleOwner, true);
    }

    public static void initWithDefaultSettings(WebView pickWebView, Activity currentActivity, LifecycleOwner lifecycleOwner, boolean commonJSBridge) {
        initWithDefaultSettings(pickWebView, currentActivity, lifecycleOwner, commonJSBridge, null);
    }

    /**
     * Steps run in order: fixed text zoom and mixed-content policy, debugging mode, JavaScript on,
     * bridge registration, cache and history cleared, view resumed, then storage and viewport
     * settings.
     */
    public static void initWithDefaultSettings(WebView pickWebView, Activity currentActivity, LifecycleOwner lifecycleOwner, boolean commonJSBridge, JSBridge.OnInterceptTouchListener onInterceptTouchListener) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A zoom of 100 percent keeps page text at the size the page sets, whatever the system
            // font scale.
            pickWebView.getSettings().setTextZoom(100);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 不允许混合内容
            pickWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Remote debugging follows TransDialogFragment.check() each time a WebView is set up.
        changeMode();
        pickWebView.getSettings().setJavaScriptEnabled(true);//启用js
        if (commonJSBridge) {
            // A new DefaultJSBridge is created per call; the touch listener, possibly null, is
            // attached after registration.
            JSBridge jsBridge = new DefaultJSBridge(currentActivity, pickWebView, lifecycleOwner);
            pickWebView.addJavascriptInterface(jsBridge, "nativeHandler");
            jsBridge.setOnInterceptTouchListener(onInterceptTouchListener);
        }

        // Two separate XianwanJSBridge instances serve the same activity and view under the names
        // "android" and "lewan", so page scripts can use either name.
        pickWebView.addJavascriptInterface(new XianwanJSBridge(currentActivity, pickWebView), "android");
        pickWebView.addJavascriptInterface(new XianwanJSBridge(currentActivity, pickWebView), "lewan");
        // 清空缓存
        pickWebView.clearCache(true);
        // 清空历史记录
        pickWebView.clearHistory();
        // Resumes the view so a page that was paused earlier starts running again.
        pickWebView.resumeTimers();
        pickWebView.onResume();


        // Database and DOM storage let pages keep localStorage and similar data; file access lets
        // file URLs load.
        pickWebView.getSettings().setDatabaseEnabled(true);
        pickWebView.getSettings().setDomStorageEnabled(true);
        pickWebView.getSettings().setUseWideViewPort(true);
        pickWebView.getSettings().setLoadWithOverviewMode(true);
        pickWebView.getSettings().setAllowFileAccess(true);

        pickWebView.setVerticalScrollbarOverlay(true);
        pickWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pickWebView.getSettings().setMixedContentMode(pickWebView.getSettings().getMixedContentMode());
        }

    }

    /**
     * 根据调试开关设置WebView远程调试
     */
    public static void changeMode() {
        // setWebContentsDebuggingEnabled needs KITKAT or later, so older devices keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (TransDialogFragment.check()) {
                WebView.setWebContentsDebuggingEnabled(true);
            } else {
                WebView.setWebContentsDebuggingEnabled(false);
            }
        }
    }

    /**
     * 拼接url
     *
     * @param url 地址
     */
    public static String addUserInfoToUrl(String url) {

        // A null or empty URL is returned unchanged with no parameters added.
        if (!TextUtils.isEmpty(url)) {
            StringBuffer sb = null;

            if (TransDialogFragment.isDebug()) {
                System.out.println("addUserInfoToUrl===" + url);
            }

            sb = new StringBuffer("");
            // appVersion, chanId, guid, token and conn are appended as raw text, while lat onward
            // go through buildQueryParam, which URL-encodes the values.
            sb.append("appVersion=" + Config.appVersion);
            sb.append("&chanId=" + Config.publishId);

            UserCenterViewModel loginViewModel = UserCenterViewModel.getInstance(MyApplication.getInstance());
            // guid and token are added only when the login state is LOGIN_SUCCESS, so a logged-out
            // page receives neither key.
            if (loginViewModel.loginState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS) {
                UserLoginInfo loginInfo = loginViewModel.getUserLoginInfo();
                sb.append("&guid=" + loginInfo.getGuid());
                sb.append("&token=" + loginInfo.getToken());
            }

            sb.append("&conn=" + Network.getNetworkType(DataSourceManager.getsApplication()).value);

            String latStr = "";
            String lonStr = "";

            LocationWrapper lastKnowLocation = LocationUtils.getInstance(DataSourceManager.getsApplication()).getLastKnowLocation();

            // Without a last known location, lat, lon and city are sent with empty values, for
            // example "lat=&lon=".
            if (lastKnowLocation != null) {
                double lon = lastKnowLocation.getLongitude();
                double lat = lastKnowLocation.getLatitude();
                lonStr = "" + lon;
                latStr = "" + lat;
            }

            sb.append("&" + buildQueryParam("lat", latStr));

            sb.append("&" + buildQueryParam("lon", lonStr));

            // 定位城市
            String cityStr = "";
            if (lastKnowLocation != null) {
                cityStr = lastKnowLocation.getCity();
            }

            String av = RequestParamsManager.getAtomVersion();

            String deviceId = ParamsUtil.getAuthenticationID(MyApplication.getInstance());

            String os = RequestParamsManager.getOS();

            sb.append("&" + buildQueryParam("city", cityStr));

            sb.append("&" + buildQueryParam("av", av));

            sb.append("&" + buildQueryParam("deviceId", deviceId));

            sb.append("&" + buildQueryParam("os", os));
            sb.append("&" + buildQueryParam("osVersion", AppUtil.getOSVersionName()));
            sb.append("&" + buildQueryParam("packName", Config.appPackage));

            if (url.contains("?")) {
                url = url + "&" + sb;
            } else {
                url = url + "?" + sb;
            }
            if (TransDialogFragment.isDebug()) {
                System.out.println("addUserInfoToUrl===" + url);
            }
        }

        return url;
    }

    /**
     * Builds "key=value" with the value URL-encoded, so "Bei Jing" becomes "city=Bei+Jing"; the
     * key is used as is.
     */
    private static String buildQueryParam(String key, String value) {
        StringBuilder param = new StringBuilder(key);
        param.append("=").append(URLEncoder.encode(value));
        return param.toString();
    }

    /**
     * 解决微信和支付宝授权支付问题
     *
     * @param url 地址
     * @return 是否已经处理
     */
    public static boolean shouldOverrideUrlLoading(WebView webView, String url, Context context) {
        Log.d("WebViewUtil", "shouldOverrideUrlLoading url = " + url);
        // Defaults to true, so WeChat, Alipay and "baidubox" URLs are always consumed, even when
        // the target app is missing or the launch throws; URLs starting with "baidubox" are
        // consumed and nothing else happens.
        boolean handled = true;
        // Only URLs beginning with the WeChat pay prefix take this branch; without WeChat
        // installed the user just gets a toast.
        if (url.startsWith("weixin://wap/pay?")) {//如果未安装微信，则提示没有安装微信客户端
            boolean isInstallWeixin = PackageUtil.isInsatalled(context, "com.tencent.mm");
            if (!isInstallWeixin) {
                ToastManager.toast(context, "请安装微信客户端");
            } else {
                try {
                    final Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else if (url.contains("alipays://platformapi")) {//如果是支付宝
            // The Alipay branch matches the scheme anywhere in the URL; when Alipay is not
            // installed the URL is still consumed with no message.
            boolean isInstallAli = PackageUtil.isInsatalled(context, "com.eg.android.AlipayGphone");
            if (isInstallAli) {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else if (url.startsWith("baidubox")) {
        } else {
            // A "tel:" URL opens the dialer only if some activity handles ACTION_DIAL; otherwise
            // it falls through to the generic ACTION_VIEW attempt below.
            if (url != null && url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                if (isIntentAvailable(intent)) {
                    context.startActivity(intent);
                    return handled;
                }
            }
            if (!URLUtil.isNetworkUrl(url)) {
                try {
                    final Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Only http and https URLs reach here, letting the WebView load them itself.
                handled = false;
            }
        }
        return handled;
    }

    @SuppressLint("WrongConstant")
    public static boolean isIntentAvailable(Intent intent) {
        // Returns false for a null intent, a missing PackageManager, or a query that throws.
        if (null != intent) {
            PackageManager packageManager = MyApplication.getInstance().getPackageManager();
            if (null != packageManager) {
                List<ResolveInfo> apps;
                try {
                    apps = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);//判断是否有Activity接收该Intent
                } catch (Exception e) {
                    apps = null;
                }
                return null != apps && !apps.isEmpty();
            }

        }
        return false;
    }

    /**
     * Removes the same three interface names that initWithDefaultSettings registers and drops
     * every observer this lifecycleOwner holds on the two login LiveData fields.
     */
    public static void destroyJavascript(final WebView webView, LifecycleOwner lifecycleOwner) {
        if (null != webView) {
            webView.removeJavascriptInterface("nativeHandler");
            webView.removeJavascriptInterface("android");
            webView.removeJavascriptInterface("lewan");
        }
        if (lifecycleOwner != null) {
            UserCenterViewModel.getInstance(MyApplication.getInstance()).loginState.removeObservers(lifecycleOwner);
            UserCenterViewModel.getInstance(MyApplication.getInstance()).loginProgressState.removeObservers(lifecycleOwner);
        }

    }

    /**
     * Blanks and stops the page first, clears cache and history, detaches the view from its
     * parent, and calls destroy last because the view cannot be used afterwards; exceptions from
     * destroy are ignored.
     */
    public static void destroy(WebView webView) {
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.clearCache(true);
            // 清空历史记录
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Exception e) {
            }
        }
    }

    public static String addWebPositionInfoToUrl(String url, String positionValue) {

        if (!TextUtils.isEmpty(url)) {
            StringBuffer sb = null;

            sb = new StringBuffer("");
            sb.append("webPosition=" + positionValue);

            if (url.contains("?")) {
                url = url + "&" + sb;
            } else {
                url = url + "?" + sb;
            }

        }

        return url;
    }
}
