package com.renrimex.blockchain.model.bean.usercenter;

/**
 * Today's cleaning rewards: how many and the coins they gave.
 */
public class CleanInfoDaily {
    public int times;
    public int coin;
}
