package com.renrimex.blockchain.model.bean.usercenter;

/**
 * Coins given for today's sign-in and the days signed in a row.
 */
public class SignInBox {
    public int coin;
    public int days;
}
