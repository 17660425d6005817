/*
 * A signed flag with a day count, as one response's fields.
 */
package com.renrimex.blockchain.model.bean.usercenter;

public class SignInState {
    public boolean signed;
    public int days;
}
