package com.renrimex.blockchain.model.bean.usercenter;

/**
 * The signed-in user; newUser is true when this login made the account.
 */
public class LoginResult {
    private UserLoginInfo userInfo;
    public boolean newUser;

    public UserLoginInfo getUserInfo() {
        return userInfo;
    }
}
