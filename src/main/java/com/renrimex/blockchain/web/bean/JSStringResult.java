package com.renrimex.blockchain.web.bean;

import android.webkit.JavascriptInterface;

/**
 * A result handed back to page JavaScript; the page reads it with getResult().
 */
public class JSStringResult {
    private String result;

    @JavascriptInterface
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
