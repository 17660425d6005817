package com.renrimex.blockchain.model.bean.usercenter;

/**
 * Result of binding to an inviter: the inviter's guid and the coins given.
 */
public class FollowMasterData {
    public String masterGuid;
    public int coin;
}
