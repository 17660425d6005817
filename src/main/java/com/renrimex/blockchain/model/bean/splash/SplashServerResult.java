package com.renrimex.blockchain.model.bean.splash;

/**
 * The splash page's picture, its link and how long it shows (seconds).
 */
public class SplashServerResult {
    public String image;
    public String url;
    public int duration;
}
