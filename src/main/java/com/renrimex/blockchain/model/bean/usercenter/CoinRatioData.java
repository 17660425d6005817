package com.renrimex.blockchain.model.bean.usercenter;

/**
 * Coins-to-money rate, and the money the asked coins are worth within the asked limit.
 */
public class CoinRatioData {
    public int ratio;
    public String money;
}
