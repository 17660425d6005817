package com.renrimex.blockchain.thirdsdk.push;

/**
 * OPPO push channel. Its notify switch is the last state PushUtil.oppoNotifyStatus() read; false
 * until then and off OPPO phones.
 */
public class OppoPush {

    private static boolean notifyOpen;

    public static boolean isNotifyOpen() {
        return notifyOpen;
    }

    public static void setNotifyOpen(boolean open) {
        notifyOpen = open;
    }
}
