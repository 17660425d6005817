package com.renrimex.blockchain.model.bean.usercenter;

/**
 * The level the user's earnings reach; upgrade is true when it is above the stored one.
 */
public class UserLevelInfo {
    public int level;
    public boolean upgrade;
}
