package com.renrimex.blockchain.model.bean.lockscreen;

/**
 * One picture shown on the lock screen.
 */
public class LockScreenMaterial {
    public int id;
    public String title;
    public String image;
    public String url;
}
