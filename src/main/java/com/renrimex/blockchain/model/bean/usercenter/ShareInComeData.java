package com.renrimex.blockchain.model.bean.usercenter;

/**
 * Coins given for a share, and today's share count.
 */
public class ShareInComeData {
    public int coin;
    public int count;
}
