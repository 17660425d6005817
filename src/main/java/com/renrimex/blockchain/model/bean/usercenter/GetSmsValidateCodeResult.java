package com.renrimex.blockchain.model.bean.usercenter;

/**
 * sid names the code sent; the login request sends it back.
 */
public class GetSmsValidateCodeResult {
    private String sid;

    public String getSid() {
        return sid;
    }
}
