package com.renrimex.blockchain.model.bean.splash;

/**
 * The address the server sees the device at.
 */
public class SplashIpConfigResult {
    public String ip;
}
