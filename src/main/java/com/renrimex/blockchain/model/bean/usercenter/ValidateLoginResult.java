/*
 * One flag, valid, reporting whether a login check passed.
 */
package com.renrimex.blockchain.model.bean.usercenter;

public class ValidateLoginResult {
    public boolean valid;
}
