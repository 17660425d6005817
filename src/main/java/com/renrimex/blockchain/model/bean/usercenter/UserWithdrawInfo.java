package com.renrimex.blockchain.model.bean.usercenter;

/**
 * A withdrawal option: money, the coins it costs, and whether the balance covers it.
 */
public class UserWithdrawInfo {
    public String money;
    public int coin;
    public boolean enable;
}
