package com.renrimex.blockchain.thirdsdk;

/**
 * A page host whose status bar the page may colour.
 */
public interface StatusBarHolder {
    void changeStatusBar(boolean isDark, String colorStr);
}
