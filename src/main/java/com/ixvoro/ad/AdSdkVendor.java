package com.ixvoro.ad;

/**
 * The ad SDKs an ad can come from.
 */
public enum AdSdkVendor {
    TOUTIAO,
    GDT
}
