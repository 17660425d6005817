package com.renrimex.blockchain.thirdsdk;

import android.content.Context;

/**
 * WeChat share helper of a page host. This build carries no WeChat SDK, so registering only
 * marks the helper as live for the host's lifetime.
 */
public class WXShare {
    private final Context context;
    private boolean registered;

    public WXShare(Context context) {
        this.context = context;
    }

    public void register() {
        registered = true;
    }

    public void unregister() {
        registered = false;
    }
}
