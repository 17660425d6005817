// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebSettings: called members only, passed on to
// the inner android.webkit.WebSettings.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;
    private final android.webkit.WebSettings inner;

    WebSettings(android.webkit.WebSettings inner) {
        this.inner = inner;
    }

    public void setTextZoom(int zoom) {
        inner.setTextZoom(zoom);
    }

    public void setMixedContentMode(int mode) {
        inner.setMixedContentMode(mode);
    }

    public int getMixedContentMode() {
        return inner.getMixedContentMode();
    }

    public void setJavaScriptEnabled(boolean on) {
        inner.setJavaScriptEnabled(on);
    }

    public void setDatabaseEnabled(boolean on) {
        inner.setDatabaseEnabled(on);
    }

    public void setDomStorageEnabled(boolean on) {
        inner.setDomStorageEnabled(on);
    }

    public void setUseWideViewPort(boolean on) {
        inner.setUseWideViewPort(on);
    }

    public void setLoadWithOverviewMode(boolean on) {
        inner.setLoadWithOverviewMode(on);
    }

    public void setAllowFileAccess(boolean on) {
        inner.setAllowFileAccess(on);
    }

    public void setAppCachePath(String path) {
        inner.setAppCachePath(path);
    }

    public void setAppCacheMaxSize(long size) {
        inner.setAppCacheMaxSize(size);
    }

    public void setAppCacheEnabled(boolean on) {
        inner.setAppCacheEnabled(on);
    }

    public void setCacheMode(int mode) {
        inner.setCacheMode(mode);
    }
}
