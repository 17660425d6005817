/*
 * Holds an access token and an openid, under their raw key names.
 */
package com.renrimex.blockchain.model.bean.usercenter;

public class WeixinAccessResult {
    public String access_token;
    public String openid;
}
