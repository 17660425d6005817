package com.renrimex.blockchain.thirdsdk;

import android.content.Context;

/**
 * WeChat share helper of a page host, registered for the host's lifetime. Sharing to WeChat is
 * not offered, so registering and unregistering do nothing.
 */
public class WXShare {

    public WXShare(Context context) {
    }

    public void register() {
    }

    public void unregister() {
    }
}
