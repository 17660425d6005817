package com.renrimex.blockchain.model.bean.usercenter;

/**
 * Result of turning steps into coins: the coins added and the steps exchanged so far today.
 */
public class AddWaterData {
    public int coin;
    public long exchangedStep;
}
