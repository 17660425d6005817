package com.renrimex.blockchain.thirdsdk.push;

/**
 * The app's own push channel. It has no switch to turn it off, so it is always open.
 */
public class NPushManager {

    public static boolean isOpen() {
        return true;
    }
}
