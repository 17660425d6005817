package com.ixvoro.ad;

/**
 * How the server asks a feed ad to be drawn (the item's extItem.adt).
 */
public enum ResponseAdType {
    VIDEO("video"),
    ONE_BIG_IMAGE("big"),
    THREE_SMALL_IMAGE("three");

    private final String value;

    ResponseAdType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
