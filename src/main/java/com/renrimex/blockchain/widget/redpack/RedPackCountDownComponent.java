package com.renrimex.blockchain.widget.redpack;

/**
 * Hooks for the timed red pack, called when the app comes to the front and when it goes to the
 * background. This flavour shows no timed red pack, so they do nothing.
 */
public class RedPackCountDownComponent {

    public static void onRestart() {
    }

    public static void onStop() {
    }
}
