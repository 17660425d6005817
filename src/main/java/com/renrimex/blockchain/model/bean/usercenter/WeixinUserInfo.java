/*
 * A user's openid, nickname and head-image link, under raw key names.
 */
package com.renrimex.blockchain.model.bean.usercenter;

public class WeixinUserInfo {
    public String openid;
    public String nickname;
    public String headimgurl;
}
