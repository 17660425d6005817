// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebSettings: called members only, passed on to
// the inner android.webkit.WebSettings.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;
    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings s) {
        this.s = s;
    }

    public void setTextZoom(int zoom) {
        s.setTextZoom(zoom);
    }

    public void setMixedContentMode(int mode) {
        s.setMixedContentMode(mode);
    }

    public int getMixedContentMode() {
        return s.getMixedContentMode();
    }

    public void setJavaScriptEnabled(boolean on) {
        s.setJavaScriptEnabled(on);
    }

    public void setDatabaseEnabled(boolean on) {
        s.setDatabaseEnabled(on);
    }

    public void setDomStorageEnabled(boolean on) {
        s.setDomStorageEnabled(on);
    }

    public void setUseWideViewPort(boolean on) {
        s.setUseWideViewPort(on);
    }

    public void setLoadWithOverviewMode(boolean on) {
        s.setLoadWithOverviewMode(on);
    }

    public void setAllowFileAccess(boolean on) {
        s.setAllowFileAccess(on);
    }

    public void setAppCachePath(String path) {
        s.setAppCachePath(path);
    }

    public void setAppCacheMaxSize(long size) {
        s.setAppCacheMaxSize(size);
    }

    public void setAppCacheEnabled(boolean on) {
        s.setAppCacheEnabled(on);
    }

    public void setCacheMode(int mode) {
        s.setCacheMode(mode);
    }
}
