package com.ixvoro.ad;

/**
 * The ad slots the app asks an ad for; value() is the slot's number.
 */
public enum RequestType {
    FEEDS_SMALL(1),
    FEEDS_BIG(2),
    FEEDS_THREE(3),
    FEEDS_VIDEO(4),
    TIME_RED_PACK(5),
    SIGN_IN_DIALOG(6),
    REWARD_VIDEO_DIALOG(7),
    H5_COIN_DIALOG(8),
    COIN_DIALOG(9),
    SCREEN_TOOLS_BANNER(10);

    private final int value;

    RequestType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
