/*
 * Response holder with one flag telling whether the user is new.
 */
package com.renrimex.blockchain.model.bean.usercenter;

public class NewUserState {
    public boolean newUser;
}
