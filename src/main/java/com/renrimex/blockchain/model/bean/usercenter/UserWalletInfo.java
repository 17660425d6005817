package com.renrimex.blockchain.model.bean.usercenter;

/**
 * Coin balance and the money it is worth.
 */
public class UserWalletInfo {
    private int coin;
    private String amount;

    public int getCoin() {
        return coin;
    }

    public String getAmount() {
        return amount;
    }
}
