package com.renrimex.blockchain.model.bean.usercenter;

/**
 * Link of the mini-program code for a page and scene.
 */
public class MiniCode {
    public String url;
}
