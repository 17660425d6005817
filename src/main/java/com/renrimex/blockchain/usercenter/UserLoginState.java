package com.renrimex.blockchain.usercenter;

public class UserLoginState {

    /**
     * LOGIN_FAIL follows a refused login; a logout goes back to NOT_LOGIN.
     */
    public enum LoginState {
        NOT_LOGIN, LOGIN_SUCCESS, LOGIN_FAIL
    }
}
