package com.renrimex.blockchain.model.bean.ad;

/**
 * Answer of the download reward calls; its content is not read.
 */
public class TmSdkInfo {
}
