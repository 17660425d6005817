package com.renrimex.blockchain.thirdsdk.ad;

/**
 * An ad an SDK hands over as data, for the app to render itself.
 */
public interface AdSdkDataInterface {
}
