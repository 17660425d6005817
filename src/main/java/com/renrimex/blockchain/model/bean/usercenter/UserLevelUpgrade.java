/*
 * A level paired with a coin amount, read from one response.
 */
package com.renrimex.blockchain.model.bean.usercenter;

public class UserLevelUpgrade {
    public int level;
    public int coin;
}
