// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebView: like X5, a FrameLayout holding the view
// that renders, here an android.webkit.WebView; its callbacks are passed on to the X5 clients.
// Called members only.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebView extends FrameLayout {
    private final android.webkit.WebView inner;
    private final WebSettings settings;
    private WebViewClient client = new WebViewClient();
    private WebChromeClient chromeClient = new WebChromeClient();

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inner = new android.webkit.WebView(context);
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(inner.getSettings());
        inner.setWebViewClient(new InnerClient());
        inner.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                chromeClient.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> callback, FileChooserParams params) {
                // The chooser parameters passed on are an empty object, so the X5 client learns
                // nothing of accept types or capture, which Android's own parameters carry.
                return chromeClient.onShowFileChooser(WebView.this, callback::onReceiveValue, new WebChromeClient.FileChooserParams() {
                });
            }
        });
    }

    /** The android.webkit.WebView that renders, as X5's getView gives its inner view. */
    public View getView() {
        return inner;
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void addJavascriptInterface(Object object, String name) {
        inner.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        inner.removeJavascriptInterface(name);
    }

    public void loadUrl(String url) {
        inner.loadUrl(url);
    }

    public void reload() {
        inner.reload();
    }

    public void stopLoading() {
        inner.stopLoading();
    }

    public void clearCache(boolean includeDiskFiles) {
        inner.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        inner.clearHistory();
    }

    public void clearView() {
        inner.clearView();
    }

    public void onResume() {
        inner.onResume();
    }

    public void onPause() {
        inner.onPause();
    }

    public void resumeTimers() {
        inner.resumeTimers();
    }

    public boolean canGoBack() {
        return inner.canGoBack();
    }

    public void goBack() {
        inner.goBack();
    }

    public void destroy() {
        inner.destroy();
    }

    public void setVerticalScrollbarOverlay(boolean overlay) {
        inner.setVerticalScrollbarOverlay(overlay);
    }

    public void setWebViewClient(WebViewClient client) {
        this.client = client;
    }

    public void setWebChromeClient(WebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    /** Touches reach the inner view, so its listener goes there, as in X5. */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        inner.setOnTouchListener(l);
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        try {
            android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
        } catch (Throwable e) {
            // no WebView provider on this host
        }
    }

    private class InnerClient extends android.webkit.WebViewClient {
        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
            // The X5 client gets an error object with no code or description, unlike X5, whose
            // WebResourceError reports both.
            client.onReceivedError(WebView.this, wrap(request), new com.tencent.smtt.export.external.interfaces.WebResourceError() {
            });
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, final SslErrorHandler handler, SslError error) {
            // The X5 client gets a handler that can only cancel and an error that carries no
            // detail, while X5's handler can also proceed.
            client.onReceivedSslError(WebView.this, handler::cancel, new com.tencent.smtt.export.external.interfaces.SslError() {
            });
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, WebResourceRequest request) {
            WebResourceResponse response = client.shouldInterceptRequest(WebView.this, wrap(request));
            return response == null ? null : response.toAndroid();
        }
    }

    private static com.tencent.smtt.export.external.interfaces.WebResourceRequest wrap(final WebResourceRequest request) {
        return new com.tencent.smtt.export.external.interfaces.WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }
        };
    }
}
