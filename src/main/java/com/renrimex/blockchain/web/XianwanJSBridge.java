/*
 * Plain object whose @JavascriptInterface methods page scripts call to check whether an app is
 * installed, launch apps, open URLs in other apps, start downloads, show toasts and reload the
 * page. It keeps the activity for package lookups and activity starts, and the WebView for sending
 * results back. Replies to the page go through webView.post as javascript: URLs, calling page
 * functions CheckInstall_Return(1 or 0) and startDownApp(). OpenAPP and AwallOpen share launchApp;
 * InstallAPP and AwallDownLoad share the same download path.
 */
package com.renrimex.blockchain.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.biz.ToastManager;
import com.renrimex.common.tools.system.PackageUtil;
import com.tencent.smtt.sdk.WebView;

public class XianwanJSBridge {
    /**
     * Used both as the Context for package queries and as the starter of every external activity.
     */
    private Activity activity;
    private WebView webView;

    public XianwanJSBridge(Activity activiy, WebView webView) {
        this.activity = activiy;
        this.webView = webView;
    }

    @JavascriptInterface
    public void CheckInstall(String packagename) {
        // The page receives CheckInstall_Return(1) when the package is installed and
        // CheckInstall_Return(0) otherwise; the loadUrl call is posted to run on the WebView's own
        // thread.
        if (PackageUtil.isInsatalled(activity, packagename)) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:CheckInstall_Return(" + 1 + ")");
                }
            });
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:CheckInstall_Return(" + 0 + ")");
                }
            });
        }
    }

    @JavascriptInterface
    public void OpenAPP(String packagename) {
        launchApp(packagename);
    }

    /**
     * Shows a chooser titled for browsers when some app handles the URL, and a toast when none
     * does.
     */
    @JavascriptInterface
    public void Browser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
            activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastManager.makeText(activity.getApplicationContext(), "没有匹配的程序", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void InstallAPP(String apkpackageName) {
        Log.i("XianwanJSBridge", "AwallDownLoad appUrl = " + apkpackageName);
        // Works only when the hosting activity implements DownloaderHost; otherwise nothing starts
        // and the page gets no startDownApp callback.
        if (activity != null && activity instanceof DownloaderHost) {
            ((DownloaderHost) activity).startDownload(DownloaderHost.InstallType.normal, apkpackageName);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:startDownApp()");
                }
            });
        }
    }

    /**
     * An empty or null package name is ignored without a message.
     */
    private void launchApp(String packagename) {
        if (!TextUtils.isEmpty(packagename)) {
            PackageInfo packageInfo = null;
            PackageManager pm = activity.getPackageManager();
            try {
                // A missing package throws NameNotFoundException, leaving packageInfo null so the
                // "not installed" toast is shown.
                packageInfo = activity.getPackageManager().getPackageInfo(packagename, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // An installed package can still lack a launcher intent, which also leads to the "not
            // installed" toast.
            if (packageInfo != null) {
                Intent resolveIntent = pm.getLaunchIntentForPackage(packagename);
                if (resolveIntent != null) {
                    resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK with RESET_TASK_IF_NEEDED starts the app in its own task, bringing
                    // an existing task to its launch state as needed.
                    resolveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    activity.startActivity(resolveIntent);
                } else {
                    ToastManager.makeText(activity, "手机还未安装该应用", Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastManager.makeText(activity, "手机还未安装该应用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @JavascriptInterface
    public void AwallOpen(String packagename) {
        launchApp(packagename);
    }

    /**
     * Shows the given text as a short toast through the application context; empty text shows
     * nothing.
     */
    @JavascriptInterface
    public void popout(String content) {
        if (!TextUtils.isEmpty(content)) {
            ToastManager.makeText(MyApplication.getInstance(), content, Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void refresh() {
        if (null != webView) {
            // The reload is posted so it runs on the WebView's own thread; it is skipped when no
            // WebView was given.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            });
        }

    }

    /**
     * Passes the URL, with the normal install type, to the hosting DownloaderHost, then calls the
     * page's startDownApp().
     */
    @JavascriptInterface
    public void AwallDownLoad(String url) {
        Log.i("XianwanJSBridge", "AwallDownLoad url = " + url);
        if(activity != null && activity instanceof DownloaderHost) {
            ((DownloaderHost) activity).startDownload(DownloaderHost.InstallType.normal, url);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:startDownApp()");
                }
            });
        }

    }

    /**
     * Unlike Browser, this starts the matching app directly without a chooser, or shows a toast
     * when no app handles the URL.
     */
    @JavascriptInterface
    public void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            ToastManager.makeText(activity.getApplicationContext(), "没有匹配的程序", Toast.LENGTH_SHORT).show();
        }
    }
}
