package com.renrimex.blockchain.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's WebView for its own local pages, with JavaScript on.
 */
public class NodeWebView extends WebView {
    public NodeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
